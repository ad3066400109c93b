/*
 * Drives an expandable list of book series: each group is a BookListResponse showing its series
 * name, and each child is one of its BookInfo entries with a network cover, title, author, size
 * and publish time. Tapping a book row opens AtyMicroClassCourseDetail with the book id, and
 * releasing a touch on a series header opens AtyMicroClassCourseSection for that series.
 * getGroupView records the header it built last, which getSectionView hands to the base adapter.
 * The ListView passed in is read at touch time to tell whether the list is scrolled to its top.
 */
package com.zentaria.irecruit.microclass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.BookInfo;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassCourseDetail;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassCourseSection;
import com.zentaria.irecruit.microclass.bean.BookListResponse;
import com.zentaria.irecruit.view.adapterview.ExpandableAdapterBase;

import java.util.List;

public class CourseSectionAdapter extends ExpandableAdapterBase {

	private List<BookListResponse> sections;

	private LayoutInflater inflater;

	private Context context;

	/**
	 * Written on every getGroupView call and returned by getSectionView; it stays null until the
	 * first header has been built.
	 */
	private View lastSectionView;

	private ListView listView;

	public CourseSectionAdapter(Context context, ListView listView, List<BookListResponse> sections) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;
		this.sections = sections;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getBook(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * getChild and row binding both resolve positions through these same two list lookups, so an
	 * index out of range throws from List.get.
	 */
	public BookInfo getBook(int sectionIndex, int bookIndex) {
		return sections.get(sectionIndex).getBooks().get(bookIndex);
	}

	@Override
	public int getGroupCount() {
		return sections.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return sections.get(groupPosition).getBooks().size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
		CourseBookHolder holder;
		View v;

		if (null == convertView) {
			holder = new CourseBookHolder();
			v = inflater.inflate(R.layout.frg_micro_class_courses_course, null);
			holder.layout = (LinearLayout) v.findViewById(R.id.ll_fmc_course);
			holder.cover = (NetworkImageView) v.findViewById(R.id.img_fmc_course_cover);
			holder.nameView = (TextView) v.findViewById(R.id.tv_fmc_course_name);
			holder.authorView = (TextView) v.findViewById(R.id.tv_fmc_course_author);
			holder.sizeView = (TextView) v.findViewById(R.id.tv_fmc_course_size);
			holder.publishTimeView = (TextView) v.findViewById(R.id.tv_fmc_course_publish_time);
			v.setTag(holder);
		} else {
			holder = (CourseBookHolder) convertView.getTag();
			v = convertView;
		}

		String imageUrl = sections.get(groupPosition).getBooks().get(childPosition).getBookCoverUrl();
		if (TextUtils.isEmpty((String) holder.cover.getTag()) || imageUrl.equals((String) holder.cover.getTag())) {
			// Placeholder and error drawables are set before the request, so the default cover
			// shows while the image loads or if it fails.
			holder.cover.setDefaultImageResId(R.drawable.default_cover_5x4);
			holder.cover.setErrorImageResId(R.drawable.default_cover_5x4);
			holder.cover.setImageUrl(imageUrl, App.getInstance().getImageLoader());
		}

		holder.nameView.setText(sections.get(groupPosition).getBooks().get(childPosition).getTitle());
		holder.authorView.setText(sections.get(groupPosition).getBooks().get(childPosition).getAuthor());
		holder.sizeView.setText(sections.get(groupPosition).getBooks().get(childPosition).getShowSize());
		holder.publishTimeView.setText(sections.get(groupPosition).getBooks().get(childPosition).getPublishTime());
		// The click listener is replaced on every bind because recycled rows move to other books;
		// keeping the old one would open the wrong course.
		holder.layout
				.setOnClickListener(new CourseClickListener(sections.get(groupPosition).getBooks().get(childPosition).getBookId()));
		
		return v;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
		SectionHolder holder;
		View v;

		if (null == convertView) {
			holder = new SectionHolder();
			v = LayoutInflater.from(context).inflate(R.layout.frg_micro_class_courses_section, null);
			holder.layout = (LinearLayout) v.findViewById(R.id.ll_fmc_section);
			holder.titleView = (TextView) v.findViewById(R.id.tv_fmc_section_name);
			holder.arrowView = (ImageView) v.findViewById(R.id.img_fmc_section_arrow);
			v.setTag(holder);
		} else {
			holder = (SectionHolder) convertView.getTag();
			v = convertView;
		}

		holder.titleView.setText(sections.get(groupPosition).getSeriesName());
		// A fresh touch listener carries this group's index, since the same header view may be
		// reused for another series.
		holder.layout.setOnTouchListener(new SectionTouchListener(groupPosition));

		lastSectionView = holder.layout;
		return v;
	}

	@Override
	public View getSectionView() {
		return lastSectionView;
	}

	class SectionHolder {

		public LinearLayout layout;

		public TextView titleView;

		public ImageView arrowView;
	}

	class CourseBookHolder {

		public LinearLayout layout;

		public NetworkImageView cover;

		public TextView nameView;

		public TextView authorView;

		public TextView sizeView;

		public TextView publishTimeView;
	}

	class SectionTouchListener implements View.OnTouchListener {

		/**
		 * Not final: onTouch may overwrite it with 0, and that change persists for later touches
		 * on the same listener.
		 */
		private int sectionIndex;

		public SectionTouchListener(int sectionIndex) {
			this.sectionIndex = sectionIndex;
		}

		@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP:
				// When the list sits at position 0, the first child's y plus the touched view's
				// height is tested against zero; with a 48-pixel header and a first child at y =
				// -48 the sum is 0, so the first series is chosen.
				int index = listView.getFirstVisiblePosition();
				if (index == 0) {
					View view = listView.getChildAt(0);
					float top = view.getY();
					float bottom = top + v.getHeight();
					// the touched header is pinned above the first section
					if (bottom == 0.0F)
						sectionIndex = 0;
				}
				BookListResponse section = sections.get(sectionIndex);
				if (null != section) {
					Intent intent = new Intent(context, AtyMicroClassCourseSection.class);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an
					// Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("SERIE_ID", section.getSeriesId());
					intent.putExtra("SERIE_NAME", section.getSeriesName());
					context.startActivity(intent);

				}
				break;
			default:
				break;
			}
			// Returning true consumes every touch event, so the layout's own onTouchEvent, and any
			// click it would trigger, does not run.
			return true;
		}
	}
	
	class CourseClickListener implements View.OnClickListener {
		
		private String bookId;
		
		public CourseClickListener(String bookId) {
			this.bookId  = bookId;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, AtyMicroClassCourseDetail.class);
			intent.putExtra("course_id", bookId);
			context.startActivity(intent);
		}
		
	}
}
