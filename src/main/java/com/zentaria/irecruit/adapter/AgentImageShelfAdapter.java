/*
 * Shows a list of agent job descriptions, one row each, in an Android list view. getView inflates
 * the row layout only when no recycled view is passed in, and stores the row's container, title
 * and description views in a holder set as the view's tag, so reused rows skip the lookups. The
 * first row gets a shelf background, and each description has its tags stripped before it is
 * shown.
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

public class AgentImageShelfAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AgentJobDesc> jobDescs;

	public AgentImageShelfAdapter(Activity activity, List<AgentJobDesc> jobDescs) {
		inflater = activity.getLayoutInflater();
		this.jobDescs = jobDescs;
	}

	@Override
	public int getCount() {
		return jobDescs.size();
	}

	@Override
	public Object getItem(int position) {
		return jobDescs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JobDescHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.aty_agent_image_shelf_lv_item, null);
			holder = new JobDescHolder();
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_des);
			convertView.setTag(holder);
		} else {
			holder = (JobDescHolder) convertView.getTag();
		}

		// Rows are recycled, so the transparent branch is needed to clear the highlight that a
		// reused first-row view would otherwise keep.
		if (position == 0) {
			holder.itemLayout.setBackgroundResource(R.color.bg_shelf_1);
		} else {
			holder.itemLayout.setBackgroundResource(R.color.transparent);
		}

		holder.titleView.setText(jobDescs.get(position).getTitle());

		String desc = jobDescs.get(position).getInsDesc();
		desc = stripHtmlTags(desc);

		holder.descView.setText(desc);

		return convertView;
	}

	/**
	 * Removes at most ten tags. Each pass deletes every copy of the tag that ends at the first '>'
	 * after the first '<', plus one matching closing tag. Example: "<p>Hi <strong>x</strong></p>"
	 * loses "<p>" and "</p>", then "<strong>" and "</strong>", and the third pass finds no '<' and
	 * returns "Hi x".
	 */
	private String stripHtmlTags(String htmlText) {
		String resStr = htmlText;

		int count = 0;
		while (true) {
			if (count >= 10) {
				break;
			}

			int preIndex = resStr.indexOf('<');
			int postIndex = resStr.indexOf('>', preIndex + 1);
			if (preIndex < 0 || postIndex < 0) {
				break;
			}
			// Stepping back to the last '<' before the '>' skips a stray '<' in the text, so for
			// "1<2 <em>x" the cut starts at "<em>" rather than at index 1.
			preIndex = resStr.lastIndexOf('<', postIndex);
			String tempStr = resStr.substring(preIndex, postIndex + 1);

			if (tempStr.contains("font")) {
				resStr = resStr.replace(tempStr, "").replace("</font>", "");
			} else if (tempStr.contains("p")) {
				resStr = resStr.replace(tempStr, "").replace("</p>", "");
			} else if (tempStr.contains("strong")) {
				resStr = resStr.replace(tempStr, "").replace("</strong>", "");
			} else if (tempStr.contains("em")) {
				resStr = resStr.replace(tempStr, "").replace("</em>", "");
			} else if (tempStr.contains("u")) {
				resStr = resStr.replace(tempStr, "").replace("</u>", "");
			}

			count++;
		}

		return resStr;
	}

	class JobDescHolder {
		TextView titleView;
		TextView descView;
		LinearLayout itemLayout;
	}
}
