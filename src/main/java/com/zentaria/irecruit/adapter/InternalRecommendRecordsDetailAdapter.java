/*
 * Shows recommendation records as an expandable list: each group row is one record (name, phone,
 * status and a 1-based sequence number on a colour-coded badge), and its children are the progress
 * steps from getTwoList. Group and child rows adjust the margins of a connector view so the
 * timeline starts lower on the first row and stops short after the last. The expand and collapse
 * callbacks record in flag what happened to the last group. getGroupView reads flag to pick that
 * group's margins and to skip view reuse, then resets it to 0 once the last group has been drawn.
 */
package com.zentaria.irecruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.InternalRecommandDetailOneStatusEntity;
import com.zentaria.irecruit.bean.InternalRecommandDetailTwoStatusEntity;

import java.util.List;

/**
 * <p>Title:InternalRecommendRecordsDetailAdapter.java<／p>
 * <p>Description:内招推荐-查询记录详情<／p>
 */
public class InternalRecommendRecordsDetailAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<InternalRecommandDetailOneStatusEntity> oneList;
	private GroupViewHolder holder;// 父分类viewHolder
	View convertView;
	private int flag;//0表示初始状态,1表示最后一个分类展开,2表示最后一个分类收缩。

	
	public InternalRecommendRecordsDetailAdapter(Context context, List<InternalRecommandDetailOneStatusEntity> oneList) {
		this.context = context;
		this.oneList = oneList;
		flag=0;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return oneList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with a null step list reports zero children, so expanding it shows nothing.
		return oneList.get(groupPosition).getTwoList() == null ? 0 : oneList.get(groupPosition).getTwoList().size();
	}
	
	@Override
	public InternalRecommandDetailOneStatusEntity getGroup(int groupPosition) {
		return oneList.get(groupPosition);
	}

	@Override
	public InternalRecommandDetailTwoStatusEntity getChild(int groupPosition, int childPosition) {
		// Unlike getChildrenCount, this does not guard against a null step list; the list asks
		// only for positions below the count that method returns.
		return oneList.get(groupPosition).getTwoList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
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
	public void onGroupExpanded(int groupPosition) {
		// Only the last group is tracked, because its connector margins are the ones that depend
		// on its expanded state.
		if(groupPosition == (oneList.size()-1)){
			//最后一个展开
			flag=1;
		}
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		if(groupPosition == (oneList.size()-1)){
			//最后一个收缩
			flag=2;
		}
		
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {			
			// A new holder is filled on every call and never stored as a tag, so each view looks
			// up its TextViews again.
			holder = new GroupViewHolder();
			// While an expand or collapse of the last group is pending, any recycled view is
			// dropped and a fresh row is inflated before the margins are set.
			if(flag!=0){
				convertView = null;
			}
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_internal_recommend_history_group_item, null);
			}
			holder.groupName = (TextView) convertView.findViewById(R.id.tv_internal_recommend_name);
			holder.groupTelephone = (TextView) convertView.findViewById(R.id.tv_internal_recommend_phone);
			holder.groupStatus = (TextView) convertView.findViewById(R.id.tv_internal_recommend_status);
			holder.tv_internal_recommend_sequence = (TextView) convertView.findViewById(R.id.tv_internal_recommend_sequence);
			holder.tv_internal_recommand_detail_group_tiao = (TextView) convertView.findViewById(R.id.tv_internal_recommand_detail_group_tiao);
			// The status ID must parse as an integer or this throws NumberFormatException. The
			// values 0, 1 and 2 pick the yellow, green and red badge; any other value leaves the
			// badge background as the inflated or recycled view had it.
			switch (Integer.parseInt(oneList.get(groupPosition).getStatusID())) {
			case 0:
				holder.tv_internal_recommend_sequence.setBackgroundResource(R.drawable.track_yellow);
				break;
			case 1:
				holder.tv_internal_recommend_sequence.setBackgroundResource(R.drawable.track_green);
				break;
			case 2:
				holder.tv_internal_recommend_sequence.setBackgroundResource(R.drawable.track_red);
				break;
			}
			holder.groupName.setText(oneList.get(groupPosition).getName());
			holder.groupTelephone.setText(oneList.get(groupPosition).getTelephone());
			holder.groupStatus.setText(oneList.get(groupPosition).getStatus());
			holder.tv_internal_recommend_sequence.setText(groupPosition + 1 + "");
			// With several records, the first row gets a 50 px top margin so the connector starts
			// below the top, and middle rows get none. The last row gets a 50 px bottom margin
			// while collapsed, so for three records rows 0, 1 and 2 get top 50, nothing and bottom
			// 50.
			if(oneList.size()!=1){
				if(groupPosition == 0){
					//第一个分类
					FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams) holder.tv_internal_recommand_detail_group_tiao.getLayoutParams();
					lp.setMargins(5, 50, 5, 0);
					holder.tv_internal_recommand_detail_group_tiao.setLayoutParams(lp);
				}else if(groupPosition == (oneList.size()-1)){
					//最后一个分类
					switch (flag) {
					// flag 0 means no pending toggle, so the margin follows isExpanded as passed
					// in by the list.
					case 0:
						//进入页面时,最后一个分类
						if(isExpanded){
							FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams) holder.tv_internal_recommand_detail_group_tiao.getLayoutParams();
							lp.setMargins(5, 0, 5, 0);
							holder.tv_internal_recommand_detail_group_tiao.setLayoutParams(lp);
						}else{
							FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams) holder.tv_internal_recommand_detail_group_tiao.getLayoutParams();
							lp.setMargins(5, 0, 5, 50);
							holder.tv_internal_recommand_detail_group_tiao.setLayoutParams(lp);
						}
						break;
					case 1:
						//展开最后一个分类
						FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams) holder.tv_internal_recommand_detail_group_tiao.getLayoutParams();
						lp.setMargins(5, 0, 5, 0);
						holder.tv_internal_recommand_detail_group_tiao.setLayoutParams(lp);
						break;
					case 2:
						//收缩最后一个分类
						FrameLayout.LayoutParams lp1=(FrameLayout.LayoutParams) holder.tv_internal_recommand_detail_group_tiao.getLayoutParams();
						lp1.setMargins(5, 0, 5, 50);
						holder.tv_internal_recommand_detail_group_tiao.setLayoutParams(lp1);
						break;
					}
				}else{
					//中间的分类
					FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams) holder.tv_internal_recommand_detail_group_tiao.getLayoutParams();
					lp.setMargins(5, 0, 5, 0);
					holder.tv_internal_recommand_detail_group_tiao.setLayoutParams(lp);
				}
			}else{
				// A single record is both first and last: collapsed it gets 100 px above and
				// below. Expanded, it keeps 50 px above and none below, so the connector runs on
				// into its children.
				switch (flag) {
				case 0:
					FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams) holder.tv_internal_recommand_detail_group_tiao.getLayoutParams();
					lp.setMargins(5, isExpanded ? 50 : 100, 5, isExpanded ? 0 : 100);
					holder.tv_internal_recommand_detail_group_tiao.setLayoutParams(lp);
					break;
				case 1:
					FrameLayout.LayoutParams lp1=(FrameLayout.LayoutParams) holder.tv_internal_recommand_detail_group_tiao.getLayoutParams();
					lp1.setMargins(5, 50, 5, 0);
					holder.tv_internal_recommand_detail_group_tiao.setLayoutParams(lp1);
					break;
					
				case 2:
					FrameLayout.LayoutParams lp2=(FrameLayout.LayoutParams) holder.tv_internal_recommand_detail_group_tiao.getLayoutParams();
					lp2.setMargins(5, 100, 5, 100);
					holder.tv_internal_recommand_detail_group_tiao.setLayoutParams(lp2);
					break;

				}
			}
			// Clearing flag after the last group is drawn makes later redraws fall back to
			// isExpanded and re-enables view reuse.
			if(groupPosition == (oneList.size()-1)){
				flag=0;
			}
		return convertView;
	}

	/** 子类  holder */
	private class ChildViewHolder {
		public TextView childDate, childStatus, child_icon,tv_internal_recommand_detail_child_tiao;
	}

	/** 父类  holder */
	private class GroupViewHolder {
		public TextView groupName;// 名称
		public TextView groupTelephone;// 电话
		public TextView groupStatus;// 状态 
		public TextView tv_internal_recommend_sequence;// 记录序号
		public TextView tv_internal_recommand_detail_group_tiao;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder holder;
		InternalRecommandDetailTwoStatusEntity one = getChild(groupPosition, childPosition);
		// Reused child rows carry their holder in the tag, which is set again at the end of every
		// call.
		if (convertView != null) {
			holder = (ChildViewHolder) convertView.getTag();
		} else {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.aty_internal_recommend_history_child_item, null);
			holder.childDate = (TextView) convertView.findViewById(R.id.tv_internal_recommend_child_time);
			holder.childStatus = (TextView) convertView.findViewById(R.id.tv_internal_recommend_child_status);
			holder.tv_internal_recommand_detail_child_tiao = (TextView) convertView.findViewById(R.id.tv_internal_recommand_detail_child_tiao);
		}
		holder.childDate.setText(one.getProgressDate());
		holder.childStatus.setText(one.getStatus());
		//最后一个业务的最后一条子分类
		if(groupPosition == (oneList.size()-1) && childPosition ==oneList.get(groupPosition).getTwoList().size()-1){
			FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams) holder.tv_internal_recommand_detail_child_tiao.getLayoutParams();
			lp.setMargins(5, 0, 5, 40);
			holder.tv_internal_recommand_detail_child_tiao.setLayoutParams(lp);
		}else{
			FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams) holder.tv_internal_recommand_detail_child_tiao.getLayoutParams();
			lp.setMargins(5, 0, 5, 0);
			holder.tv_internal_recommand_detail_child_tiao.setLayoutParams(lp);
		}
		convertView.setTag(holder);
		return convertView;
	}

	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Steps are display only and cannot be selected.
		return false;
	}
	
}
