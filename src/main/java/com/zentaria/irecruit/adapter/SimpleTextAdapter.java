/*
 * Shows a list of mixed lookup items as single text rows, picking the getter that supplies the
 * label by testing each item's runtime type in turn. The layout passed to the constructor must
 * contain the text view leave_application_simaple_item_tv, which is found once per inflated row
 * and cached in a TextHolder tag. Items of a type not tested here leave the label unchanged, so a
 * recycled row keeps the text it showed before.
 */
package com.zentaria.irecruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.DistributeTypeItem;
import com.zentaria.irecruit.bean.ActivityEnrollItemDetail;
import com.zentaria.irecruit.bean.BaseData;
import com.zentaria.irecruit.bean.EnrollFactoryList;
import com.zentaria.irecruit.bean.IWantRecommandRewardsFactory;
import com.zentaria.irecruit.bean.IWantRecommandRewardsType;
import com.zentaria.irecruit.bean.TCommonType;
import com.zentaria.irecruit.bean.TGJJTransfer;
import com.zentaria.irecruit.bean.TGraduation;
import com.zentaria.irecruit.bean.TLastWorkLeaveReason;
import com.zentaria.irecruit.bean.TLeaveMainType;
import com.zentaria.irecruit.bean.TLeaveReason;
import com.zentaria.irecruit.bean.TLeaveSubType;
import com.zentaria.irecruit.bean.TLeaveTypeDetail;
import com.zentaria.irecruit.bean.TMarriageStatus;
import com.zentaria.irecruit.bean.TRelationToMe;
import com.zentaria.irecruit.bean.TSBtransfer;
import com.zentaria.irecruit.bean.TTYSSHukouAddress;
import com.zentaria.irecruit.bean.TTYSSHukouType;
import com.zentaria.irecruit.bean.ToDayEveryDayList;

import java.util.List;

public class SimpleTextAdapter extends BaseAdapter {

	private Context context;
	private List<Object> items;

	private LayoutInflater inflater;
	private int layoutResId;

	/**
	 * Cached per row view so reused rows skip findViewById.
	 */
	private class TextHolder {
		TextView textView = null;

		public TextHolder(TextView textView) {
			this.textView = textView;
		}
	}

	/**
	 * id is the layout resource inflated for every row.
	 */
	public SimpleTextAdapter(Context context, List<Object> items, int id) {
		this.context = context;
		this.items = items;
		this.layoutResId = id;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw element; callers cast it to the type they put in.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			textView = (TextView) convertView
					.findViewById(R.id.leave_application_simaple_item_tv);
			// The else branch reads this tag back as a TextHolder, so nothing else may set this
			// view's tag.
			convertView.setTag(new TextHolder(textView));
		} else {
			textView = ((TextHolder) convertView.getTag()).textView;
		}
		// Type tests run top to bottom and the first match sets the text, so a class that extends
		// a tested class takes the earlier branch.
		Object object = items.get(position);
		if (object instanceof TLeaveReason) {
			TLeaveReason item = (TLeaveReason) object;
			textView.setText(item.getLRName());
		} else if (object instanceof TLeaveTypeDetail) {
			TLeaveTypeDetail item = (TLeaveTypeDetail) object;
			textView.setText(item.getLTDNAME());
		} else if (object instanceof TLeaveMainType) {
			TLeaveMainType item = (TLeaveMainType) object;
			textView.setText(item.getLMTName());
		} else if (object instanceof TLeaveSubType) {
			TLeaveSubType item = (TLeaveSubType) object;
			textView.setText(item.getLSTNAME());
		}

		// 转入地点
		else if (object instanceof TGJJTransfer) {
			TGJJTransfer item = (TGJJTransfer) object;
			textView.setText(item.getGjjname());
		}

		else if (object instanceof TSBtransfer) {
			TSBtransfer item = (TSBtransfer) object;
			textView.setText(item.getSBTNAME());
		}
		// 与我关系
		else if (object instanceof TRelationToMe) {
			TRelationToMe item = (TRelationToMe) object;
			textView.setText(item.getTRTMNAME());
		}

		// 内荐类型
		else if (object instanceof IWantRecommandRewardsType) {
			IWantRecommandRewardsType item = (IWantRecommandRewardsType) object;
			textView.setText(item.getName());
		}
		// 毕业类型
		else if (object instanceof TGraduation) {
			TGraduation item = (TGraduation) object;
			textView.setText(item.getTDName());
		}

		// 婚姻状况 marriage relationship
		else if (object instanceof TMarriageStatus) {
			TMarriageStatus item = (TMarriageStatus) object;
			textView.setText(item.getTMSName());
		}

		else if (object instanceof TCommonType) {
			TCommonType item = (TCommonType) object;
			textView.setText(item.getTCCHILDNAME());
		} else if (object instanceof TLastWorkLeaveReason) {
			TLastWorkLeaveReason item = (TLastWorkLeaveReason) object;
			textView.setText(item.getTLWLRName());
		} else if (object instanceof IWantRecommandRewardsFactory) {
			IWantRecommandRewardsFactory item = (IWantRecommandRewardsFactory) object;
			textView.setText(item.getName());
		} else if (object instanceof ToDayEveryDayList) {
			ToDayEveryDayList item = (ToDayEveryDayList) object;
			textView.setText(item.getText());
		} else if (object instanceof EnrollFactoryList) {
			EnrollFactoryList item = (EnrollFactoryList) object;
			textView.setText(item.getFactoryDesc());
		}

		// 户口地址
		else if (object instanceof TTYSSHukouAddress) {
			TTYSSHukouAddress item = (TTYSSHukouAddress) object;
			textView.setText(item.getTAName());
		}
		// 户口类型
		else if (object instanceof TTYSSHukouType) 
		{
			TTYSSHukouType item = (TTYSSHukouType) object;
			textView.setText(item.getTTName());
		}
		else if (object instanceof BaseData.Factor) 
		{
			BaseData.Factor item = (BaseData.Factor) object;
			textView.setText(item.getTxt());
		}
		else if (object instanceof BaseData.Factor2)
		{
			BaseData.Factor2 item = (BaseData.Factor2) object;
			textView.setText(item.getTxt());
		}
		else if (object instanceof ActivityEnrollItemDetail)
		{
			ActivityEnrollItemDetail item = (ActivityEnrollItemDetail) object;
			textView.setText(item.getName());
		}
		else if (object instanceof DistributeTypeItem)
		{
			DistributeTypeItem item = (DistributeTypeItem) object;
			textView.setText(item.getTypeDesc());
		}

		// The same view is returned whether or not a branch matched.
		return convertView;
	}
}
