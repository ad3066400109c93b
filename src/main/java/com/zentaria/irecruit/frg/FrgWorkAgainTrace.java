/*
 * Shows the tracking of one recommendation record. onCreateView reads ITEM_ID from the arguments,
 * binds views, and sends the JSON returned by AppUtils.encryptJson through App.addRequest. On a
 * successful response it fills the header fields from the first record and, when that record has
 * log entries, lists them through TraceAdapter as a vertical timeline; a server error or network
 * failure instead shows a message. A progress dialog stays up from the start of the request until
 * either listener runs.
 */
package com.zentaria.irecruit.frg;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.RecordBean;
import com.zentaria.irecruit.bean.RecordItemBean;
import com.zentaria.irecruit.bean.RecordItemListBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//推荐记录跟踪页面
public class FrgWorkAgainTrace extends Fragment implements  View.OnClickListener{

	//tag值
	private  static final String TAG = "FrgWorkAgainTrace";
	
	private ListView traceList;
	private Context context;
	private App app;
	/**
	 * Sent as MenuItemId. It is an empty string when the fragment has no arguments.
	 */
	private String itemId;
	private TextView recNameView,hopeDateView,hopeFactoryView,statusView;
	private ProgressDialog progressDialog;
	
	private LinearLayout infoLayout,infoLayoutExtra;
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView =inflater.inflate(R.layout.frg_work_again_trace, container,false);
		itemId = (getArguments() == null)?"":getArguments().getString("ITEM_ID");
		context = getActivity();
		app = App.getInstance();
		initViews();
		loadTrace();
		return rootView;
		
	}

	
	//初始化组件控件
	private void initViews(){
		traceList = (ListView)rootView.findViewById(R.id.listview_trace);
		recNameView = (TextView)rootView.findViewById(R.id.tv_rec_name);
		hopeDateView = (TextView)rootView.findViewById(R.id.tv_hope_in_date);
		hopeFactoryView = (TextView)rootView.findViewById(R.id.tv_hope_factory);
		statusView = (TextView)rootView.findViewById(R.id.tv_rec_status);
		infoLayout = (LinearLayout)rootView.findViewById(R.id.ly_01);
		infoLayoutExtra = (LinearLayout)rootView.findViewById(R.id.ly_02);
	}
	
	
	//查询填单记录
	private void loadTrace(){
		traceList.setFocusable(false);//初始listview 默认获得焦点，滑动
		progressDialog = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("验证信息……");
		progressDialog.show();
		JSONObject jsonSend = new JSONObject();
		// If building or encrypting fails, jsonToSend stays an empty object and the request is
		// still sent.
		JSONObject jsonToSend = new JSONObject();
		try {
			jsonSend.put("Func", "Recommend-RecTracking");
			jsonSend.put("EmpNo", App.getInstance().getUserId());
			jsonSend.put("Type", "");
			jsonSend.put("MenuItemId", itemId);
			jsonSend.put("Year", "");
			jsonToSend = AppUtils.encryptJson(jsonSend);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Volley delivers both listeners on the main thread, so they can update views directly.
		final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, jsonToSend, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject responseInfo) {
						// When the bean is null, the dialog is dismissed and the screen stays
						// unchanged.
						RecordBean bean = ResponseParser.parseResponse(responseInfo).toRecordBean();
						progressDialog.dismiss();
						if(bean != null){
							String isOk = bean.getIsOk();
							String msg = bean.getMsg();
							// isOk "0" only shows msg as a toast, "1" fills the screen, and any
							// other value does nothing.
							if(isOk.equals("0")){
								ToastUtils.showToast(context, msg);
								
							}else if(isOk.equals("1")){
								// Only the first record is shown, and the two info layouts become
								// visible only when at least one record exists.
								if(bean.getListItem() != null && bean.getListItem().size() > 0){
									infoLayout.setVisibility(View.VISIBLE);
									infoLayoutExtra.setVisibility(View.VISIBLE);
									recNameView.setText(bean.getListItem().get(0).getRecName());
									hopeDateView.setText(bean.getListItem().get(0).getHopeIndate());
									hopeFactoryView.setText(bean.getListItem().get(0).getHopeFactory());
									statusView.setText(bean.getListItem().get(0).getRecStatus());
									// Without log entries no adapter is set, so the list stays
									// empty.
									if(bean.getListItem().get(0).getListBean() != null && bean.getListItem().get(0).getListBean().size() != 0 ){
										//设置适配器
										traceList.setAdapter(new TraceAdapter(context,bean.getListItem().get(0).getListBean()));
									}


								}


							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						ErrorHandler.handle(error, context);
					}
				});
		
		//设置请求的tag
		app.addRequest(request, TAG);
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * 内部类,用于显示填单节点
	 *
	 */
	protected class TraceAdapter extends BaseAdapter{

		private LayoutInflater inflater;

		/**
		 * Log entries in display order; position 0 is the top of the timeline.
		 */
		private List<RecordItemListBean> items;
		private Context context;

	    /**
	     * Holds a row's child views so a recycled row skips findViewById; it is stored in the
	     * row's tag.
	     */
	    class ViewHolder{
	    	TextView dateView = null;
	    	TextView descView = null;
	    	View upLine = null;
	    	View downLine = null;
	    	ImageView nodeImage = null;
	    	LinearLayout heightLayout = null;
	    	
	    	public ViewHolder(TextView dateView,TextView descView,View upLine,View downLine,ImageView nodeImage,LinearLayout heightLayout ){
	    		this.dateView = dateView;
	    		this.descView = descView;
	    		this.upLine = upLine;
	    		this.downLine = downLine;
	    		this.nodeImage = nodeImage;
	    		this.heightLayout = heightLayout;
	    	}
	    }
		public TraceAdapter(Context context,List<RecordItemListBean> items){
			this.context = context;
			this.items  = items;
			this.inflater = LayoutInflater.from(context);
		}
		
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
			View view = convertView;
			ViewHolder holder = null;
			// A row is inflated only when the ListView has no recycled view to reuse.
			if(view == null){
				view = inflater.inflate(R.layout.frg_work_again_trace_item, null);
				TextView dateView = (TextView)view.findViewById(R.id.tv_log_date);
				TextView descView = (TextView)view.findViewById(R.id.tv_rec_log_desc);
				View upLine = view.findViewById(R.id.view_up);
				View downLine = view.findViewById(R.id.view_down);
				ImageView nodeImage = (ImageView)view.findViewById(R.id.img_centent);
				 //用于获取下部高度的layout
				LinearLayout heightLayout = (LinearLayout)view.findViewById(R.id.ly_get_height);

				holder = new ViewHolder(dateView,descView,upLine,downLine,nodeImage,heightLayout);
				//设置tag
				view.setTag(holder	);
			}else{
				holder = (ViewHolder)view.getTag();
			}
			
			 RecordItemListBean bean = items.get(position);
			//设置事件获得文本
			holder.dateView.setText(bean.getLogDate());
			//设置事件描述
			holder.descView.setText(bean.getRecLogDesc());
			// Reset to visible on every call, because a recycled row may have been the last row
			// and had its line hidden.
			holder.downLine.setVisibility(View.VISIBLE);

			//设置显示不同颜色的node节点
			if(position < items.size() - 1){
				holder.nodeImage.setImageResource(R.drawable.red_yuan);
			}else{
				holder.nodeImage.setImageResource(R.drawable.gray_yuan);
				holder.downLine.setVisibility(View.INVISIBLE);
			}
			

			return view;
		}
	}
	
}
