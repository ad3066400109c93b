/*
 * Feeds a ListView with job-description rows: each row shows an item's title and its description
 * with simple formatting tags removed. The first row gets a highlighted background and every other
 * row is transparent. getView recycles rows through a ViewHolder stored as the view's tag, so
 * everything shown, including the background, is set again on each bind.
 */
package com.zentaria.irecruit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.AgentJobDesc;

import java.util.List;

public class AgentJobDescAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Held by reference, so changes the caller makes to this list appear after
	 * notifyDataSetChanged.
	 */
	private List<AgentJobDesc> items;

	public AgentJobDescAdapter(Activity activity, List<AgentJobDesc> items) {
		this.inflater = activity.getLayoutInflater();
		this.items = items;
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
		// The id is just the position, so ids follow positions rather than items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.aty_agent_image_shelf_lv_item, null);
			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.description = (TextView) convertView.findViewById(R.id.tv_des);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches are needed: a recycled view that once showed row 0 would otherwise keep
		// the highlight at another position.
		if (position == 0) {
			holder.itemLayout.setBackgroundResource(R.color.bg_shelf_1);
		} else {
			holder.itemLayout.setBackgroundResource(R.color.transparent);
		}
		holder.title.setText(items.get(position).getTitle());
		// The description must not be null, because stripHtmlTags calls indexOf on it directly.
		holder.description.setText(stripHtmlTags(items.get(position).getInsDesc()));
		return convertView;
	}

	class ViewHolder {
		LinearLayout itemLayout;
		TextView title;
		TextView description;
	}
	
	/**
	 * Runs at most 10 passes, each removing the first tag found plus the closing tag of the branch
	 * it matched. Example: "<p>abc</p>" becomes "abc" in one pass. The loop stops early when no '<'
	 * remains or when the first '>' does not come after the first '<'.
	 */
	private String stripHtmlTags(String sb) {
		for(int i=0; i<10; i++) {
			int start = sb.indexOf('<');
			int end = sb.indexOf('>');
			if (start < 0 || end < start) {
				break;
			}
			end++;
			String temp = sb.substring(start, end);
			// Branches are tried in order and the first match wins; for example "<span>" contains
			// "p", so it takes the second branch, which removes every copy of "<span>" and every
			// "</p>".
			if (temp.contains("font")) {
				// String.replace removes every occurrence of this exact opening tag, not just the
				// first, along with every matching closing tag.
				sb = sb.replace(temp, "");
				sb = sb.replace("</font>", "");
			} else if (temp.contains("p")) {
				sb = sb.replace(temp, "");
				sb = sb.replace("</p>", "");
			} else if (temp.contains("strong")) {
				sb = sb.replace(temp, "");
				sb = sb.replace("</strong>", "");
			} else if (temp.contains("em")) {
				sb = sb.replace(temp, "");
				sb = sb.replace("</em>", "");
			} else if (temp.contains("u")){
				sb = sb.replace(temp, "");
				sb = sb.replace("</u>", "");
			}
		}
		return sb;
		
	}

}
