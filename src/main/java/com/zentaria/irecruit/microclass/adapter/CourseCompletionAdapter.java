/*
 * Feeds a sectioned list in which each section is one date entry from the given list and its rows
 * are that entry's course details. Headers show the entry's date, and rows show course name,
 * attendance status, score and lecturer. Row and header views are reused through holder objects
 * kept as the view tag, so inflating and looking up child views happens only when no recycled view
 * is passed in. The list is held by reference, so the caller's later changes appear once the list
 * is redrawn.
 */
package com.zentaria.irecruit.microclass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.microclass.bean.MicroClassMyCourseDetail;
import com.zentaria.irecruit.microclass.bean.MicroClassMyCourseOfDate;
import com.zentaria.irecruit.view.adapterview.SectionBaseAdapter;

import java.util.List;

public class CourseCompletionAdapter extends SectionBaseAdapter {
	private Context context;
	private List<MicroClassMyCourseOfDate> datas;

	public CourseCompletionAdapter(Context context,
			List<MicroClassMyCourseOfDate> data) {
		this.context = context;
		this.datas = data;
	}

	@Override
	public Object getItem(int section, int position) {
		// Position counts from the start of the section, so row 0 of section 2 is the first detail
		// of the third date entry.
		return datas.get(section).getCourseDetails().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// Ids restart in every section, so row 0 of each section gets id 0.
		return position;
	}

	@Override
	public int getSectionCount() {
		return datas.size();
	}

	@Override
	public int getCountForSection(int section) {
		// A date entry with an empty detail list contributes zero rows.
		return datas.get(section).getCourseDetails().size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ItemHolder mHolder;
		if (convertView == null) {
			// With a null parent, the layout_* attributes of the layout's root are ignored, and
			// the lint warning for this is suppressed above.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.accomplish_child_view, null);
			mHolder = new ItemHolder();
			mHolder.tv_course_name_value = (TextView) convertView
					.findViewById(R.id.tv_course_name_value);
			mHolder.tv_course_attendance_val = (TextView) convertView
					.findViewById(R.id.tv_course_attendance_val);
			mHolder.tv_obtain_score_val = (TextView) convertView
					.findViewById(R.id.tv_obtain_score_val);
			mHolder.tv_course_teacher = (TextView) convertView
					.findViewById(R.id.tv_course_teacher);
			convertView.setTag(mHolder);
		} else {
			// The cast assumes recycled views passed here were built by this method with an
			// ItemHolder tag.
			mHolder = (ItemHolder) convertView.getTag();
		}
		// Texts are set on every call, including reused views, so a recycled row shows the current
		// detail and not the one it last held.
		MicroClassMyCourseDetail detail = datas.get(section).getCourseDetails()
				.get(position);
		mHolder.tv_course_name_value.setText(detail.getCourseName());
		mHolder.tv_course_attendance_val.setText(detail.getAttendance_status());
		mHolder.tv_obtain_score_val.setText(detail.getEdu_score());
		mHolder.tv_course_teacher.setText(detail.getCourseLecturer());
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		SectionHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.course_group_item, null);
			mHolder = new SectionHolder();
			mHolder.tv_course_date = (TextView) convertView
					.findViewById(R.id.tv_course_date);
			convertView.setTag(mHolder);
		} else {
			mHolder = (SectionHolder) convertView.getTag();
		}
		mHolder.tv_course_date.setText(datas.get(section).getCourse_date());
		return convertView;
	}

	/**
	 * Caches a row's child views so rebinding skips findViewById.
	 */
	class ItemHolder {
		public TextView tv_course_name_value;
		public TextView tv_course_attendance_val;
		public TextView tv_obtain_score_val;
		public TextView tv_course_teacher;
	}

	class SectionHolder {
		public TextView tv_course_date;
	}
}
