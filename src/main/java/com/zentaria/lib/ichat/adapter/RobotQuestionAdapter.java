/*
 * ListView adapter for the robot's common questions, numbered from 1. A tap passes the question's
 * solution id and text to the fragment given at construction, which is cast to
 * ServerMultiChatFragment on each click.
 */
package com.zentaria.lib.ichat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.bean.RobotGetCommonQuestionItem;
import com.zentaria.lib.ichat.frg.BaseMsgFragment;
import com.zentaria.lib.ichat.frg.ServerMultiChatFragment;

import java.util.List;

public class RobotQuestionAdapter extends BaseAdapter {

	List<RobotGetCommonQuestionItem> questions;
	private Context context;
	private BaseMsgFragment fragment;
	
	public RobotQuestionAdapter(List<RobotGetCommonQuestionItem> questions, Context context, BaseMsgFragment fragment) {
		this.questions = questions;
		this.context = context;
		this.fragment = fragment;
	}
	
	/**
	 * Clears and refills the constructor's list in place, so the caller sees the change; null or
	 * empty input keeps the old items but still notifies the list.
	 */
	public void updateQuestions(List<RobotGetCommonQuestionItem> questions) {
		if(questions != null && questions.size() > 0) {
			this.questions.clear();
			this.questions.addAll(questions);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RobotGetCommonQuestionItem question = questions.get(position);
		RobotQuestionViewHolder holder = null;
		
		// A row is inflated only when none can be recycled, and the holder is kept in the view
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_robot_list, null);
			holder = new RobotQuestionViewHolder(convertView);
			
			convertView.setTag(holder);
		}else {
			holder = (RobotQuestionViewHolder) convertView.getTag();
		}
		// position + 1 is summed before the text is appended, so the first row reads 1. followed
		// by its question.
		holder.textView.setText(position + 1 + "." + question.getQuestion());
		// The listener is set again on each bind so a recycled row asks about the item now at this
		// position.
		holder.textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ServerMultiChatFragment)fragment).askBySolutionId(question.getSolution_id(), question.getQuestion());
			}
		});
		
		return convertView;
	}

	class RobotQuestionViewHolder {
		TextView textView;
		
		public RobotQuestionViewHolder(View view) {
			textView = (TextView) view.findViewById(R.id.tv_robot_text);
		}
		
	}
}
