/*
 * Feeds an ExpandableListView with referral records drawn as a timeline. Each group is one record,
 * and its children come from that record's second-level list. onGroupExpanded and onGroupCollapsed
 * only record a state when the last group changes. The next getGroupView call uses that state to
 * rebuild the row fresh and pick the vertical line's margins, then clears it once the last group
 * is drawn. Margins go to setMargins in pixels, trimming the line at the top of the first group
 * and the bottom of the last visible row so the timeline closes.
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

public class InternalRecommendHistoryAdapter extends BaseExpandableListAdapter{
	private Context context;
	private List<InternalRecommandDetailOneStatusEntity> groups;	
	private LayoutInflater inflater;
	/**
	 * Rebuilt on each getGroupView call and never set as a view tag, so the view lookups run for
	 * every group row.
	 */
	private GroupHolder holder;
	//判断收缩状态 0：自然状态，1：窗口最后一条展开，2：窗口最后一条收缩
	private int expandState;
	View headerView;
	
	@Override
	public Object getChild(int groupPosition, int childPosition){
		return getChildEntity(groupPosition, childPosition);
	}
	
	@Override
	public Object getGroup(int groupPosition){
		return getGroupEntity(groupPosition);
	}
	
	public InternalRecommendHistoryAdapter(Context context, List<InternalRecommandDetailOneStatusEntity> groups){
		this.context = context;
		this.groups = groups;
		expandState = 0;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);;
	}
	
	@Override
	public boolean isChildSelectable(int arg0, int arg1){
		return false;
	}
	
	@Override
	public boolean hasStableIds(){
		return false;
	}
	
	//返回1级菜单个数
	@Override
	public int getGroupCount(){
		return groups.size();
	}
	
	//返回2级菜单个数
	@Override
	public int getChildrenCount(int groupPosition){
		// A record without a second-level list counts as having no children, so it draws no child
		// rows.
		if(groups.get(groupPosition).getTwoList() == null){
			return 0;
		}else{
			return groups.get(groupPosition).getTwoList().size();
		}
	}
	
	//根据一级菜单项下标获取对象
	public InternalRecommandDetailOneStatusEntity getGroupEntity(int groupPosition){
		return groups.get(groupPosition);
	}
	
	//根据一级菜单项下标和二级菜单下标确定二级菜单项对象
	public InternalRecommandDetailTwoStatusEntity getChildEntity(int groupPosition, int childPosition){
		return groups.get(groupPosition).getTwoList().get(childPosition);
	}
	
	@Override
	public long getGroupId(int groupPosition){
		// Ids are plain positions; with hasStableIds false they are not expected to survive data
		// changes.
		return groupPosition;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition){
		return childPosition;
	}
	
	//展开窗口
	@Override
	public void onGroupExpanded(int groupPosition){
		// Only the last group's change is recorded; expanding any other group leaves the state at
		// 0.
		if(groupPosition == groups.size() - 1){
			expandState = 1;
		}
	}
	
	//收缩窗口
	@Override
	public void onGroupCollapsed(int groupPosition){
		// Collapsing the last group marks state 2, so the next draw of that row trims the line's
		// bottom.
		if(groupPosition == groups.size() - 1){
			expandState = 2;
		}
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent){
		holder = new GroupHolder();
		
		//最后一条的展开状态变化后不复用旧视图
		if(expandState != 0){
			convertView = null;
		}
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.aty_internal_recommend_history_group_item, null);
		}
		holder.nameView = (TextView)convertView.findViewById(R.id.tv_internal_recommend_name);
		holder.phoneView = (TextView)convertView.findViewById(R.id.tv_internal_recommend_phone);
		holder.statusView = (TextView)convertView.findViewById(R.id.tv_internal_recommend_status);
		holder.sequenceView = (TextView)convertView.findViewById(R.id.tv_internal_recommend_sequence);
		holder.lineView = (TextView)convertView.findViewById(R.id.tv_internal_recommand_detail_group_tiao);
		
		// A status ID that is not an integer string makes parseInt throw; values other than 0, 1
		// or 2 set no background, so a reused row keeps its previous colour.
		switch(Integer.parseInt(groups.get(groupPosition).getStatusID())){
		case 0:
			holder.sequenceView.setBackgroundResource(R.drawable.track_yellow);
			break;
		case 1:
			holder.sequenceView.setBackgroundResource(R.drawable.track_green);
			break;
		case 2:
			holder.sequenceView.setBackgroundResource(R.drawable.track_red);
			break;
		}
		
		holder.nameView.setText(groups.get(groupPosition).getName());
		holder.phoneView.setText(groups.get(groupPosition).getTelephone());
		holder.statusView.setText(groups.get(groupPosition).getStatus());
		// Shown sequence numbers start at 1, e.g. groupPosition 2 shows "3".
		holder.sequenceView.setText((groupPosition + 1) + "");
		
		//设置竖线边距
		if(groups.size() != 1){
			if(groupPosition == 0){
				//设置竖线上边距50
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)holder.lineView.getLayoutParams();
				params.setMargins(5, 50, 5, 0);
				holder.lineView.setLayoutParams(params);
			}else if(groupPosition == groups.size() - 1){
				// State 1 or 2 means the last group just changed, and it wins over isExpanded for
				// this one draw; state 0 falls back to isExpanded.
				switch(expandState){
				case 0:
					if(isExpanded){
						//设置竖线上下边距0
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)holder.lineView.getLayoutParams();
						params.setMargins(5, 0, 5, 0);
						holder.lineView.setLayoutParams(params);
					}else{
						//设置竖线下边距50
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)holder.lineView.getLayoutParams();
						params.setMargins(5, 0, 5, 50);
						holder.lineView.setLayoutParams(params);					
					}
					break;
				case 1:
					//设置竖线上下边距0
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)holder.lineView.getLayoutParams();
					params.setMargins(5, 0, 5, 0);
					holder.lineView.setLayoutParams(params);
					break;
				case 2:
					//设置竖线下边距50
					params = (FrameLayout.LayoutParams)holder.lineView.getLayoutParams();
					params.setMargins(5, 0, 5, 50);
					holder.lineView.setLayoutParams(params);						
					break;
				}
			}else{
				//设置竖线上下边距0
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)holder.lineView.getLayoutParams();
				params.setMargins(5, 0, 5, 0);
				holder.lineView.setLayoutParams(params);
			}
		}else{
			// With a single group the line is trimmed by 100 at both ends, unless that group was
			// just expanded; then it keeps a top margin of 50 and runs down into the children.
			switch(expandState){
			case 0:
				//设置竖线上下边距100
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)holder.lineView.getLayoutParams();
				params.setMargins(5, 100, 5, 100);
				holder.lineView.setLayoutParams(params);
				break;
			case 1:
				//设置竖线上边距50
				params = (FrameLayout.LayoutParams)holder.lineView.getLayoutParams();
				params.setMargins(5, 50, 5, 0);
				holder.lineView.setLayoutParams(params);
				break;
			case 2:
				//设置竖线上下边距100
				params = (FrameLayout.LayoutParams)holder.lineView.getLayoutParams();
				params.setMargins(5, 100, 5, 100);
				holder.lineView.setLayoutParams(params);
				break;
			}		
		}
		
		// Clearing here makes an expand or collapse state apply to exactly one draw of the last
		// group, after which group rows reuse views again.
		if(groupPosition == groups.size() - 1){
			expandState = 0;
		}
		
		return convertView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
		final ChildHolder holder;
		InternalRecommandDetailTwoStatusEntity detailChild = getChildEntity(groupPosition, childPosition);
		
		//复用convertView
		if(convertView != null){
			// Reused child rows already carry a ChildHolder tag, set below on every call.
			holder = (ChildHolder)convertView.getTag();
		}else{
			holder = new ChildHolder();
			convertView = inflater.inflate(R.layout.aty_internal_recommend_history_child_item, null);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_internal_recommend_child_time);
			holder.statusView = (TextView)convertView.findViewById(R.id.tv_internal_recommend_child_status);
			holder.lineView = (TextView)convertView.findViewById(R.id.tv_internal_recommand_detail_child_tiao);
		}
		holder.timeView.setText(detailChild.getProgressDate());
		holder.statusView.setText(detailChild.getStatus());
		//设置最后一条竖线长度
		if(groupPosition == groups.size() - 1 && childPosition == groups.get(groupPosition).getTwoList().size() - 1){
			//设置竖线下边距40
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)holder.lineView.getLayoutParams();
			params.setMargins(5, 0, 5, 40);
			holder.lineView.setLayoutParams(params);
		}else{
			//设置竖线上下边距0
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)holder.lineView.getLayoutParams();
			params.setMargins(5, 0, 5, 0);
			holder.lineView.setLayoutParams(params);
		}
		// Set on each call; for a fresh row this is the tag the reuse branch reads back.
		convertView.setTag(holder);
		return convertView;
	}
	
	//1级菜单holder
	private class GroupHolder{
		public TextView nameView, phoneView, statusView, sequenceView, lineView;
	}
	
	//2级菜单holder
	private class ChildHolder{
		public TextView timeView, statusView, lineView, sequenceView;
	}
}
