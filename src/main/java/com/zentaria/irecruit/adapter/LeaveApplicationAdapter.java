/*
 * Backs simple single-line pick lists: each entry in an untyped list is shown in one TextView,
 * with the text taken from whichever name getter fits its runtime type. The caller chooses the row
 * layout, which is inflated once per new row. A DataWrapper tag keeps the row's TextView for
 * recycled rows.
 */
package com.zentaria.irecruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.irecruit.R;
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
import com.zentaria.irecruit.bean.ToDayEveryDayList;

import java.util.List;

public class LeaveApplicationAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Object> data;
	private Context context;
	/**
	 * Layout resource for each row; it must contain the TextView with id
	 * leave_application_simaple_item_tv that getView writes into.
	 */
	private int item;

	public LeaveApplicationAdapter(Context context, List<Object> data, int item) {
		this.context = context;
		this.data = data;
		this.item = item;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// data must be non-null; its size is the row count, with no padding or cap.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an entry when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_title;
		if (convertView == null) {
			// Inflating with a null parent means the layout parameters on the row's root are not
			// resolved against the list.
			convertView = inflater.inflate(item, null);
			tv_title = (TextView) convertView.findViewById(R.id.leave_application_simaple_item_tv);
			convertView.setTag(new DataWrapper(tv_title));
		} else {
			DataWrapper dataWrrapper = (DataWrapper) convertView.getTag();
			tv_title = dataWrrapper.tv_title;
		}

		// The instanceof chain is tried in order, and the first match sets the text. An object of
		// any other type leaves the text untouched, so a recycled row would keep the label of the
		// entry it showed before.
		Object obj = data.get(position);

		if (obj instanceof TLeaveReason) {
			tv_title.setText(((TLeaveReason) obj).getLRName());
		} else if (obj instanceof TLeaveTypeDetail) {
			tv_title.setText(((TLeaveTypeDetail) obj).getLTDNAME());
		} else if (obj instanceof TLeaveMainType) {
			tv_title.setText(((TLeaveMainType) obj).getLMTName());
		} else if (obj instanceof TLeaveSubType) {
			tv_title.setText(((TLeaveSubType) obj).getLSTNAME());
		} else if (obj instanceof TGJJTransfer) {
			tv_title.setText(((TGJJTransfer) obj).getGjjname());
		} else if (obj instanceof TSBtransfer) {
			tv_title.setText(((TSBtransfer) obj).getSBTNAME());
		} else if (obj instanceof TRelationToMe) {
			tv_title.setText(((TRelationToMe) obj).getTRTMNAME());
		} else if (obj instanceof IWantRecommandRewardsType) {
			tv_title.setText(((IWantRecommandRewardsType) obj).getName());
		} else if (obj instanceof TGraduation) {
			tv_title.setText(((TGraduation) obj).getTDName());
		} else if (obj instanceof TMarriageStatus) {
			tv_title.setText(((TMarriageStatus) obj).getTMSName());
		} else if (obj instanceof TCommonType) {
			tv_title.setText(((TCommonType) obj).getTCCHILDNAME());
		} else if (obj instanceof TLastWorkLeaveReason) {
			tv_title.setText(((TLastWorkLeaveReason) obj).getTLWLRName());
		} else if (obj instanceof IWantRecommandRewardsFactory) {
			tv_title.setText(((IWantRecommandRewardsFactory) obj).getName());
		}else if(obj instanceof ToDayEveryDayList){
			   tv_title.setText(((ToDayEveryDayList)obj).getText());
		 }else if(obj instanceof EnrollFactoryList){
			   tv_title.setText(((EnrollFactoryList)obj).getFactoryDesc());
		 }

		return convertView;
	}

	/**
	 * Holds the row's TextView so recycled rows skip findViewById.
	 */
	private class DataWrapper {
		TextView tv_title = null;

		public DataWrapper(TextView tv_title) {
			this.tv_title = tv_title;
		}
	}

}
