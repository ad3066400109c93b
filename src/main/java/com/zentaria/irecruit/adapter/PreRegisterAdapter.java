/*
 * Adapts a list of pre-registration orders to rows showing name, job, salary, counts, month,
 * remaining days and place, with the place badge outlined in the item's colour. Each row's holder
 * doubles as the image's click listener. Using the position refreshed on every getView, it opens
 * the job description screen with that item's ID.
 */
package com.zentaria.irecruit.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.aty.AtyPreRegisterJobDescription;
import com.zentaria.irecruit.bean.PreRegisterBean;

import java.util.List;

public class PreRegisterAdapter extends BaseAdapter{

	private Context context;
	private List<PreRegisterBean> items;
	
	public PreRegisterAdapter(Context context,List<PreRegisterBean> items)
	{
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		return items == null ? 0 : items.size();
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
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		PreRegisterHolder holder;
		
		// Views are looked up once per inflated row and kept in the tag; reused rows read the
		// holder back.
		if (convertView == null)
		{
			holder = new PreRegisterHolder(position);
			convertView = LayoutInflater.from(context).inflate(R.layout.home_dynamic_item_13, null, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);

			holder.prop2View = (TextView) convertView.findViewById(R.id.tv_prop2);
			holder.prop3View = (TextView) convertView.findViewById(R.id.tv_prop3);
			holder.prop4View = (TextView) convertView.findViewById(R.id.tv_prop4);
			holder.prop5View = (TextView) convertView.findViewById(R.id.tv_prop5);
			holder.prop6View = (TextView) convertView.findViewById(R.id.tv_prop6);

			holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
			holder.getOrderView = (TextView) convertView.findViewById(R.id.tv_get_order);
			holder.orderTakingLayout = (LinearLayout) convertView.findViewById(R.id.ly_order_taking);

			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (PreRegisterHolder)convertView.getTag();
		}
		
		PreRegisterBean item = (PreRegisterBean) getItem(position);
		
		holder.nameView.setText(item.getOrderName());
		holder.descView.setText(item.getJobName());
		holder.priceView.setText(item.getMonthSalary());
		// Counts and days get a suffix, e.g. a need of 5 shows 5人 and 3 remaining days show 3天.
		holder.prop2View.setText(item.getNeedNum() + "人");
		holder.prop3View.setText(item.getAppointMonth());
		holder.prop4View.setText(item.getSurplusDays() + "天");
		holder.prop5View.setText(item.getWorkPlace());
		holder.prop6View.setText(item.getEnrollNum() +"人");
		// The badge background must be a GradientDrawable. mutate gives this row its own drawable
		// state, so setting the stroke does not recolour other rows sharing the resource.
		// Color.parseColor throws on a colour string it cannot parse.
		GradientDrawable drawable = (GradientDrawable) holder.prop5View.getBackground().mutate();
        drawable.setStroke(1, Color.parseColor(item.getPlaceColor()));

		// 复用的视图需指向当前位置
		holder.position = position;
		holder.imageView.setOnClickListener(holder);
		
		return convertView;
	}


	
	class PreRegisterHolder implements View.OnClickListener
	{
		int position;
		
		TextView nameView;
		TextView descView;
		TextView getOrderView;
		TextView priceView;

		
		TextView prop2View;
		TextView prop3View;
		TextView prop4View;
		TextView prop5View;
		TextView prop6View;
		LinearLayout orderTakingLayout;
		ImageView imageView;
		
		
		public PreRegisterHolder(int pos) 
		{
			this.position = pos;
		}

		@Override
		public void onClick(View v) {
		// Reads the item at click time, so the list must still hold this position when the image
		// is tapped.
		context.startActivity(new Intent(context,AtyPreRegisterJobDescription.class).putExtra("JOB_ID", items.get(position).getId()));
		}
	}

	
}
