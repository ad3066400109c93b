/*
 * Shows the signed-in user's saved micro-courses and lets them remove some. onCreate builds the
 * views and starts a GET whose results are appended to the shared list that CollectAdapter
 * renders. Tapping the edit text toggles edit mode: row checkboxes appear, and their listeners
 * record selected rows as POSITION/DATA_ID maps in checked. The select-all checkbox drives every
 * tracked row checkbox. Delete sends the selected ids in one request and, on success, removes
 * those rows locally. Requests are queued under TAG so leaving with back cancels them.
 */
package com.zentaria.irecruit.microclass.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.microclass.bean.CollectInfo;
import com.zentaria.irecruit.microclass.bean.MicroCollectResult;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微型课程我的收藏(Activity)
 */
public class AtyMicroClassCollect extends AtyBase implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = AtyMicroClassCollect.class.getSimpleName();
	private TextView title;
	private TextView tv_edit;
	private ListView lv;
	private Button btn_back;
	private Context context;
	private RelativeLayout micro_delete_select;
	private ProgressBar refresh_my_collect_load_progressbar;
	private LinearLayout micro_select_all;
	private TextView delete;
	private List<CollectInfo> list = new ArrayList<CollectInfo>();
	private CollectAdapter pAdapter = null;
	/**
	 * Read by getView to decide whether row checkboxes are shown and tracked.
	 */
	private boolean is_edit = false;
	private CheckBox item_cb_list;
	/**
	 * Row checkboxes bound while in edit mode, so select-all can reach them; created on entering
	 * edit mode.
	 */
	private List<CheckBox> list_checkBox;
	/**
	 * One map per selected row holding POSITION and DATA_ID; stays null until edit mode is first
	 * entered.
	 */
	private List<Map<String,Object>> checked;
	private static final String DATA_ID = "DATA_ID";
	private static final String POSITION = "POSITION";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.aty_micro_class_my_collect);
		context = this;
		initView();
		mircroCollectAsync();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("我的收藏");
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		btn_back = (Button) findViewById(R.id.btn_back);
		micro_delete_select = (RelativeLayout) findViewById(R.id.micro_delete_select);
		refresh_my_collect_load_progressbar = (ProgressBar) findViewById(R.id.refresh_my_collect_load_progressbar);
		micro_select_all = (LinearLayout) findViewById(R.id.micro_select_all);
		delete = (TextView) findViewById(R.id.delete);
		lv = (ListView) findViewById(R.id.lv);
		item_cb_list = (CheckBox) findViewById(R.id.item_cb_list);
		lv.setOnItemClickListener(this);
		tv_edit.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		micro_select_all.setOnClickListener(this);
		delete.setOnClickListener(this);
		item_cb_list.setOnCheckedChangeListener(new SelectAllListener());
	}

	private void mircroCollectAsync() {
		refresh_my_collect_load_progressbar.setVisibility(View.VISIBLE);
		// The user id and device IMEI go into the URL encrypted and then URL-encoded, so
		// characters the encryption produces cannot break the query string.
		String url = String.format(ApiUrls.gmccUrl,
				URLEncoder.encode(AppUtils.encrypt(App.getInstance().getUserId())),
				URLEncoder.encode(AppUtils.getEncryptedImei(this)));
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() { 
			@Override
			public void onResponse(JSONObject response) {
				refresh_my_collect_load_progressbar.setVisibility(View.GONE);
				JsonResultParser2 jsonParser = new JsonResultParser2(response);
				MicroCollectResult result = jsonParser.parseMyCourseCollect();
				// A null result means the response could not be parsed, which is reported as a
				// server error.
				if (result != null) {
					String isOk = result.getIsOk(); 
					if (!TextUtils.isEmpty(isOk)) {
						// "0" and "2" only show the server message and disable editing, since
						// there is nothing to edit.
						if ("0".equals(isOk)) {
							ToastUtils.showToast(context,
									result.getMsg());
							tv_edit.setClickable(false);
						} else if ("1".equals(isOk)) {
							tv_edit.setClickable(true);
							// The first response creates the adapter over the same list object;
							// later responses append to that list and just refresh.
							if(pAdapter == null){
								if(list != null){
									list.addAll(result.getMicroiCollectInfo_list());
								}else{
									list = new ArrayList<CollectInfo>();
								}
								pAdapter = new CollectAdapter(context, list);
								lv.setAdapter(pAdapter);
							}else{
								if(list != null){
									for(CollectInfo info : result.getMicroiCollectInfo_list()){
										list.add(info);
									}
								}
								pAdapter.notifyDataSetChanged();
							}
						} else if ("2".equals(isOk)) {
							ToastUtils.showToast(context,
									result.getMsg());
							tv_edit.setClickable(false);
						} else if ("5".equals(isOk)) {
							ExitDialog dialog = new ExitDialog(context,
									result.getMsg());
							dialog.setCallback(new ExitDialog.ExitCallback() {
								@Override
								public void onCancel() {
								}
								@Override
								public void onConfirm() {
									App.getInstance().finishAllActivities();
								}
							});
							dialog.show();
						}
					}
				} else {
					// 服务器错误
					refresh_my_collect_load_progressbar.setVisibility(View.GONE);
					ToastUtils.showToast(context,getResources().getString(R.string.server_error));
				}
			}
		}, new Response.ErrorListener() { 
			@Override
			public void onErrorResponse(VolleyError error) {
				refresh_my_collect_load_progressbar.setVisibility(View.GONE);
				ErrorHandler.handleError(error, context);
			} 
		}); 
		// Tagging with TAG lets onBackPressed cancel this request if the user leaves first.
		app.addRequest(jsonRequest, TAG);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps open the course only outside edit mode, where the label reads "编辑"; in edit mode
		// taps do nothing here.
		if(tv_edit.getText().equals("编辑")){
			Intent intent = new Intent();
			intent.setClass(this, AtyMicroClassDetail.class);
			intent.putExtra("COURSE_DETAIL_URL", list.get(position).getDetailUrl());
			intent.putExtra("SCH_ID", list.get(position).getSchId());
			intent.putExtra("COURSE_ID", list.get(position).getCourseId());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_edit:
			// The label text doubles as the mode flag, so it must stay in step with is_edit.
			if (tv_edit.getText().equals("编辑")) {
				micro_delete_select.setVisibility(View.VISIBLE);
				tv_edit.setText("完成");
				is_edit=true;
				// Entering edit mode starts with fresh lists, so earlier selections are dropped.
				list_checkBox=new ArrayList<CheckBox>();
				checked = new ArrayList<Map<String,Object>>();
				
			} else if (tv_edit.getText().equals("完成")) {
				micro_delete_select.setVisibility(View.GONE);
				tv_edit.setText("编辑");
				is_edit=false;
				// Unchecking select-all first unchecks every tracked row checkbox, whose listeners
				// remove their entries from checked, before the tracked list is emptied.
				item_cb_list.setChecked(false);
				list_checkBox.clear();
			}
			if(pAdapter!=null){
				// Redrawing rebinds each row so checkboxes show or hide for the new mode.
				dataChanged();
			}
			break;
		case R.id.btn_back:
			this.onBackPressed();
			break;
		case R.id.delete:
			if (getNetworkstate()) {
				try {
					if(checked.size()>0){
						String old_url = "";
						// Joins the selected ids with commas and trims the last one, e.g. ids 12
						// and 7 give "12,7", which is then encrypted as a single parameter.
						for(Map<String,Object> result : checked){
							old_url += result.get(DATA_ID)+",";
						}
						if(!TextUtils.isEmpty(old_url)){
							old_url = old_url.substring(0, old_url.length()-1);
						}
						String url = String.format(ApiUrls.dmccUrl,
								URLEncoder.encode(AesCrypto.encrypt(App.getInstance().getUserId())),
								URLEncoder.encode(AppUtils.getEncryptedImei(this)),
								URLEncoder.encode(AesCrypto.encrypt(old_url)));
						deleteMyCollectAsync(url);
					}else{
						ToastUtils.showToast(this, "请勾选删除项");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				new NetworkErrorDialog(context).show();
			}
			break;
		default:
			break;
		}
	}
	
	class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				for(CheckBox checkBox : list_checkBox){
					checkBox.setChecked(true);
				}
			}else{
				for(CheckBox checkBox : list_checkBox){
					checkBox.setChecked(false);
				}
			}
		}
		
	}
	private void dataChanged(){
		pAdapter.notifyDataSetChanged();
	}
	
	//删除操作
	private void deleteMyCollectAsync(String url){
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() { 
			@Override
			public void onResponse(JSONObject response) {
				JsonResultParser2 jsonParser = new JsonResultParser2(response);
				CommonResult result = jsonParser.parseDeleteCollectResult();
				if (result!=null) {
					if (result.getIsOk().equals("1")) {
						ToastUtils.showToast(context, result.getMsg());
						// Copies the selected positions out of checked before the list changes.
						int[] pos = new int[checked.size()];
						int n = 0;
						for(Map<String,Object> result1 : checked){
							pos[n] = (Integer) result1.get(POSITION);
							n++;
						}
						
						// Rows are first gathered by position and then removed by object: removing
						// by index would shift later rows, e.g. removing positions 0 then 2 would
						// hit the row originally at 3.
						List<CollectInfo> s = new ArrayList<CollectInfo>();
						for(int i=0; i<pos.length; i++){
							s.add(list.get(pos[i]));
						}
						for(int i=0; i<pos.length; i++){
							list.remove(s.get(i));
						}
						// Positions held in checked are stale once rows are removed, so the
						// selection is reset.
						checked.clear();
						list_checkBox.clear();
						if(item_cb_list.isChecked()){
							item_cb_list.setChecked(false);
						}
						dataChanged();
					} else if(result.getIsOk().equals("5")){
						ExitDialog dialog = new ExitDialog(context, result.getMsg());
						dialog.setCallback(new ExitDialog.ExitCallback() {

							@Override
							public void onCancel() {
								
							}

							@Override
							public void onConfirm() {
								app.finishAllActivities();
							}
						});
						dialog.show();
					}else{
						ToastUtils.showToast(context, result.getMsg());
					}
				} else{
					new NetworkErrorDialog(context).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorHandler.handleError(error, context);
			} 

		});
		app.addRequest(jsonRequest, TAG);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes this activity from the app's list and cancels requests queued under TAG.
		app.removeActivityAndCancel(this, TAG);
	}
	
	protected class CollectAdapter extends BaseAdapter {

		private Context context;
		/**
		 * Same list object as the activity's list, so appends and removals there show after
		 * notifyDataSetChanged.
		 */
		private List<CollectInfo> items;
		private LayoutInflater inflater;

		public CollectAdapter(Context _context, List<CollectInfo> mlist){
			context = _context;
			items = mlist;
			inflater = LayoutInflater.from(context);
		}

		class ViewHolder {
			CheckBox checkBox;
			NetworkImageView image;
			TextView name;
			TextView time;

			public ViewHolder() {
				checkBox = null;
				image = null;
				name = null;
				time = null;
			}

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
		public long getItemId(int id) {
			return id;
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(final int pos, View convertView, ViewGroup parent) {
			View v;
			ViewHolder holder;
			// Standard view-holder reuse: the row is inflated once and its child views cached in
			// the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.aty_micro_class_my_collect_item,null);
				holder.checkBox = (CheckBox) v.findViewById(R.id.item_cb);
				holder.image = (NetworkImageView) v.findViewById(R.id.class_image);
				holder.name = (TextView) v.findViewById(R.id.class_name);
				holder.time = (TextView) v.findViewById(R.id.class_time);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}

			// 图片
			String pic = items.get(pos).getImageUrl();
			holder.image.setDefaultImageResId(R.drawable.banner_default);
			holder.image.setDefaultImageResId(R.drawable.banner_default);
			holder.image.setImageUrl(pic, app.getImageLoader());
			// Integer division truncates at each step; e.g. a first value of 1080 gives width
			// (1080/5)*2 = 432 and height (432/5)*3 = 86*3 = 258.
			int img_width = ((app.getIntegerList().get(0))/5)*2;
			int img_height = (img_width/5)*3;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					img_width, img_height);
			holder.image.setLayoutParams(params);
			//课程名称
			if(items.get(pos).getCourseName()!=null){
				holder.name.setText(items.get(pos).getCourseName());
			}
			//课时
			if (items.get(pos).getMinutes()!=null & items.get(pos).getClassHours()!=null) {
				holder.time.setText(items.get(pos).getClassHours()+"课时，"+items.get(pos).getMinutes()+"分钟");
			}
			if(is_edit){
				holder.checkBox.setVisibility(View.VISIBLE);
				// Every bind in edit mode adds the row's checkbox, so a recycled checkbox can
				// appear in the list more than once.
				list_checkBox.add(holder.checkBox);
			}else{
				holder.checkBox.setVisibility(View.GONE);
			}
			// Detaching the listener before restoring the checked state keeps the restore from
			// adding or removing entries in checked.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(is_edit && isRowChecked(pos));
			// A new listener is attached per bind because a recycled view now shows a different
			// position.
			holder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(pos));
			return v;
		}
		/**
		 * Builds a map with the same keys as ItemCheckListener so HashMap equality matches a
		 * stored entry with the same position and data id; false before edit mode has created
		 * checked.
		 */
		private boolean isRowChecked(int pos) {
			Map<String, Object> map = new HashMap<String,Object>();
			map.put(POSITION, pos);
			map.put(DATA_ID, items.get(pos).getDataId());
			return checked != null && checked.contains(map);
		}
		class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
			int position;
			public ItemCheckListener(int _pos) {
				position = _pos;
			}
			/**
			 * Add and remove both use a freshly built map, so remove relies on map equality to
			 * find the entry stored when the box was checked.
			 */
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					Map<String, Object> map = new HashMap<String,Object>();
					map.put(POSITION, position);
					map.put(DATA_ID, items.get(position).getDataId());
					checked.add(map);
				}else{
					Map<String, Object> map = new HashMap<String,Object>();
					map.put(POSITION, position);
					map.put(DATA_ID, items.get(position).getDataId());
					checked.remove(map);
				}
			}
			
		}
		
	};
}
