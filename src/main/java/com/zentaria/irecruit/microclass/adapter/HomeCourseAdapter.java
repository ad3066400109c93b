/*
 * Shows all courses as a single list row that holds a GridView with one column per course, sized
 * so the grid is as wide as its columns together. The outer adapter reports one row when it has
 * courses, and its getView builds the grid. It gives the grid an inner adapter over the same items
 * list and a click listener that opens the course detail screen with the tapped course's URL and
 * ids. Both inner classes read the outer items field, so setCourses changes what they show on the
 * next rebuild.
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

/***
 *
 * 课程适配器
 *
 */
@SuppressLint({ "ViewHolder", "InflateParams" })
public class HomeCourseAdapter extends BaseAdapter {
	private List<HomeCourseInfo.CourseDetail> items;
	private Context context;
	private LayoutInflater inflater;
	private float density; // 屏幕密度因子，针对不同尺寸的屏幕进行适配
	// Public handle to the grid built by the latest getView call; it is null until a row has been
	// drawn.
	public GridView gridView;

	// A null or empty list returns before items is set. items stays null, so getCount reports 0
	// until setCourses gives a list.
	public HomeCourseAdapter(final Context context,
			List<HomeCourseInfo.CourseDetail> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		density = context.getResources().getDisplayMetrics().density;
		if (items == null || items.size() == 0) {
			return;
		}
		this.items = items;
	}

	@Override
	public int getCount() {
		// There is at most one row, because every course goes into that row's grid rather than
		// into separate rows.
		return items == null ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {
		// The single row stands for the whole list, so no item object is returned.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call without recycling, so the grid and its adapter are
		// rebuilt on every bind.
		convertView = inflater.inflate(R.layout.frg_micro_class_home_item, null);
		GridView gv = (GridView) convertView.findViewById(R.id.gv);

		int width = App.getInstance().getIntegerList().get(0);
		// The column width is two fifths of the first value in App's integer list, and the grid
		// width adds 4 density-scaled pixels per column. With 1080 and density 3, columnWidth =
		// 216 * 2 = 432, and five courses give w = 5 * (432 + 12) = 2220.
		int columnWidth = (width / 5) * 2;
		int w = (int) (items.size() * (columnWidth + 4 * density));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,
				LinearLayout.LayoutParams.MATCH_PARENT);
		gv.setLayoutParams(params);
		gv.setColumnWidth(columnWidth);
		gv.setHorizontalSpacing(2);
		gv.setStretchMode(GridView.NO_STRETCH);
		// NO_STRETCH with one column per course keeps the grid on a single line of fixed-width
		// cells.
		gv.setNumColumns(items.size());
		gv.setAdapter(new HomeCourseItemAdapter());
		gv.setOnItemClickListener(new HomeCourseItemClickListener());
		gridView = gv;
		return convertView;
	}

	class HomeCourseItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HomeCourseViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.frg_micro_class_home_course_item, null);
				holder = new HomeCourseViewHolder();
				holder.coverView = (NetworkImageView) convertView
						.findViewById(R.id.img_class);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_class_name);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
				holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
				holder.personCountView = (TextView) convertView
						.findViewById(R.id.tv_person_count);
				convertView.setTag(holder);
			} else {
				holder = (HomeCourseViewHolder) convertView.getTag();
			}
			HomeCourseInfo.CourseDetail item = items.get(position);

			String coverUrl = item.coverUrl;
			// The tag holds the URL last requested, so resizing and loading run only when the
			// bound URL changes.
			if (TextUtils.isEmpty((String) holder.coverView.getTag())
					|| !((String) holder.coverView.getTag()).equals(coverUrl)) {
				// The cover matches the column width with a 5:3 width-to-height ratio. With 1080,
				// size = 432 and height = (432 / 5) * 3 = 86 * 3 = 258 after integer division.
				int width = App.getInstance().getIntegerList().get(0);
				int size = (width / 5) * 2;
				int height = (size / 5) * 3;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						size, height);
				holder.coverView.setLayoutParams(params);
				holder.coverView.setDefaultImageResId(R.drawable.default_cover_3x5);
				holder.coverView.setErrorImageResId(R.drawable.default_cover_3x5);
				holder.coverView.setImageUrl(coverUrl, App.getInstance()
						.getImageLoader());
				holder.coverView.setTag(coverUrl);
			}

			holder.nameView.setText(item.name);
			holder.timeView.setText(item.time);

			// Type "1" shows the duration view and a plain study count, while type "0" hides the
			// duration and shows enrolled over limit, for example "12/30人". Any other type leaves
			// both views as they were last bound.
			if (item.type.equals("1")) {
				holder.sizeView.setVisibility(View.VISIBLE);
				holder.sizeView.setText(item.size);
				holder.personCountView.setText(item.studyCount + "人学习");
			} else if (item.type.equals("0")) {
				holder.sizeView.setVisibility(View.GONE);
				holder.personCountView.setText(item.studyCount + "/" + item.limitCount + "人");
			}
			return convertView;
		}

		class HomeCourseViewHolder {
			NetworkImageView coverView;// 课程封图
			TextView nameView;// 课程名字
			TextView timeView;// 开课时间
			TextView sizeView;// 课程时长
			TextView personCountView;// 学习人数
		}
	}

	class HomeCourseItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The grid position indexes items directly, because the inner adapter shows items in
			// list order.
			HomeCourseInfo.CourseDetail item = items.get(position);
			Intent intent = new Intent();
			intent.setClass(context, AtyMicroClassDetail.class);
			intent.putExtra("COURSE_DETAIL_URL", item.detailUrl);
			intent.putExtra("SCH_ID", item.schId);
			intent.putExtra("COURSE_ID", item.courseId);
			context.startActivity(intent);
		}
	}

	// Replaces the list that the row and its grid read, and a null list makes getCount return 0.
	// The view changes only once the list is redrawn, for example after notifyDataSetChanged.
	public void setCourses(List<HomeCourseInfo.CourseDetail> items) {
		this.items = items;
	}
}
