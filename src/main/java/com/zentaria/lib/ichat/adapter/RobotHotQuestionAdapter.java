/*
 * ListView adapter for the robot's hot questions: each row shows a numbered question, and a tap
 * asks the chat fragment for that question's answer by its solution id. The fragment it receives
 * must be a ServerMultiChatFragment, because the click handler casts to that type.
 */
package com.zentaria.lib.ichat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.bean.RobotGetHotQuestionItem;
import com.zentaria.lib.ichat.frg.BaseMsgFragment;
import com.zentaria.lib.ichat.frg.ServerMultiChatFragment;

import java.util.List;

public class RobotHotQuestionAdapter extends BaseAdapter {

	List<RobotGetHotQuestionItem> hotQuestions;
	private Context context;
	private BaseMsgFragment fragment;
	
	public RobotHotQuestionAdapter(List<RobotGetHotQuestionItem> hotQuestions, Context context, BaseMsgFragment fragment) {
		this.hotQuestions = hotQuestions;
		this.context = context;
		this.fragment = fragment;
	}


	/**
	 * Replaces the contents of the list given to the constructor; a null or empty list leaves the
	 * rows unchanged but still triggers a redraw.
	 */
	public void updateHotQuestions(List<RobotGetHotQuestionItem> hotQuestions) {
		if(hotQuestions != null && hotQuestions.size() > 0) {
			this.hotQuestions.clear();
			this.hotQuestions.addAll(hotQuestions);
		}

		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return hotQuestions.size();
	}

	@Override
	public Object getItem(int position) {
		return hotQuestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RobotGetHotQuestionItem question = hotQuestions.get(position);
		RobotHotQuestionViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_robot_list, null);
			holder = new RobotHotQuestionViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (RobotHotQuestionViewHolder) convertView.getTag();
		}
		// The numeric addition runs before the text is joined, so position 0 shows as 1.question.
		holder.textView.setText(position + 1 + "." + question.getQuestion());
		// A new listener is set on every bind; otherwise a recycled row would ask about the
		// question it showed before.
		holder.textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("http://203.0.113.10:9008/--RobotHotQuestionAdapter");
				((ServerMultiChatFragment)fragment).askBySolutionId(question.getSolution_id(), question.getQuestion());
				
			}
		});
		
		return convertView;
	}

	class RobotHotQuestionViewHolder {
		TextView textView;
		
		public RobotHotQuestionViewHolder(View view) {
			textView = (TextView) view.findViewById(R.id.tv_robot_text);
		}
		
	}
	

}
