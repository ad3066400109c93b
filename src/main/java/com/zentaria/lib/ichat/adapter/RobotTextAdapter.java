/*
 * ListView adapter for plain robot text suggestions, numbered from 1. The rows carry no solution
 * id, so a tap sends the row's text itself to ServerMultiChatFragment.askQuestion. The fragment
 * passed in must be that type for the cast in the click handler.
 */
package com.zentaria.lib.ichat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.frg.BaseMsgFragment;
import com.zentaria.lib.ichat.frg.ServerMultiChatFragment;

import java.util.List;

public class RobotTextAdapter extends BaseAdapter {

	List<String> items;
	private Context context;
	private BaseMsgFragment fragment;
	
	public RobotTextAdapter(List<String> items, Context context, BaseMsgFragment fragment) {
		this.items = items;
		this.context = context;
		this.fragment = fragment;
	}
	

	/**
	 * Replaces the shared list's contents in place; null or empty input only triggers a redraw.
	 */
	public void updateTexts(List<String> items) {
		if(items != null && items.size() > 0) {
			this.items.clear();
			this.items.addAll(items);
		}

		notifyDataSetChanged();
	}

	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String text = items.get(position);
		RobotTextViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_robot_list, null);
			holder = new RobotTextViewHolder(convertView);
			
			convertView.setTag(holder);
		}else {
			holder = (RobotTextViewHolder) convertView.getTag();
		}
		// The sum is computed first, so position 0 with text hi shows as 1.hi.
		holder.textView.setText(position + 1 + "." + text);
		// The listener captures this row's text, so it is set again on each bind of a recycled
		// view.
		holder.textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ServerMultiChatFragment)fragment).askQuestion(text);
				
			}
		});
		
		return convertView;
	}

	class RobotTextViewHolder {
		TextView textView;
		
		public RobotTextViewHolder(View view) {
			textView = (TextView) view.findViewById(R.id.tv_robot_text);
		}
		
	}
}
