/*
 * Lists answered questions. Each row shows the student's name and account number, the question and
 * its time, and the answering teacher's reply with its time. Rows are recycled through a
 * ViewHolder tag, and all seven texts are set on every bind, so a recycled row keeps no text from
 * its previous item.
 */
package com.zentaria.irecruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.QuestionAnsweredBean;

import java.util.List;

public class QuestionAnsweredAdapter extends BaseAdapter {

	/**
	 * May be null: getCount then reports zero rows, so getItem and getView are never asked for a
	 * position.
	 */
	private List<QuestionAnsweredBean> items;
	private LayoutInflater inflater;

	public QuestionAnsweredAdapter(Context context,
			List<QuestionAnsweredBean> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		} else {
			return items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not a value taken from the bean.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the row is created only when no recycled view is
			// offered.
			convertView = inflater.inflate(R.layout.frg_question_answered_item,
					null);
			holder = new ViewHolder();
			holder.stuName = (TextView) convertView.findViewById(R.id.stuName);
			holder.stuClass = (TextView) convertView
					.findViewById(R.id.stuClass);
			holder.questionTime = (TextView) convertView
					.findViewById(R.id.questionTime);
			holder.questionDetail = (TextView) convertView
					.findViewById(R.id.questionDetail);
			holder.answerTeacher = (TextView) convertView
					.findViewById(R.id.answerTeacher);
			holder.answerTime = (TextView) convertView
					.findViewById(R.id.answerTime);
			holder.answerDetail = (TextView) convertView
					.findViewById(R.id.answerDetail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Looked up once per bind and used for every field below.
		QuestionAnsweredBean item = items.get(position);
		holder.stuName.setText(item.getStuName());
		// The view named stuClass shows the account number.
		holder.stuClass.setText(item.getAccountNo());
		holder.questionTime.setText(item.getQuestionTime());
		holder.questionDetail.setText(item.getQuestionDetail());
		holder.answerTeacher.setText(item.getAnswerTeacher());
		holder.answerTime.setText(item.getAnswerTime());
		holder.answerDetail.setText(item.getAnswerDetail());
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter; it only caches the seven TextViews
	 * found when the row was inflated.
	 */
	static class ViewHolder {
		TextView stuName;
		TextView stuClass;
		TextView questionTime;
		TextView questionDetail;
		TextView answerTeacher;
		TextView answerTime;
		TextView answerDetail;
	}

}
