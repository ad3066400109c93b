/*
 * Drives an ExpandableListView of recruitment progress. Each group is one RecordItemBean showing a
 * person's name, phone, status, type and hoped-for date. Its children are that record's log
 * entries, drawn as a timeline of date and description. Group and child rows each use their own
 * holder class stored as the view tag. Child rows alternate between two backgrounds, and each
 * entry except the last gets a red dot and a line below it. Children cannot be selected, and ids
 * are plain positions that are declared not stable.
 */
package com.zentaria.irecruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.RecordItemBean;
import com.zentaria.irecruit.bean.RecordItemListBean;

import java.util.List;

public class ProgressTraceAdapter extends BaseExpandableListAdapter{
	/**
	 * May be null: the count methods then report nothing, while getGroup, getChild and the view
	 * methods index it directly.
	 */
	private List<RecordItemBean> items;
	private Context context;
	private LayoutInflater inflater;
	
	public ProgressTraceAdapter(Context context,List<RecordItemBean> items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 每个分组有多少子选项
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 for a null or empty list, a null record, or a null or empty log list;
		// groupPosition itself must still be in range.
		if(items!=null && items.size()> 0 && items.get(groupPosition)!=null 
				&& items.get(groupPosition).getListBean()!=null 
				&& items.get(groupPosition).getListBean().size()> 0){
			return items.get(groupPosition).getListBean().size();
		}
		return 0;
	}

	/**
	 * 设置分组个数
	 */
	@Override
	public int getGroupCount() {
		return  items == null ? 0 : items.size();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Assumes the group has a non-null log list; getChildrenCount reports 0 for a null one, so
		// the list view does not ask for such children.
		return items.get(groupPosition).getListBean().get(childPosition);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TraceGroupViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.frg_trace_item_title, null);
			holder = new TraceGroupViewHolder();
			holder.userName = (TextView)convertView.findViewById(R.id.userName);
			holder.userPhone = (TextView)convertView.findViewById(R.id.userPhone);
			holder.userStatus = (TextView)convertView.findViewById(R.id.userStatus);
			holder.userType = (TextView)convertView.findViewById(R.id.userType);
			holder.hopeIndate = (TextView)convertView.findViewById(R.id.tv_hope_indate);
			convertView.setTag(holder);
		} else {
			holder = (TraceGroupViewHolder) convertView.getTag();
		}
		// All five texts are set on every bind, so a recycled group row never keeps another
		// person's data.
		RecordItemBean item = items.get(groupPosition);
		holder.userName.setText(item.getRecName());
		holder.userPhone.setText(item.getRecPhone());
		holder.userStatus.setText(item.getRecStatus());
		holder.userType.setText(item.getRecType());
		holder.hopeIndate.setText(item.getHopeIndate());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPose,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ProgressViewHolder holder;
		if(convertView == null){
			holder = new ProgressViewHolder();
			convertView = inflater.inflate(R.layout.progress_trace_item, null);
			holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.rl_parent);
			
			holder.dateTime = (TextView)convertView.findViewById(R.id.tv_date_time);
			holder.essential = (TextView)convertView.findViewById(R.id.tv_essential);
			holder.timeBelowLine = convertView.findViewById(R.id.time_basebelow_line);
			holder.lineImage = (ImageView)convertView.findViewById(R.id.img_in_line);
			holder.traceDetail = (TextView)convertView.findViewById(R.id.trace_detail);
			convertView.setTag(holder);
		} else {
			holder = (ProgressViewHolder) convertView.getTag();
		}
		// Read again on each bind, so the timeline reflects the record's current log list.
		List<RecordItemListBean> itemListBean = items.get(groupPosition).getListBean();
		// Reset to VISIBLE first because a recycled row may have been a last child, with its line
		// hidden.
		holder.timeBelowLine.setVisibility(View.VISIBLE);
		// Example: with 3 entries, children 0 and 1 get the red dot and a line below, and child 2
		// gets the gray dot with the line hidden.
		if(childPose < itemListBean.size() - 1){
			holder.lineImage.setImageResource(R.drawable.red_yuan);
		}else{
			holder.lineImage.setImageResource(R.drawable.gray_yuan);
			holder.timeBelowLine.setVisibility(View.INVISIBLE);
		}
		// childPose counts from 0 in each group, so every group starts white: children 0 and 2 are
		// white, and child 1 uses odd_color.
		if(childPose % 2 == 0){
			holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
		}else{
			holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.odd_color));
		}
		holder.dateTime.setText(itemListBean.get(childPose).getLogDate());
		holder.essential.setText(itemListBean.get(childPose).getRecLogDesc());
		// The detail text is hidden on every bind in this adapter.
		holder.traceDetail.setVisibility(View.GONE);
		return convertView;
	}
	
	static class TraceGroupViewHolder {
		TextView userName;
		TextView userPhone;
		TextView userStatus;
		TextView userType;
		RelativeLayout layout;
		TextView hopeIndate;
	}
	
	static class ProgressViewHolder {
		LinearLayout parentLayout;
		View dividerView;
		ImageView lineImage;
		TextView dateTime;
		TextView essential;
		TextView traceDetail;
		View timeBelowLine;
	}
}
