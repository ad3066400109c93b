/*
 * Turns a list of dated course groups into a sectioned list. Each MicroClassMyCourseOfDate becomes
 * a header that shows its course date. Each entry in its getCourseDetails list becomes a child row
 * that shows the course name, attendance status, score and lecturer. Counts, lookups and both view
 * methods all index the same courseDates list, so group and child positions must stay within that
 * list and its detail lists.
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
import com.zentaria.irecruit.view.adapterview.SectionedAdapter;

import java.util.List;

public class AccomplishExpandableAdapter extends SectionedAdapter {
	/**
	 * Held by reference, not copied, so changes the caller makes to the list show up on the next
	 * count or view call.
	 */
	private List<MicroClassMyCourseOfDate> courseDates;
	private Context context;
	
	public AccomplishExpandableAdapter(Context context,List<MicroClassMyCourseOfDate> courseDates) {
		this.context=context;
		this.courseDates=courseDates;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return courseDates.get(groupPosition).getCourseDetails().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only the index inside their group, so the first child of every group has
		// id 0.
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

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			View convertView, ViewGroup parent) {
		ChildHolder holder;
		// Holder pattern: a newly inflated row has its four TextViews looked up once and stored as
		// the view's tag, and a recycled row hands them back through getTag. Views reaching this
		// method must therefore carry a ChildHolder tag.
		if (convertView == null) {
			// Inflating with a null parent means the layout's root layout params are not resolved
			// against the list; the lint warning about this is suppressed above.
			convertView = LayoutInflater.from(context).inflate(R.layout.accomplish_child_view, null);
			holder = new ChildHolder();
			holder.courseNameText=(TextView) convertView.findViewById(R.id.tv_course_name_value);
			holder.attendanceText=(TextView) convertView.findViewById(R.id.tv_course_attendance_val);
			holder.scoreText=(TextView) convertView.findViewById(R.id.tv_obtain_score_val);
			holder.teacherText=(TextView) convertView.findViewById(R.id.tv_course_teacher);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// Every field is rewritten on each call, because a recycled view still shows the values of
		// the row it displayed last.
		MicroClassMyCourseDetail detail = courseDates.get(groupPosition).getCourseDetails().get(childPosition);
		holder.courseNameText.setText(detail.getCourseName());
		holder.attendanceText.setText(detail.getAttendance_status());
		holder.scoreText.setText(detail.getEdu_score());
		holder.teacherText.setText(detail.getCourseLecturer());
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getSectionHeaderView(int groupPosition, View convertView,
			ViewGroup parent) {
		GroupHolder holder;
		// Headers use a separate layout and holder type; a child view passed in here would fail
		// the GroupHolder cast.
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
		public TextView attendanceText;
		public TextView scoreText;
		public TextView teacherText;
	}
}
