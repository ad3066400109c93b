/*
 * Feeds a two-level expandable list in which each group is a MicroClassMyCourseOfDate shown by its
 * course date, and each child is one of its MicroClassMyCourseDetail entries showing name,
 * attendance status, score and lecturer. Counts and rows are read straight from the list given to
 * the constructor, so a caller that changes that list sees the change on the next redraw. Row
 * views are inflated once and then recycled through a holder kept in the view's tag.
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
import com.zentaria.irecruit.view.adapterview.ExpandableAdapterBase;

import java.util.List;

public class AccomplishAdapter extends ExpandableAdapterBase {

	private Context context;
	/**
	 * Held by reference, not copied; groupPosition indexes this list and childPosition then
	 * indexes that group's getCourseDetails list.
	 */
	private List<MicroClassMyCourseOfDate> groups;

	public AccomplishAdapter(Context context, List<MicroClassMyCourseOfDate> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getCourseDetails().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within a group, because the same childPosition recurs in every
		// group.
		return childPosition;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getCourseDetails().size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
		AccomplishChildHolder holder;
		// A null convertView means no row is free for reuse, so the layout is inflated and its
		// four text views are looked up once and stored in the tag; recycled rows skip these
		// lookups.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.accomplish_child_view, null);
			holder = new AccomplishChildHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_course_name_value);
			holder.attendanceView = (TextView) convertView.findViewById(R.id.tv_course_attendance_val);
			holder.scoreView = (TextView) convertView.findViewById(R.id.tv_obtain_score_val);
			holder.teacherView = (TextView) convertView.findViewById(R.id.tv_course_teacher);
			convertView.setTag(holder);
		} else {
			holder = (AccomplishChildHolder) convertView.getTag();
		}
		
		// Every field is rewritten on each bind because a recycled row still shows the values of
		// the item it last displayed.
		MicroClassMyCourseDetail detail = groups.get(groupPosition).getCourseDetails().get(childPosition);
		
		holder.nameView.setText(detail.getCourseName());
		holder.attendanceView.setText(detail.getAttendance_status());
		holder.scoreView.setText(detail.getEdu_score());
		holder.teacherView.setText(detail.getCourseLecturer());

		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
		AccomplishGroupHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.course_group_item, null);
			holder = new AccomplishGroupHolder();
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_course_date);
			convertView.setTag(holder);
		} else {
			holder = (AccomplishGroupHolder) convertView.getTag();
		}

		holder.dateView.setText(groups.get(groupPosition).getCourse_date());

		return convertView;
	}

	class AccomplishGroupHolder {
		public TextView dateView;
	}

	class AccomplishChildHolder {
		public TextView nameView;
		public TextView attendanceView;
		public TextView scoreView;
		public TextView teacherView;
	}
}
