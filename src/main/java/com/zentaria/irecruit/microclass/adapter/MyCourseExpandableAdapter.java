/*
 * Lists the user's courses grouped by date as a sectioned list. Headers show each
 * MicroClassMyCourseOfDate's date. Child rows show a course's name, lecturer, study address and
 * study time, plus one action button. Pressing the button starts AtyTestOnLineStartIndex with that
 * row's MicroClassMyCourseDetail attached under the "BEAN" key. Groups and children are read from
 * courseDates by position, and row views are recycled through holders kept in each view's tag.
 */
package com.zentaria.irecruit.microclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.microclass.aty.AtyTestOnLineStartIndex;
import com.zentaria.irecruit.microclass.bean.MicroClassMyCourseDetail;
import com.zentaria.irecruit.microclass.bean.MicroClassMyCourseOfDate;
import com.zentaria.irecruit.view.adapterview.SectionedAdapter;

import java.util.List;

public class MyCourseExpandableAdapter extends SectionedAdapter {
	/**
	 * Held by reference; counts and rows always reflect the caller's list at call time.
	 */
	private List<MicroClassMyCourseOfDate> courseDates;
	private Context context;
	
	public MyCourseExpandableAdapter(Context context,List<MicroClassMyCourseOfDate> courseDates) {
		this.context=context;
		this.courseDates=courseDates;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return courseDates.get(groupPosition).getCourseDetails().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only the child's index within its date group, so they repeat across groups.
		return childPosition;
	}

	@Override
	public int getSectionCount() {
		return courseDates.size();
	}

	@Override
	public int getSectionItemCount(int groupPosition) {
		return courseDates.get(groupPosition).getCourseDetails().size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			View convertView, ViewGroup parent) {
		ChildHolder holder;
		// Inflate and look up views only for a new row; a recycled row returns its ChildHolder
		// from the tag, so every view reaching here must carry one.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.aty_micro_my_course_item, null);
			holder = new ChildHolder();
			holder.courseNameText=(TextView) convertView.findViewById(R.id.tv_course_name);
			holder.teacherText=(TextView) convertView.findViewById(R.id.tv_course_teacher);
			holder.addressText=(TextView) convertView.findViewById(R.id.tv_course_address);
			holder.beginTimeText=(TextView) convertView.findViewById(R.id.tv_course_begin_time);
			holder.actionButton=(Button) convertView.findViewById(R.id.btn_vacate_or_exam);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// All four texts and the button's listener are reset on each call, because a recycled row
		// otherwise keeps the previous course's values and click target.
		MicroClassMyCourseDetail detail = courseDates.get(groupPosition).getCourseDetails().get(childPosition);
		holder.courseNameText.setText(detail.getCourseName());
		holder.teacherText.setText(detail.getCourseLecturer());
		holder.addressText.setText(detail.getStudy_address());
		holder.beginTimeText.setText(detail.getStudy_time());
		// A fresh listener per bind ties the button to this row's detail object.
		holder.actionButton.setOnClickListener(new CourseClickListener(detail));
		return convertView;
	}
	
	/**
	 * Stores the detail object rather than a position, so a click always refers to the course
	 * bound when the row was last drawn, even if the list has since shifted.
	 */
	class CourseClickListener implements View.OnClickListener{
		private MicroClassMyCourseDetail detail;
		public CourseClickListener(final MicroClassMyCourseDetail detail) {
			this.detail=detail;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, AtyTestOnLineStartIndex.class);
			// The whole detail object travels as an extra, which putExtra accepts only for
			// Serializable or Parcelable values, so MicroClassMyCourseDetail must be one of them.
			intent.putExtra("BEAN", detail);
			context.startActivity(intent);
		}
	}

	@Override
	public View getSectionHeaderView(int groupPosition, View convertView,
			ViewGroup parent) {
		GroupHolder holder;
		// Headers use course_group_item and a GroupHolder tag, kept apart from child rows; a child
		// view passed here would fail the cast.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.course_group_item, null);
			holder = new GroupHolder();
			holder.dateText=(TextView) convertView.findViewById(R.id.tv_course_date);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.dateText.setText(courseDates.get(groupPosition).getCourse_date());
		return convertView;
	}
	
	class GroupHolder {
		public TextView dateText;
	}
	
	class ChildHolder {
		public TextView courseNameText;
		public TextView teacherText;
		public TextView addressText;
		public TextView beginTimeText;
		public Button actionButton;
	}
}
