/*
 * ListView adapter for robot items that each carry a question and a solution id. Rows are numbered
 * from 1, and a tap asks the ServerMultiChatFragment for the chosen item's answer through its
 * solution id. Passing any other BaseMsgFragment type throws ClassCastException on the first tap.
 */
package com.zentaria.lib.ichat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.bean.RobotGetAnswerBySolutionIdOrQuestionSimilarityItem;
import com.zentaria.lib.ichat.frg.BaseMsgFragment;
import com.zentaria.lib.ichat.frg.ServerMultiChatFragment;

import java.util.List;

public class RobotSimilarityAdapter extends BaseAdapter {

	List<RobotGetAnswerBySolutionIdOrQuestionSimilarityItem> similarItems;
	private Context context;
	private BaseMsgFragment fragment;
	
	public RobotSimilarityAdapter(List<RobotGetAnswerBySolutionIdOrQuestionSimilarityItem> similarItems, Context context, BaseMsgFragment fragment) {
		this.similarItems = similarItems;
		this.context = context;
		this.fragment = fragment;
	}
	

	/**
	 * Changes the list passed to the constructor in place; nothing changes for null or empty
	 * input, though notifyDataSetChanged still runs.
	 */
	public void updateSimilarItems(List<RobotGetAnswerBySolutionIdOrQuestionSimilarityItem> similarItems) {
		if(similarItems != null && similarItems.size() > 0) {
			this.similarItems.clear();
			this.similarItems.addAll(similarItems);
		}

		notifyDataSetChanged();
	}

	
	@Override
	public int getCount() {
		return similarItems.size();
	}

	@Override
	public Object getItem(int position) {
		return similarItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RobotGetAnswerBySolutionIdOrQuestionSimilarityItem item = similarItems.get(position);
		RobotSimilarityViewHolder holder = null;
		
		// A row is inflated only when none can be recycled, and the holder is kept in the view
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_robot_list, null);
			holder = new RobotSimilarityViewHolder(convertView);
			
			convertView.setTag(holder);
		}else {
			holder = (RobotSimilarityViewHolder) convertView.getTag();
		}
		// Index 2 shows as 3. followed by the question, because position + 1 is summed before the
		// text is appended.
		holder.textView.setText(position + 1 + "." + item.getQuestion());
		// The listener is set again on each bind because the row may be a recycled view that
		// showed a different item.
		holder.textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ServerMultiChatFragment)fragment).askBySolutionId(item.getSolution_id(), item.getQuestion());
				
			}
		});
		
		return convertView;
	}

	class RobotSimilarityViewHolder {
		TextView textView;
		
		public RobotSimilarityViewHolder(View view) {
			textView = (TextView) view.findViewById(R.id.tv_robot_text);
		}
		
	}

}
