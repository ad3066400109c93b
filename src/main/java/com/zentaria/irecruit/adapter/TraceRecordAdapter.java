/*
 * Binds trace records to timeline rows showing date, title and an optional detail; views are found
 * once per inflated row and cached in a TraceHolder tag. The last row drops the connector line
 * beneath it, so the timeline ends there.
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

public class TraceRecordAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Replaced by the constructor's list, so the adapter shares and shows the caller's list.
	 */
	private List<TraceRecordBean> traces = new ArrayList<TraceRecordBean>();
	private LayoutInflater inflater;

	public TraceRecordAdapter(Context context, List<TraceRecordBean> traces) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.traces = traces;

	}

	@Override
	public int getCount() {
		if (traces.size() > 0)
			return traces.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		return traces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TraceHolder holder = null;
		// Fresh rows inflate progress_trace_item with a null parent and store the holder as the
		// tag; the else branch relies on that tag being a TraceHolder.
		if (convertView == null) {

			holder = new TraceHolder();
			convertView = inflater.inflate(R.layout.progress_trace_item, null);

			holder.parentLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_parent);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.tv_date_time);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_essential);
			// Kept as a plain View since only its visibility changes.
			holder.timeBaseLine = convertView
					.findViewById(R.id.time_basebelow_line);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.trace_detail);
			convertView.setTag(holder);
		} else {
			holder = (TraceHolder) convertView.getTag();
		}

		holder.dateView.setText(traces.get(position).getDate());
		holder.titleView.setText(traces.get(position).getTitle());
		// A null or empty detail hides the detail view entirely so the row closes up; a non-empty
		// one shows it again on a reused row.
		if(TextUtils.isEmpty(traces.get(position).getDetail())){
			holder.detailView.setVisibility(View.GONE);
		} else {
			holder.detailView.setVisibility(View.VISIBLE);
		}
			
		// Text is set even when hidden, which also clears an earlier row's detail on a reused
		// view.
		holder.detailView.setText(traces.get(position).getDetail());
		// The last row hides the line under it. Both branches set visibility because rows are
		// reused.
		if (position == traces.size() - 1)
			holder.timeBaseLine.setVisibility(View.GONE);
		else
			holder.timeBaseLine.setVisibility(View.VISIBLE);

		return convertView;
	}

	// 自定义dp转px的方法
	private int dpToPx(int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	static class TraceHolder {
		TextView dateView, titleView;
		View backgroundLineView;
		View timeBaseLine;
		ImageView iconView;
		RelativeLayout parentLayout;
		TextView detailView;
	}

}
