/*
 * Lists the trainee's notices and opens the notice editor from the edit icon. onResume calls
 * loadData each time the screen comes to the front, so returning from the editor fetches the list
 * again. loadData checks the network, shows a progress dialog and posts an encrypted request. A
 * successful reply replaces the list field, and initData then attaches a fresh adapter that reads
 * that field for every row.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.TraineeNoticeList;
import com.zentaria.irecruit.bean.TraineeNoticeListItem;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.error.NetworkUtil;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知管理页面
 *
 */
public class AtyTraineeNotify extends AtyBase implements View.OnClickListener {

	private static final String TAG = "AtyTraineeNotify";
	private Button btn_back;
	private TextView title;
	private ImageView img_edit;
	private ListView lv_notify_info;
	private ProgressDialog progressDialog;
	
	/**
	 * Rows shown by the adapter. Each successful load replaces the whole list rather than
	 * appending to it.
	 */
	private List<TraineeNoticeListItem> list = new ArrayList<TraineeNoticeListItem>();
	/**
	 * The last parsed reply, overwritten by every response, including one that parses to null.
	 */
	private TraineeNoticeList notice_list = new TraineeNoticeList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_trainee_notify);
		
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate means the list is also refreshed after the editor
		// closes.
		loadData();
	}
	
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		img_edit = (ImageView) findViewById(R.id.img_edit);
		lv_notify_info = (ListView) findViewById(R.id.lv_notice_info);
		
		title.setText("通知管理");
		btn_back.setOnClickListener(this);
		img_edit.setOnClickListener(this);
	}
	
	private void loadData() {
		// 检查是否有可用的网络
		boolean networkOk = NetworkUtil.isNetworkAvailable(AtyTraineeNotify.this);
		// With no network nothing happens: no dialog, no request and no message.
		if (networkOk) {

			// An earlier dialog is dismissed first, so a repeated resume does not stack a second
			// dialog on top of the first.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = new ProgressDialog(AtyTraineeNotify.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("加载数据……");
			progressDialog.show();

			JSONObject json = new JSONObject();
	        // This starts as an empty object. If a put throws, encryptJson is skipped and this
	        // empty object is posted.
	        JSONObject jsonObject = new JSONObject();
	        try {
				json.put("Func", "Cadet-GetNotice");
				json.put("UserNo", App.getInstance().getUserId());
				jsonObject = AppUtils.encryptJson(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(JsonRequest.Method.POST, ApiUrls.iRecruitApiUrl,jsonObject,
	                new Response.Listener<JSONObject>() {
	                    public void onResponse(JSONObject response) {
	                    	handleResponse(response);
	                    };
	                    public void handleResponse(JSONObject response) {
	                    	notice_list = ResponseParser.parseResponse(response).toTraineeNoticeList();
	                    	// The dialog is dismissed before the null check, so it also closes
	                    	// when the reply parses to null.
	                    	progressDialog.dismiss();
	                    	if (notice_list != null) {
	                            String result = notice_list.getIsOk();
	                            String msg = notice_list.getMsg();
	                            // IsOk "0" shows the server message, and IsOk "1" with a non-null
	                            // list swaps in that list. Any other value, or a null list, leaves
	                            // the screen unchanged.
	                            if(result.equals("0")){
	                                ToastUtils.showToast(AtyTraineeNotify.this, msg);
	                            } else if(result.equals("1")){
	                                if(notice_list.getTraineeNoticeList_list() != null){
	                                	list = notice_list.getTraineeNoticeList_list();
	                                	initData();
	                                }
	                            }
	                        }	
	                    }
	                },
	                new Response.ErrorListener() {
	                    @Override
	                    public void onErrorResponse(VolleyError error) {
	                    	// On a network or server error the dialog is closed, and ErrorHandler
	                    	// decides what the user sees.
	                    	progressDialog.dismiss();
	                        ErrorHandler.handleError(error,AtyTraineeNotify.this);
	                    }
	                });
	        // 将请求添加到请求队列中
	        app.addRequest(jsonArrayRequest, TAG);	
		}
	}
	
	/**
	 * A new adapter is set each time instead of notifying the old one. The adapter reads the list
	 * field on every call, so it shows the list as it stands.
	 */
	private void initData() {
		lv_notify_info.setAdapter(new NotifyListAdapter());
	}
	
	/**
	 * Adapter over the activity's list field: one row per notice, with the row position used as
	 * its id.
	 */
	protected class NotifyListAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NotifyViewHolder holder = null;
			View view = null;
			TextView txt_title = null;
			TextView txt_notify = null;
			TextView txt_time = null;
			TextView txt_content = null;
			// New rows are inflated and their four text views kept in a holder stored as the
			// view's tag. Recycled rows take their views from that tag and skip the lookups.
			if (convertView == null) {
				view = LayoutInflater.from(AtyTraineeNotify.this).inflate(R.layout.aty_trainee_notice_item, null);
				txt_title = (TextView) view.findViewById(R.id.tv_title);
				txt_notify = (TextView) view.findViewById(R.id.tv_author);
				txt_time = (TextView) view.findViewById(R.id.tv_time);
				txt_content = (TextView) view.findViewById(R.id.tv_content);
				holder = new NotifyViewHolder(txt_title, txt_notify, txt_time, txt_content);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (NotifyViewHolder) view.getTag();
				txt_title = holder.titleView;
				txt_notify = holder.authorView;
				txt_time = holder.timeView;
				txt_content = holder.contentView;
			}
			// Every bind writes all four fields, so a recycled row keeps no text from the notice
			// it showed before.
			TraineeNoticeListItem item = list.get(position);
			txt_title.setText(item.getNoticeTitle());
			txt_notify.setText(item.getNoticeFrom());
			txt_time.setText(item.getNoticeTime());
			txt_content.setText(item.getNoticeContent());
			return view;
		}
		
		class NotifyViewHolder {
			TextView titleView = null;
			TextView authorView = null;
			TextView timeView = null;
			TextView contentView = null;
			
			public NotifyViewHolder(TextView tit, TextView auth, TextView time, TextView cont) {
				this.titleView = tit;
				this.authorView = auth;
				this.timeView = time;
				this.contentView = cont;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		// Opens the editor. When it closes, onResume reloads this list.
		case R.id.img_edit:
			Intent intent = new Intent(AtyTraineeNotify.this, AtyTraineeNotifyEditor.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
}
