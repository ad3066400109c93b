/*
 * Feeds a sectioned list where each course series is a section: the header shows the series name
 * and the rows show that series' books. Section and row counts are read straight from the series
 * list passed in. Row and header views are reused through holders kept in each view's tag. Tapping
 * a row opens the course detail screen for that book's id, and lifting a finger on a header opens
 * the series' section screen. The header layout bound most recently is stored and returned by
 * getSectionHeader.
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
import com.zentaria.irecruit.microclass.bean.MCCourseSerie;
import com.zentaria.irecruit.view.adapterview.SectionBaseAdapter;

import java.util.List;

public class CourseStoreAdapter extends SectionBaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MCCourseSerie> courseTypes;
	/**
	 * Header layout from the latest getSectionHeaderView call; each bind overwrites it.
	 */
	private View sectionHeader;
	/**
	 * Read only by the header touch listener, to check how far the list has scrolled.
	 */
	private ListView lv;
	
	public CourseStoreAdapter(Context context, ListView lv, List<MCCourseSerie> courseTypes) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.lv = lv;
		this.courseTypes = courseTypes;
	}

	@Override
	public BookInfo getItem(int section, int position) {
		return courseTypes.get(section).getBooks().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// The id is the position inside its section only, so rows in different sections share ids.
		return position;
	}

	@Override
	public int getSectionCount() {
		return courseTypes.size();
	}

	@Override
	public int getCountForSection(int section) {
		return courseTypes.get(section).getBooks().size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		
		ItemViewHolder mHolder = null;
		// A new view gets its child views looked up once and cached in a holder. A recycled view
		// reuses the holder from its tag.
		if(convertView == null) {
			mHolder = new ItemViewHolder();
			// Inflated without a parent, which is why the InflateParams lint warning is
			// suppressed.
			convertView = inflater.inflate(R.layout.frg_micro_class_courses_course, null);
			
			mHolder.ll_course = (LinearLayout)convertView.findViewById(R.id.ll_fmc_course);
			mHolder.img_course_cover = (NetworkImageView)convertView.findViewById(R.id.img_fmc_course_cover);
			mHolder.tv_course_name = (TextView)convertView.findViewById(R.id.tv_fmc_course_name);
			mHolder.tv_course_author = (TextView)convertView.findViewById(R.id.tv_fmc_course_author);
			mHolder.tv_course_size = (TextView)convertView.findViewById(R.id.tv_fmc_course_size);
			mHolder.tv_course_publish_time = (TextView)convertView.findViewById(R.id.tv_fmc_course_publish_time);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (ItemViewHolder)convertView.getTag();
		}

		String cover = courseTypes.get(section).getBooks().get(position).getBookCoverUrl();
		// The cover is reloaded only when the image view's tag is empty or equals this book's
		// cover URL. The same drawable is used as both the placeholder and the error image.
		if(TextUtils.isEmpty((String)mHolder.img_course_cover.getTag()) || cover.equals((String)mHolder.img_course_cover.getTag())) {
			mHolder.img_course_cover.setDefaultImageResId(R.drawable.default_cover_5x4);
			mHolder.img_course_cover.setErrorImageResId(R.drawable.default_cover_5x4);
			mHolder.img_course_cover.setImageUrl(cover, App.getInstance().getImageLoader());		
		}
		
		mHolder.tv_course_name.setText(courseTypes.get(section).getBooks().get(position).getTitle());
		mHolder.tv_course_author.setText(courseTypes.get(section).getBooks().get(position).getAuthor());
		mHolder.tv_course_size.setText(courseTypes.get(section).getBooks().get(position).getShowSize());
		mHolder.tv_course_publish_time.setText(courseTypes.get(section).getBooks().get(position).getPublishTime());
		// A new listener is attached on every bind, so a recycled row opens the book it currently
		// shows.
		mHolder.ll_course.setOnClickListener(new ItemClickListener(courseTypes.get(section).getBooks().get(position).getBookId()));
		
		return convertView;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		
		SectionHeaderViewHolder mHolder = null;
		if(convertView == null) {
			mHolder = new SectionHeaderViewHolder();
			// Inflates through the stored context rather than the cached inflater. Either way the
			// header view has no parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.frg_micro_class_courses_section, null);
			
			mHolder.ll_section = (LinearLayout)convertView.findViewById(R.id.ll_fmc_section);
			mHolder.tv_section_name = (TextView)convertView.findViewById(R.id.tv_fmc_section_name);
			mHolder.img_section_arrow = (ImageView)convertView.findViewById(R.id.img_fmc_section_arrow);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (SectionHeaderViewHolder)convertView.getTag();
		}

		mHolder.tv_section_name.setText(courseTypes.get(section).getSerieName());
		// The listener captures this bind's section index and is replaced on every rebind.
		mHolder.ll_section.setOnTouchListener(new SectionHeaderTouchListener(section));
		sectionHeader = mHolder.ll_section;
		
		return convertView;
	}

	@Override
	public View getSectionHeader() {
		return sectionHeader;
	}

	class ItemViewHolder {
		public LinearLayout ll_course;
		public NetworkImageView img_course_cover;
		public TextView tv_course_name;
		public TextView tv_course_author;
		public TextView tv_course_size;
		public TextView tv_course_publish_time;
	}
	
	class SectionHeaderViewHolder {
		public LinearLayout ll_section;
		public TextView tv_section_name;
		public ImageView img_section_arrow;
	}
	
	class SectionHeaderTouchListener implements View.OnTouchListener {
		private int section;
		
		public SectionHeaderTouchListener(int section) {
			this.section = section;
		}
		
		@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_UP opens a screen. Returning true for every event means the header
			// consumes all its touches.
			if(event.getAction() == MotionEvent.ACTION_UP) {
				// When the list is at the top and the first child's y plus this header's height
				// equals 0, section 0 is used. For example, a header 120 high over a child at y =
				// -120 gives 0, so the first series opens whatever index was captured.
				if(lv.getFirstVisiblePosition() == 0 &&lv.getChildAt(0).getY() + v.getHeight() == 0) {
					section = 0;
				}
				
				MCCourseSerie serie = courseTypes.get(section);
				if(serie != null) {
					Intent i = new Intent(context, AtyMicroClassCourseSection.class);
					// NEW_TASK lets the activity start even when the adapter was built with a
					// non-activity context.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The section screen receives the series id and name as SERIE_ID and
					// SERIE_NAME.
					i.putExtra("SERIE_ID", serie.getSerieId());
					i.putExtra("SERIE_NAME", serie.getSerieName());
					context.startActivity(i);					
				}
			}
			return true;
		}
	}

	class ItemClickListener implements View.OnClickListener {
		private String courseId;

		public ItemClickListener(String courseId) {
			this.courseId = courseId;
		}

		@Override
		public void onClick(View v) {
			Intent i = new Intent(context, AtyMicroClassCourseDetail.class);
			// The detail screen receives the book id under the key "course_id". No task flag is
			// added here, unlike the header path.
			i.putExtra("course_id", courseId);
			context.startActivity(i);
		}
	}
}
