/*
 * Feeds an expandable list with one group row per RecordItemBean and one child row per entry in
 * that bean's RecordItemListBean list. Group rows show the record's name, phone, status and type.
 * Child rows form a timeline: every entry but the last gets the red marker and a line below it,
 * and rows alternate between two background colours. Both row kinds reuse recycled views through
 * holder objects kept in the view tag. The list passed to the constructor is held by reference,
 * not copied.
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

public class ProgressTrackingExpLvAdapter extends BaseExpandableListAdapter {

	/**
	 * May be null, which getGroupCount and getChildrenCount treat as empty; the positional getters
	 * and view builders assume a non-null list and non-null entries.
	 */
	private List<RecordItemBean> titleBeans;
	private Context context;
	private LayoutInflater inflater;
	
	public ProgressTrackingExpLvAdapter(Context context,List<RecordItemBean> titleBeans)
	{
		this.context=context;
		this.titleBeans=titleBeans;
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getGroupCount() {
		return titleBeans==null?0:titleBeans.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 when the group list is null or empty, when the group bean is null, or when its
		// child list is null or empty, so such a group shows no children instead of failing.
		if(titleBeans!=null && titleBeans.size()>0&&
		   titleBeans.get(groupPosition)!=null && titleBeans.get(groupPosition).getListBean()!=null && titleBeans.get(groupPosition).getListBean().size()>0 )
		{
		    return titleBeans.get(groupPosition).getListBean().size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return titleBeans.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return titleBeans.get(groupPosition).getListBean().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions double as ids, which is why hasStableIds reports false: an id follows the
		// slot, not the record.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GViewHolder gViewHolder;
		// A new row is inflated and its views are looked up once. A recycled row brings its
		// GViewHolder back through the tag, so the binding below must set every field or the
		// previous record's text would show.
		if(convertView==null)
		{
			convertView=inflater.inflate(R.layout.frg_trace_item_title, null);
			gViewHolder=new GViewHolder();
			gViewHolder.userName=(TextView)convertView.findViewById(R.id.userName);
			gViewHolder.userPhone=(TextView)convertView.findViewById(R.id.userPhone);
			gViewHolder.userStatus=(TextView)convertView.findViewById(R.id.userStatus);
			gViewHolder.userType=(TextView)convertView.findViewById(R.id.userType);
	
			convertView.setTag(gViewHolder);
		}else
		{
			gViewHolder=(GViewHolder)convertView.getTag();
		}
		
		RecordItemBean titleBean=titleBeans.get(groupPosition);		
		gViewHolder.userName.setText(titleBean.getRecName());
		gViewHolder.userPhone.setText(titleBean.getRecPhone());
		gViewHolder.userStatus.setText(titleBean.getRecStatus());
		gViewHolder.userType.setText(titleBean.getRecType());
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		CViewHolder cViewHolder;
		if(convertView==null)
		{
			cViewHolder=new CViewHolder();
			convertView= inflater.inflate(R.layout.progress_trace_item, null);
			cViewHolder.rl_layout=(LinearLayout)convertView.findViewById(R.id.rl_parent);
			cViewHolder.tv_date_time=(TextView)convertView.findViewById(R.id.tv_date_time);
			cViewHolder.essential =(TextView)convertView.findViewById(R.id.tv_essential);
			cViewHolder.below_line = convertView.findViewById(R.id.time_basebelow_line);
			cViewHolder.content_detail=(TextView)convertView.findViewById(R.id.trace_detail);
			cViewHolder.icon_in_line=(ImageView)convertView.findViewById(R.id.img_in_line);
			convertView.setTag(cViewHolder);
		}else
		{
			cViewHolder=(CViewHolder)convertView.getTag();

		}
		List<RecordItemListBean> details = titleBeans.get(groupPosition).getListBean();

		// Reset to visible first because a recycled row may have been the last child of a group
		// and had the line hidden.
		cViewHolder.below_line.setVisibility(View.VISIBLE);
		// Example with three children: positions 0 and 1 get the red marker and keep the line, and
		// position 2 gets the gray marker and hides the line below it, which ends the timeline.
		if(childPosition<details.size()-1){
			cViewHolder.icon_in_line.setImageResource(R.drawable.red_yuan);
		}else {
			cViewHolder.icon_in_line.setImageResource(R.drawable.gray_yuan);
			cViewHolder.below_line.setVisibility(View.INVISIBLE);
		}
		// Even positions get white and odd ones odd_color. The count runs inside each group, so a
		// group's first child is always white.
		if(childPosition % 2 == 0) {
			cViewHolder.rl_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			cViewHolder.rl_layout.setBackgroundColor(context.getResources().getColor(R.color.odd_color));
		}
		cViewHolder.tv_date_time.setText(details.get(childPosition).getLogDate());
		cViewHolder.essential.setText(details.get(childPosition).getRecLogDesc());
		// The detail view is always hidden; only the date and the description are shown.
		cViewHolder.content_detail.setVisibility(View.GONE);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is reported as not selectable.
		return false;
	}


	/**
	 * Caches a group row's text views so recycled rows skip the findViewById lookups.
	 */
	static class GViewHolder
	{		
		TextView userName;
		TextView userPhone;
		
		TextView userStatus;
		TextView userType;

		RelativeLayout rl_show_or_gone;
	}
	
	/**
	 * Caches a child row's views; rl_layout is cast to LinearLayout, so the layout's rl_parent
	 * view must be one.
	 */
	static class CViewHolder
	{
		LinearLayout rl_layout;
		TextView tv_date_time;
		TextView essential;
		TextView content_detail;
		ImageView icon_in_line;
		View below_line;
		View line;

	}

}
