/*
 * Shows exam topics as list sections. Each header shows the topic's getTopicScore text, and each
 * child row shows one BookInfo with its cover and details. Tapping a child opens the course detail
 * screen for that book's id; releasing a touch on a header opens the section screen for that
 * topic. The adapter keeps the ListView it serves so the header touch handler can read its scroll
 * position. It also stores the most recently built header layout, which getHeaderView returns. All
 * lookups index the shared sections list and each topic's getBooks list.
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
import com.zentaria.irecruit.microclass.bean.ExamTopic;
import com.zentaria.irecruit.view.adapterview.SectionedAdapter;

import java.util.List;

public class CourseSectionExpandableAdapter extends SectionedAdapter {
	private List<ExamTopic> sections;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Read only by SectionTouchListener, which needs the first visible position and the first
	 * child's vertical offset.
	 */
	private ListView listView;
	/**
	 * Overwritten on every getSectionHeaderView call, so it holds the header of whichever section
	 * was bound last, and it is null until the first header is built.
	 */
	private View sectionView;
	
	public CourseSectionExpandableAdapter(Context context, ListView listView, List<ExamTopic> sections) {
		this.context=context;
		this.inflater= LayoutInflater.from(context);
		this.listView=listView;
		this.sections=sections;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getBook(groupPosition, childPosition);
	}
	
	/**
	 * Typed form of getChild; throws IndexOutOfBoundsException for positions outside sections or
	 * the topic's book list.
	 */
	public BookInfo getBook(int groupPosition, int childPosition){
		return sections.get(groupPosition).getBooks().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are per-group indexes, so they repeat across sections.
		return childPosition;
	}

	@Override
	public int getSectionCount() {
		return sections.size();
	}

	@Override
	public int getSectionItemCount(int groupPosition) {
		return sections.get(groupPosition).getBooks().size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
		CourseHolder holder;
		// Holder pattern: views are looked up once when inflated, then recovered from the tag when
		// recycled.
		if (convertView == null) {
			holder = new CourseHolder();
			convertView = inflater.inflate(R.layout.frg_micro_class_courses_course, null);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_fmc_course);
			holder.coverImage = (NetworkImageView) convertView.findViewById(R.id.img_fmc_course_cover);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_fmc_course_name);
			holder.authorText = (TextView) convertView.findViewById(R.id.tv_fmc_course_author);
			holder.sizeText = (TextView) convertView.findViewById(R.id.tv_fmc_course_size);
			holder.publishTimeText = (TextView) convertView.findViewById(R.id.tv_fmc_course_publish_time);
			convertView.setTag(holder);
		} else {
			holder = (CourseHolder) convertView.getTag();
		}
		
		String url = sections.get(groupPosition).getBooks().get(childPosition).getBookCoverUrl();
		if (TextUtils.isEmpty((String) holder.coverImage.getTag()) || url.equals((String) holder.coverImage.getTag())) {
			holder.coverImage.setDefaultImageResId(R.drawable.default_cover_5x4);
			holder.coverImage.setErrorImageResId(R.drawable.default_cover_5x4);
			holder.coverImage.setImageUrl(url, App.getInstance().getImageLoader());
		}
		holder.nameText.setText(sections.get(groupPosition).getBooks().get(childPosition).getTitle());
		holder.authorText.setText(sections.get(groupPosition).getBooks().get(childPosition).getAuthor());
		holder.sizeText.setText(sections.get(groupPosition).getBooks().get(childPosition).getShowSize());
		holder.publishTimeText.setText(sections.get(groupPosition).getBooks().get(childPosition).getPublishTime());
		// A new listener is created on every bind, so a recycled row opens the book it now shows,
		// not the book it showed before.
		holder.layout.setOnClickListener(new CourseClickListener(sections.get(groupPosition).getBooks().get(childPosition).getBookId()));
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getSectionHeaderView(int groupPosition, View convertView, ViewGroup parent) {
		SectionHolder holder;
		if (convertView == null) {
			holder=new SectionHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.frg_micro_class_courses_section, null);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_fmc_section);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_fmc_section_name);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.img_fmc_section_arrow);
			convertView.setTag(holder);
		} else {
			holder = (SectionHolder) convertView.getTag();
		}
		
		// The header text comes from getTopicScore, which is the same value later sent as
		// SERIE_NAME.
		holder.titleText.setText(sections.get(groupPosition).getTopicScore());
		// The touch listener is replaced on each bind, so its stored position follows the group
		// this header now displays.
		holder.layout.setOnTouchListener(new SectionTouchListener(groupPosition));
		// Because this runs for every header built, getHeaderView returns the layout of the last
		// section bound, not necessarily the topmost one.
		sectionView = holder.layout;
		return convertView;
	}
	
	@Override
	public View getHeaderView() {
		return sectionView;
	}
	
	/**
	 * Consumes every touch event by returning true, so the header never passes touches to the
	 * list; it acts only on ACTION_UP.
	 */
	class SectionTouchListener implements View.OnTouchListener{
		private int position;
		public SectionTouchListener(int position) {
			this.position=position;
        }
        @SuppressLint({"NewApi", "ClickableViewAccessibility"})
		@Override
        public boolean onTouch(View arg0, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The first row has scrolled exactly under the header: the touched header is the first section
				if (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getY() + arg0.getHeight() == 0.0F) {
					position = 0;
				}
            	
            	// sections.get throws for an out-of-range position rather than returning null; the
            	// null check only guards against a null entry in the list.
            	final ExamTopic serie = sections.get(position);
            	if (serie != null) {
        			Intent intent = new Intent(context, AtyMicroClassCourseSection.class);
        			// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the stored context is
        			// not an Activity.
        			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			// The section screen receives the topic type as SERIE_ID and the header's
        			// display text as SERIE_NAME.
        			intent.putExtra("SERIE_ID", serie.getTopicType());
        			intent.putExtra("SERIE_NAME", serie.getTopicScore());
        			context.startActivity(intent);
            	}
            }
			return true;
        }
    }
	
	/**
	 * Captures the book id at bind time; onClick passes it to the course detail screen under the
	 * "course_id" key.
	 */
	class CourseClickListener implements View.OnClickListener {
		private String bookId;
		public CourseClickListener(String bookId) {
			this.bookId=bookId;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, AtyMicroClassCourseDetail.class);
			intent.putExtra("course_id", bookId);
			context.startActivity(intent);
		}
	}
	
	class SectionHolder {
		public LinearLayout layout;
		public TextView titleText;
		public ImageView arrowImage;
	}
	
	class CourseHolder {
		public LinearLayout layout;
		public NetworkImageView coverImage;
		public TextView nameText;
		public TextView authorText;
		public TextView sizeText;
		public TextView publishTimeText;
	}
}
