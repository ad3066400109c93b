/*
 * Shows a list of courses as one row that holds a single GridView with one column per course, so
 * the courses sit side by side. The outer adapter reports at most one item, and its view sizes the
 * grid from the screen width and the course count. The inner CourseAdapter fills each cell from
 * the same shared list, and the click listener opens the course detail screen for the tapped
 * position. Context, inflater, list and density are set together in the constructor, or not at
 * all.
 */
package com.zentaria.irecruit.microclass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassDetail;
import com.zentaria.irecruit.microclass.bean.HomeCourseInfo;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class HomeCourseGridAdapter extends BaseAdapter {

	private Context context;
	// 课程列表
	private List<HomeCourseInfo.CourseItem> courses;
	private LayoutInflater inflater;
	// Holds the GridView from the latest getView call, or null before the first one.
	public GridView gridView;
	private float density;

	public HomeCourseGridAdapter(Context context, List<HomeCourseInfo.CourseItem> courses) {

		// An empty or null list leaves every field null, so getCount returns 0 and getView is
		// never asked for.
		if (courses == null || courses.size() == 0) {
			return;
		}

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.courses = courses;
		this.density = context.getResources().getDisplayMetrics().density;
	}

	@Override
	public int getCount() {

		// The whole course list goes into the one grid row, so the count is 1 and not the number
		// of courses.
		return courses == null ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		convertView = inflater.inflate(R.layout.frg_micro_class_home_item, null);
		GridView gv = (GridView) convertView.findViewById(R.id.gv);
		// The first value of getIntegerList() is used as the screen width in pixels.
		int screenWidth = App.getInstance().getIntegerList().get(0);

		// Integer division gives two fifths of the screen, for example 1080 / 5 * 2 = 432 pixels
		// per course.
		int courseWidth = screenWidth / 5 * 2;
		// Each column adds 4 dp of gap, so 3 courses at density 2 give 3 * (432 + 8) = 1320
		// pixels.
		int gridviewWidth = (int) (courses.size() * (courseWidth + 4 * density));
		gv.setLayoutParams(new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		gv.setColumnWidth(courseWidth);
		gv.setHorizontalSpacing(2);
		gv.setStretchMode(GridView.NO_STRETCH);
		// One column per course keeps every course on a single row.
		gv.setNumColumns(courses.size());
		gv.setAdapter(new CourseAdapter());
		gv.setOnItemClickListener(new CourseItemClickListener());
		gridView = gv;
		return convertView;
	}

	class CourseItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The grid position indexes the same list that CourseAdapter shows, so the tapped cell
			// matches the course.
			HomeCourseInfo.CourseItem courseItem = courses.get(position);
			Intent courseDetailIntent = new Intent();
			courseDetailIntent.setClass(context, AtyMicroClassDetail.class);
			courseDetailIntent.putExtra("COURSE_DETAIL_URL", courseItem.courseDetailUrl);
			courseDetailIntent.putExtra("SCH_ID", courseItem.schId);
			courseDetailIntent.putExtra("COURSE_ID", courseItem.schId);
			context.startActivity(courseDetailIntent);
		}
	}

	class CourseAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return courses.size();
		}

		@Override
		public Object getItem(int position) {

			return courses.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			CourseViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.frg_micro_class_home_course_item, null);
				holder = new CourseViewHolder();
				holder.coverImage = (NetworkImageView) convertView.findViewById(R.id.img_class);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_class_name);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
				holder.sizeText = (TextView) convertView.findViewById(R.id.tv_size);
				holder.countText = (TextView) convertView.findViewById(R.id.tv_person_count);
				convertView.setTag(holder);
			} else {
				holder = (CourseViewHolder) convertView.getTag();
			}

			HomeCourseInfo.CourseItem course = courses.get(position);
			String coverUrl = course.coverUrl;

			// The cover is reloaded only when a recycled view has no URL tag or a different one,
			// which avoids restarting a load for the same image.
			if (TextUtils.isEmpty((String) holder.coverImage.getTag())
					|| !((String) holder.coverImage.getTag()).equals(coverUrl)) {
				int screenWidth = App.getInstance().getIntegerList().get(0);

				int viewWidth = screenWidth / 5 * 2;
				// The height is three fifths of the width, for example 432 / 5 * 3 = 258 pixels.
				int viewHeight = viewWidth / 5 * 3;
				LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(viewWidth, viewHeight);
				holder.coverImage.setLayoutParams(coverParams);
				holder.coverImage.setDefaultImageResId(R.drawable.default_cover_3x5);
				holder.coverImage.setErrorImageResId(R.drawable.default_cover_3x5);
				holder.coverImage.setImageUrl(coverUrl, App.getInstance().getImageLoader());
				// Tagging the view with its URL lets the check above skip the reload next time.
				holder.coverImage.setTag(coverUrl);
			}

			holder.nameText.setText(course.name);
			holder.timeText.setText(course.time);

			// Type "0" shows enrolled over capacity, and type "1" shows the size and a learner
			// count; any other value keeps whatever text the recycled view already had.
			if (course.enrollType.equals("0")) {
				holder.sizeText.setVisibility(View.GONE);
				holder.countText.setText(course.personCount + "/" + course.capacity + "人");
			} else if (course.enrollType.equals("1")) {
				holder.sizeText.setVisibility(View.VISIBLE);
				holder.sizeText.setText(course.size);
				holder.countText.setText(course.personCount + "人学习");
			}

			return convertView;
		}

		class CourseViewHolder {

			NetworkImageView coverImage;
			TextView nameText;
			TextView timeText;
			TextView sizeText;
			TextView countText;
		}
	}
}
