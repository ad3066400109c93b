/*
 * ListView adapter that shows a list of key and value pairs, one pair per row in the tips_item
 * layout. It has no update method of its own, so rows change only when the list given to the
 * constructor changes and the adapter is notified.
 */
package com.zentaria.lib.ichat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.bean.ServiceTipsItemBean;

import java.util.List;

public class ServiceTipsAdapter extends BaseAdapter{

	List<ServiceTipsItemBean> items;
	private Context context;

	public ServiceTipsAdapter(List<ServiceTipsItemBean> items,Context context) {
		this.items = items;
		this.context = context;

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
		final ServiceTipsItemBean bean = items.get(position);
		TipsViewHolder holder = null;

		// A row is inflated only when none is recycled, and both text views are kept in a holder
		// on the view tag, so binding just sets the key and value text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tips_item, null);
			holder = new TipsViewHolder(convertView);

			convertView.setTag(holder);
		}else {
			holder = (TipsViewHolder) convertView.getTag();
		}
		holder.keyView.setText(bean.getKey());
		holder.valueView.setText(bean.getValue());

		return convertView;
	}

	class TipsViewHolder {
		TextView keyView;
		TextView valueView;

		public TipsViewHolder(View view) {
			keyView = (TextView) view.findViewById(R.id.tv_item_key);
			valueView = (TextView) view.findViewById(R.id.tv_item_value);
		}

	}

}
