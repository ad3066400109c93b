/*
 * Lists progress trace entries as a vertical timeline in which each row shows an entry's date,
 * title and optional detail text. getView binds a TraceRecordBean by position and, for the last
 * row only, detaches the bottom line view from its parent layout. A ViewHolder tag keeps the
 * looked-up views for recycled rows.
 */
package com.zentaria.irecruit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.TraceRecordBean;

import java.util.ArrayList;
import java.util.List;

public class ProgressTraceTimeBaseAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The empty ArrayList is replaced by the constructor argument, which must be non-null for
	 * getCount and getView.
	 */
	private List<TraceRecordBean> data = new ArrayList<TraceRecordBean>();
	
	public ProgressTraceTimeBaseAdapter(Context context ,List<TraceRecordBean> liCaseInfos ){
		this.context = context;
		this.inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data=liCaseInfos;
	}
	
	public int getCount() {
		// Both branches give data.size(), since a size is never negative.
		if(data.size()>0){
			return data.size();
		}else{
			return 0;
		}
	}
	public Object getItem(int position) {
		return data.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.progress_trace_item, null);
			viewHolder.rl_layout=(RelativeLayout) convertView.findViewById(R.id.rl_parent);
			viewHolder.tv_date_time=(TextView)convertView.findViewById(R.id.tv_date_time);
			viewHolder.essential=(TextView) convertView.findViewById(R.id.tv_essential);
			viewHolder.below_line=convertView.findViewById(R.id.time_basebelow_line); //底部长细横线
			viewHolder.content_detail = (TextView) convertView.findViewById(R.id.trace_detail);
			convertView.setTag(viewHolder);
		}else
			viewHolder=(ViewHolder) convertView.getTag();
		
		viewHolder.tv_date_time.setText(data.get(position).getDate());
		viewHolder.essential.setText(data.get(position).getTitle());
		// A null or empty detail hides the TextView with GONE, so it takes no space; setText below
		// still runs with that value.
		if(TextUtils.isEmpty(data.get(position).getDetail())){
			viewHolder.content_detail.setVisibility(View.GONE);
		}else{
			viewHolder.content_detail.setVisibility(View.VISIBLE);
		}
		viewHolder.content_detail.setText(data.get(position).getDetail());
		
		// Only the last row removes below_line from rl_layout, so the trace ends without a line
		// under it. Other rows add the line back when a recycled view lacks it.
		if(position == (data.size()-1)){
			viewHolder.rl_layout.removeView(viewHolder.below_line);
		}else if(viewHolder.below_line.getParent()==null){
			viewHolder.rl_layout.addView(viewHolder.below_line);
		}
		return convertView;
	}
	
	/**
	 * Views are looked up once per inflated row and reused from the tag.
	 */
	static class ViewHolder {
		TextView tv_date_time,essential,content_detail;
		View below_line, line;
		ImageView icon_in_line;
		RelativeLayout rl_layout;
	}
	
	@SuppressWarnings("static-access")
	private int px2Dp(int px) {
		// Multiplies px by the display density and truncates the result; at density 2.0, an input
		// of 15 gives 30.
		return (int)(px*context.getResources().getDisplayMetrics().density);
	}
}
