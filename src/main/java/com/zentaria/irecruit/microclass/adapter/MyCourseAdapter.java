/*
 * Feeds an expandable list of scheduled courses grouped by date: each group is a
 * MicroClassMyCourseOfDate showing its course date, and each child shows a course's name,
 * lecturer, study address and study time plus a button. The button's listener carries the row's
 * MicroClassMyCourseDetail and opens AtyTestOnLineStartIndex with it. Views are inflated once and
 * reused through holders kept in their tags, and all counts are read live from the list passed to
 * the constructor.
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
import com.zentaria.irecruit.view.adapterview.ExpandableAdapterBase;

import java.util.List;

public class MyCourseAdapter extends ExpandableAdapterBase {

	private Context context;
	private List<MicroClassMyCourseOfDate> groups;

	public MyCourseAdapter(Context context, List<MicroClassMyCourseOfDate> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getCourseDetails().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, since each one is just the position inside its own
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

	@Override
	public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
		MyCourseChildHolder holder;
		if (null == convertView) {
			// Inflated without a parent, so the root layout parameters from the XML are dropped.
			convertView = LayoutInflater.from(context).inflate(R.layout.aty_micro_my_course_item, null);
			holder = new MyCourseChildHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_course_name);
			holder.teacherView = (TextView) convertView.findViewById(R.id.tv_course_teacher);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_course_address);
			holder.beginTimeView = (TextView) convertView.findViewById(R.id.tv_course_begin_time);
			holder.examButton = (Button)convertView.findViewById(R.id.btn_vacate_or_exam);
			convertView.setTag(holder);
		} else {
			holder = (MyCourseChildHolder) convertView.getTag();
		}
		
		// Looked up afresh on each bind; otherwise a recycled row would keep the texts of its
		// previous course.
		MicroClassMyCourseDetail detail = groups.get(groupPosition).getCourseDetails().get(childPosition);
		
		holder.nameView.setText(detail.getCourseName());
		holder.teacherView.setText(detail.getCourseLecturer());
		holder.addressView.setText(detail.getStudy_address());
		holder.beginTimeView.setText(detail.getStudy_time());
		
		// A new listener is attached on each bind so the button carries the course now shown, not
		// the one the recycled row held before.
		holder.examButton.setOnClickListener(new ExamClickListener(detail));
		
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
		MyCourseGroupHolder holder;
		if (null == convertView) {
			// Uses the same course_group_item layout and date text view as AccomplishAdapter's
			// group rows.
			convertView = LayoutInflater.from(context).inflate(R.layout.course_group_item, null);
			holder = new MyCourseGroupHolder();
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_course_date);
			convertView.setTag(holder);
		} else {
			holder = (MyCourseGroupHolder) convertView.getTag();
		}

		holder.dateView.setText(groups.get(groupPosition).getCourse_date());

		return convertView;
	}

	class MyCourseGroupHolder {
		public TextView dateView;
	}

	class MyCourseChildHolder {
		public TextView nameView;
		public TextView teacherView;
		public TextView addressView;
		public TextView beginTimeView;
		public Button examButton;
	}
	
	class ExamClickListener implements View.OnClickListener {

		private MicroClassMyCourseDetail detail;
		
		public ExamClickListener(MicroClassMyCourseDetail detail) {
			this.detail = detail;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, AtyTestOnLineStartIndex.class);
			// The whole bean travels as an extra under "BEAN"; this putExtra overload compiles
			// only if the bean type is Serializable or Parcelable.
			intent.putExtra("BEAN", detail);
			context.startActivity(intent);
		}
		
	}
}
