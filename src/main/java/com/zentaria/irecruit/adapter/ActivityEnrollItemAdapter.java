/*
 * Shows a list of ActivityEnrollItemDetail entries as rows with one text line each, the entry's
 * name. The list view asks getCount for the size, then getView binds each row, reusing a recycled
 * row view when one is given.
 */
package com.zentaria.irecruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.ActivityEnrollItemDetail;
import com.zentaria.irecruit.view.ViewFinder;

import java.util.List;

public class ActivityEnrollItemAdapter extends BaseAdapter {

	private List<ActivityEnrollItemDetail> items;
	private LayoutInflater inflater;

	@Override
	public Object getItem(int position) {
		// Returns the detail object for that row, not its index.
		return getEnrollItem(position);
	}
	
	public ActivityEnrollItemAdapter(Context context ,List<ActivityEnrollItemDetail> items) {
		// The list is kept by reference, so changes made by the caller appear only after the
		// adapter is told to refresh.
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and never reaches the get
		// calls below.
		return items==null?0:items.size();
	}

	public ActivityEnrollItemDetail getEnrollItem(int index) {
		// An index outside 0 to size minus 1 throws from List.get.
		return this.items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if(convertView==null)
			convertView = inflater.inflate(R.layout.activity_simaple_item, null);
		
		ActivityEnrollItemDetail item = items.get(position);
		TextView enrollItemTv = (TextView) ViewFinder.getCachedView(convertView, R.id.simaple_item_tv);
		enrollItemTv.setText(item.getName());
		
		return convertView;
	}
	
}
