/*
 * Feeds a sectioned list of courses awaiting an exam, with one section per date entry and one row
 * per course detail in it. Headers show the date, and rows show name, lecturer, address, study
 * time and a button. Tapping the button opens the online test start screen and passes it that
 * row's detail. Views are recycled through holders stored as tags, as in the completion adapter,
 * and the list is held by reference.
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
import com.zentaria.irecruit.view.adapterview.SectionBaseAdapter;

import java.util.List;

/**
 * 微课堂 待考试课程的适配器
 */
public class CoursePendingExaminationAdapter extends SectionBaseAdapter {

	private Context context;
	private List<MicroClassMyCourseOfDate> data;

	public CoursePendingExaminationAdapter(Context context,
			List<MicroClassMyCourseOfDate> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public Object getItem(int section, int position) {
		// Position is relative to the section, so (1, 0) is the first detail of the second date
		// entry.
		return data.get(section).getCourseDetails().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// Ids repeat across sections because only the in-section position is returned.
		return position;
	}

	@Override
	public int getSectionCount() {
		return data.size();
	}

	@Override
	public int getCountForSection(int section) {
		return data.get(section).getCourseDetails().size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ItemHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.aty_micro_my_course_item, null);
			mHolder = new ItemHolder();
			mHolder.tv_course_name = (TextView) convertView
					.findViewById(R.id.tv_course_name);
			mHolder.tv_course_teacher = (TextView) convertView
					.findViewById(R.id.tv_course_teacher);
			mHolder.tv_course_address = (TextView) convertView
					.findViewById(R.id.tv_course_address);
			mHolder.tv_course_begin_time = (TextView) convertView
					.findViewById(R.id.tv_course_begin_time);
			mHolder.btn_vacate_or_exam = (Button) convertView
					.findViewById(R.id.btn_vacate_or_exam);
			convertView.setTag(mHolder);
		} else {
			// Assumes any recycled view passed here carries an ItemHolder tag set by this method.
			mHolder = (ItemHolder) convertView.getTag();
		}

		MicroClassMyCourseDetail detail = data.get(section).getCourseDetails()
				.get(position);
		mHolder.tv_course_name.setText(detail.getCourseName());
		mHolder.tv_course_teacher.setText(detail.getCourseLecturer());
		mHolder.tv_course_address.setText(detail.getStudy_address());
		mHolder.tv_course_begin_time.setText(detail.getStudy_time());
		// A new listener is attached on every bind and replaces the old one on a reused button, so
		// a tap always acts on the detail the row shows now.
		mHolder.btn_vacate_or_exam
				.setOnClickListener(new ItemListener(detail));
		return convertView;
	}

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
		mHolder.tv_course_date.setText(data.get(section).getCourse_date());
		return convertView;
	}

	class ItemHolder {
		public TextView tv_course_name; // 课程名称
		public TextView tv_course_teacher; // 课程老师
		public TextView tv_course_address; // 课程地点
		public TextView tv_course_begin_time; // 课程开始时间
		public Button btn_vacate_or_exam; // 请假按钮或者考试按钮
	}

	class SectionHolder {
		public TextView tv_course_date;
	}

	/**
	 * Captures the detail at bind time, so the click handler needs no section or position lookup.
	 */
	class ItemListener implements View.OnClickListener {

		private MicroClassMyCourseDetail course;

		public ItemListener(MicroClassMyCourseDetail course) {
			this.course = course;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,
					AtyTestOnLineStartIndex.class);
			// The detail travels under the key BEAN, and the test screen must read it with that
			// same key.
			intent.putExtra("BEAN", course);
			// Starting an activity from a context that is not an Activity needs
			// FLAG_ACTIVITY_NEW_TASK, which is not set here, so the adapter should be built with
			// an Activity.
			context.startActivity(intent);
		}
	}
}
