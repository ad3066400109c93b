/*
 * Shows the signed-in user's dispatch tracking as a list of traces, each with a nested timeline of
 * its steps. Creating the view posts a Dispatch-DisTracking request; when the flag is "1" and the
 * list is not empty, DispatchTraceAdapter is bound to the list view. Each trace row shows name,
 * enrollment date, recruit point and status, and binds its steps to a nested MyListView through
 * DispatchTraceItemAdapter. An arrow in the row collapses or expands that nested list. Flag "0"
 * toasts the server message, and request errors go to ErrorHandler.
 */
package com.zentaria.irecruit.frg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.DispatchTrace;
import com.zentaria.irecruit.bean.DispatchTraceList;
import com.zentaria.irecruit.bean.DispatchTraceListItem;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.MyListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FrgDispatchTrace extends Fragment implements View.OnClickListener {

	private static final String TAG = "FrgDispatchTrace";

	private View rootView = null;
	private Context context = null;
	private App app = null;
	private ListView listView = null;

	/**
	 * Set to true in onCreateView, just before the trace request is sent.
	 */
	private boolean loaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_dispatch_trace, container,
				false);
		context = this.getActivity();
		app = App.getInstance();
		loaded = true;
		initViews();
		// The request is sent on every onCreateView, so the list reloads each time the view is
		// recreated.
		loadTrace();
		return rootView;
	}

	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.listview_trace);
	}

	private void loadTrace() {
		listView.setFocusable(false);
		JSONObject object=new JSONObject();
		JSONObject object2=new JSONObject();
		try {
			// Only Func and UserNo are sent, so which traces come back depends on the user number
			// alone.
			object.put("Func", "Dispatch-DisTracking");
			object.put("UserNo",App.getInstance().getUserId());
			object2= AppUtils.encryptJson(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(1,
				ApiUrls.iRecruitApiUrl,object2,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject respJson) {

							DispatchTrace trace = ResponseParser.parseResponse(respJson).toDispatchTrace();
							if (trace != null) {
								String isOk = trace.getIsOk();
								String msg = trace.getMsg();
								// A flag other than "0" or "1", or flag "1" with an empty list,
								// changes nothing, so the list keeps whatever adapter it had.
								if (isOk.equals("0")) {

									ToastUtils.showToast(context,msg);

								} else if (isOk.equals("1")) {
									if (trace.getList()!=null&&trace.getList().size()>0)
									{
										listView.setAdapter(new DispatchTraceAdapter(context,
												trace.getList()));
									}
								}
							}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ErrorHandler.handleError(volleyError,context);
			}
		});
		app.addRequest(request, TAG);
	}



	@Override
	public void onClick(View v) {

	}


	/**
	 * Binds one row per trace; each row gets its own nested adapter over that trace's steps.
	 */
	protected class DispatchTraceAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater inflater = null;

		/**
		 * Keeps the expand state in the arrow's tag, 1 for expanded and 2 for collapsed, and flips
		 * the nested list's visibility and the arrow icon together.
		 */
		private class ExpandClickListener implements View.OnClickListener {
			private ImageView arrowImage = null;
			private MyListView itemListView = null;

			public ExpandClickListener(ImageView arrowImage, MyListView itemListView) {
				this.arrowImage = arrowImage;
				this.itemListView = itemListView;
			}

			@Override
			public void onClick(View v) {
				// The tag is compared with the autoboxed Integer 1; getView and this listener only
				// ever store Integer 1 or 2 there.
				if (arrowImage.getTag().equals(1)) {
					itemListView.setVisibility(View.GONE);
					arrowImage.setTag(2);
					arrowImage.setImageResource(R.drawable.to_right);
				} else {
					itemListView.setVisibility(View.VISIBLE);
					arrowImage.setTag(1);
					arrowImage.setImageResource(R.drawable.to_down);
				}
			}
		}

		/**
		 * Stored as the row view's tag so a recycled row can reuse its looked-up views instead of
		 * calling findViewById again.
		 */
		class TraceViewHolder {
			TextView nameText = null;
			TextView dateText = null;
			TextView addressText = null;
			TextView statusText = null;
			ImageView expandImage = null;
			MyListView itemListView = null;

			public TraceViewHolder(TextView nameText, TextView dateText, TextView addressText,
									 TextView statusText, ImageView expandImage, MyListView itemListView) {
				this.nameText = nameText;
				this.dateText = dateText;
				this.addressText = addressText;
				this.statusText = statusText;
				this.expandImage = expandImage;
				this.itemListView = itemListView;
			}
		}

		public DispatchTraceAdapter(Context context, List<DispatchTraceList> traces) {
			this.context = context;
			this.traces = traces;
			this.inflater = LayoutInflater.from(context);
		}

		private List<DispatchTraceList> traces;

		@Override
		public int getCount() {
			// The fragment only builds this adapter with a non-null, non-empty list.
			return this.traces.size();
		}

		@Override
		public Object getItem(int position) {
			return this.traces.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView nameText = null;
			TextView dateText = null;
			TextView addressText = null;
			TextView statusText = null;
			ImageView expandImage = null;
			MyListView itemListView = null;
			// A fresh row is inflated and its views are stored in a holder; a recycled row takes
			// its views back from the holder.
			if (convertView == null) {
				convertView = this.inflater.inflate(
						R.layout.frg_dispatch_trace_item, null);
				nameText = (TextView) convertView.findViewById(R.id.tv_user_name);
				dateText = (TextView) convertView.findViewById(R.id.tv_trace_date);
				addressText = (TextView) convertView.findViewById(R.id.tv_address);
				statusText = (TextView) convertView.findViewById(R.id.tv_trace_status);
				expandImage = (ImageView) convertView.findViewById(R.id.img_trace_show);
				itemListView = (MyListView) convertView.findViewById(R.id.listview_trace_item);
				convertView.setTag(new TraceViewHolder(nameText, dateText, addressText, statusText, expandImage, itemListView));
			} else {
				TraceViewHolder holder = (TraceViewHolder) convertView
						.getTag();
				nameText = holder.nameText;
				dateText = holder.dateText;
				addressText = holder.addressText;
				statusText = holder.statusText;
				expandImage = holder.expandImage;
				itemListView = holder.itemListView;
			}
			DispatchTraceList trace = this.traces.get(position);
			nameText.setText(trace.getDisName());
			dateText.setText(trace.getEnrollDate());
			addressText.setText(trace.getRecruitPoint());
			statusText.setText(trace.getStatusDesc());
			// Setting a null adapter for a trace without steps clears steps left on a recycled row
			// by the trace it showed before.
			if(trace.getList()!=null&&trace.getList().size()>0) {
				itemListView.setAdapter(new DispatchTraceItemAdapter(this.context,trace.getList()));
			} else {
				itemListView.setAdapter(null);
			}
			// Each bind resets the row to expanded and attaches a new listener, because a recycled
			// row would otherwise keep the previous trace's collapsed state and its listener
			// pointing at that state.
			expandImage.setTag(1);
			expandImage.setImageResource(R.drawable.to_down);
			itemListView.setVisibility(View.VISIBLE);
			expandImage.setOnClickListener(new ExpandClickListener(expandImage, itemListView));
			return convertView;
		}

	}

	/**
	 * Binds the steps of one trace as a vertical timeline: a dot per step, with a connector line
	 * down to the next step.
	 */
	protected class DispatchTraceItemAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater inflater = null;

		/**
		 * Holder for a step row's views, kept as the row's tag like TraceViewHolder.
		 */
		class ItemViewHolder {
			TextView flowText = null;
			TextView detailText = null;
			TextView statusText = null;
			View lineUp = null;
			View lineDown = null;
			ImageView dotImage = null;

			public ItemViewHolder(TextView flowText, TextView detailText, TextView statusText, View lineUp,View lineDown,ImageView dotImage) {
				this.flowText = flowText;
				this.detailText = detailText;
				this.statusText = statusText;
				this.lineUp = lineUp;
				this.lineDown =lineDown;
				this.dotImage =dotImage;
			}
		}

		public DispatchTraceItemAdapter(Context context, List<DispatchTraceListItem> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}

		private List<DispatchTraceListItem> items;

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView flowText = null;
			TextView detailText = null;
			TextView statusText = null;
			View lineUp = null;
			View lineDown = null;
			ImageView dotImage = null;
			// A fresh step row is inflated and its views are stored in the holder; a recycled row
			// reads them back from the holder.
			if (convertView == null) {
				convertView = this.inflater.inflate(
						R.layout.frg_dispatch_trace_item_item, null);
				flowText = (TextView) convertView.findViewById(R.id.tv_act_date);
				detailText = (TextView) convertView.findViewById(R.id.tv_rew_desc);
				statusText = (TextView) convertView.findViewById(R.id.tv_rew_status);
				lineUp=convertView.findViewById(R.id.view_up);
				lineDown=convertView.findViewById(R.id.view_down);
				dotImage=(ImageView)convertView.findViewById(R.id.img_centent);
				convertView.setTag(new ItemViewHolder(flowText, detailText, statusText,lineUp,lineDown,dotImage));
			} else {

				ItemViewHolder holder = (ItemViewHolder) convertView
						.getTag();
				flowText = holder.flowText;
				detailText = holder.detailText;
				statusText = holder.statusText;
				lineUp=holder.lineUp;
				lineDown=holder.lineDown;
				dotImage=holder.dotImage;
			}
			DispatchTraceListItem itme = this.items.get(position);
			flowText.setText(itme.getFlowDesc());
			detailText.setText(itme.getDetailDesc());

			// the last step shows a gray dot and no line below it
			if(position<items.size()-1) {
				// With three steps, positions 0 and 1 get the red dot and a visible line down, and
				// only position 2, the index items.size()-1, takes the other branch.
				dotImage.setImageResource(R.drawable.red_yuan);
				lineDown.setVisibility(View.VISIBLE);
			}else {
				dotImage.setImageResource(R.drawable.gray_yuan);
				lineDown.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

	}

}
