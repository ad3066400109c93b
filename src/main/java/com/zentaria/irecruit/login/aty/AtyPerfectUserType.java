/*
 * Shows a list of user types fetched from the server and returns the chosen one to the calling
 * screen. onCreate reads the previously chosen type id and wires the views, then posts an
 * encrypted request. The response refills the shared list, marks the entry whose id matches as
 * selected, and creates or refreshes UserTypeAdapter. The activity and the adapter share that one
 * list and its IsSelect flags. Tapping a row sets the flags and returns at once with result 101
 * and the row under "USERTYPE". The back button scans the flags and returns 101 with the selected
 * entry, or 102 when none is selected.
 */
package com.zentaria.irecruit.login.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.PerfectBean;
import com.zentaria.irecruit.bean.PerfectUserTypeBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 选择用户类型
 *
 */
public class AtyPerfectUserType extends AtyBase implements View.OnClickListener{

	/**
	 * Used both as the tag every request here is queued under and as the tag handed over again in
	 * onBackPressed, so all of this screen's requests share one tag.
	 */
	private static final String TAG=AtyPerfectUserType.class.getSimpleName();
	
	private TextView title=null;
	private Button btn_back=null;
	
	private ListView listview_type=null;
	/**
	 * The only list behind the adapter. It is cleared and refilled in place, so the adapter, which
	 * holds the same reference, shows new data after notifyDataSetChanged.
	 */
	private List<PerfectUserTypeBean> list=new ArrayList<PerfectUserTypeBean>();
	private UserTypeAdapter adapter=null;
	
	/**
	 * Type chosen earlier, from the "TYPEID" extra. When it is null or empty, the IsSelect values
	 * from the server are kept as they are.
	 */
	private String typeId=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_perfect_user_type);
		
		// Read before initData so the response handler can preselect the matching row.
		typeId=getIntent().getStringExtra("TYPEID");
		
		initView();
		initData();
	}
	
	/**
	 * 初始化View
	 */
	private void initView(){
		title=(TextView)findViewById(R.id.title);
		btn_back=(Button)findViewById(R.id.btn_back);
		listview_type=(ListView)findViewById(R.id.listview_type);
		
		title.setText("选择用户类型");
		
		btn_back.setOnClickListener(this);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("Func", "AccountIII-GetUserTypeList");
			jsonObject.put("AccountId", App.getInstance().getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Only the output of AppUtils.encryptJson is sent; the plain object is never posted.
		JSONObject jsonObjectRaw=AppUtils.encryptJson(jsonObject);
		
		// 1 = POST
		JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl, jsonObjectRaw,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						handleUserTypeList(response);
					}

					protected void handleUserTypeList(JSONObject response) {
						
						// A null bean means the response could not be turned into a result, and
						// only the generic server_error toast is shown.
						PerfectBean perfectBean=ResponseParser.parseResponse(response).toPerfectUserTypes();
						if(perfectBean!=null){
							// IsOk "1" is success, while "2" and "0" show the server message. Any
							// other value does nothing. On success, an empty or missing list
							// leaves the old list and adapter untouched.
							if(perfectBean.getIsOk().equals("1")){
								if(perfectBean.getUserTypeList()!=null && perfectBean.getUserTypeList().size()>0){
									list.clear();
									list.addAll(perfectBean.getUserTypeList());
									
									// Example: with typeId "3" and types "1", "3", "5", only the
									// second is marked "1" and the others "0", overriding whatever
									// the server sent.
									if(typeId!=null && !typeId.equals("")){
										for(int i=0;i<list.size();i++){
											if(typeId.equals(list.get(i).getTypeID())){
												list.get(i).setIsSelect("1");
											}else{
												list.get(i).setIsSelect("0");
											}
										}
									}
									
									// The adapter is created on the first non-empty response.
									// Later responses only refresh it, since it already holds this
									// same list.
									if(adapter==null){
										adapter=new UserTypeAdapter(AtyPerfectUserType.this, list);
										listview_type.setAdapter(adapter);
									}else{
										adapter.notifyDataSetChanged();
									}
								}
							}else if(perfectBean.getIsOk().equals("2")){
								ToastUtils.showToast(AtyPerfectUserType.this, perfectBean.getMsg());

							}else if(perfectBean.getIsOk().equals("0")){
								ToastUtils.showToast(AtyPerfectUserType.this, perfectBean.getMsg());
							}
						}else{
							ToastUtils.showToastRes(AtyPerfectUserType.this, R.string.server_error);
						}
					
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error,AtyPerfectUserType.this);
					}
				});
		
		app.addRequest(jsonObjectRequest, TAG);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super, which begins finishing. It passes this activity and TAG to the app
		// object, the same tag each request here was added with.
		app.removeActivityAndCancel(this, TAG);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			PerfectUserTypeBean selectBean=null;
			// The loop has no break, so if more than one row is marked "1", the last one is
			// returned.
			for(int i=0;i<list.size();i++){
				if(list.get(i).getIsSelect().equals("1")){
					selectBean=list.get(i);
				}
			}
			
			if(selectBean!=null){
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putSerializable("USERTYPE", selectBean);
				intent.putExtras(bundle);
				// setResult runs before onBackPressed so the result is in place before the
				// activity finishes. The 102 result carries no extras.
				setResult(101,intent);
			}else{
				setResult(102);
			}
			
			onBackPressed();
			break;
		}
	}
	
	/**
	 * 用户类型适配器
	 *
	 */
	protected class UserTypeAdapter extends BaseAdapter{
		
		private Context context=null;
		private List<PerfectUserTypeBean> items=null;
		private LayoutInflater inflater=null;
		
		public UserTypeAdapter(Context context,List<PerfectUserTypeBean> items){
			this.context=context;
			// Keeps the caller's list reference, not a copy, so the activity's changes appear
			// after notifyDataSetChanged.
			this.items=items;
			this.inflater=LayoutInflater.from(context);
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

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			
			// Row views are inflated only when ListView has none to recycle. The holder stored as
			// the tag spares repeated findViewById calls.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.aty_perfect_user_type_item, null);
				
				RelativeLayout rl_01=(RelativeLayout)convertView.findViewById(R.id.rl_01);
				ImageView img_select=(ImageView)convertView.findViewById(R.id.img_select);
				TextView tv_name=(TextView)convertView.findViewById(R.id.tv_name);
				
				viewHolder=new ViewHolder(rl_01, img_select, tv_name);
				convertView.setTag(viewHolder);
				
			}else{
				viewHolder=(ViewHolder)convertView.getTag();
			}
			
			PerfectUserTypeBean bean=items.get(position);
			viewHolder.nameText.setText(bean.getTypeName());
			// Both branches set both the image visibility and the text colour. A recycled row
			// would otherwise keep the look of the row it showed before.
			if(bean.getIsSelect().equals("1")){
				viewHolder.selectImage.setVisibility(View.VISIBLE);
				viewHolder.nameText.setTextColor(Color.parseColor("#DE2526"));
			}else{
				viewHolder.selectImage.setVisibility(View.GONE);
				viewHolder.nameText.setTextColor(Color.parseColor("#000000"));
			}
			
			// A new listener is bound each time, so a recycled row's click refers to the position
			// it currently shows.
			viewHolder.rootLayout.setOnClickListener(new ItemClickListener(position));
			
			return convertView;
		}
		
		/**
		 * 内部视图容器
		 *
		 */
		class ViewHolder{
			RelativeLayout rootLayout=null;
			ImageView selectImage=null;
			TextView nameText=null;
			
			public ViewHolder(RelativeLayout rootLayout,ImageView selectImage,TextView nameText){
				this.rootLayout=rootLayout;
				this.selectImage=selectImage;
				this.nameText=nameText;
			}
		}
		
		/**
		 * item点击事件
		 *
		 */
		private class ItemClickListener implements View.OnClickListener{

			private int position=0;
			
			public ItemClickListener(int position){
				this.position=position;
			}
			
			@Override
			public void onClick(View v) {
				// Exactly one item ends up "1": the tapped position. Every other item is reset to
				// "0".
				for(int i=0;i<items.size();i++){
					if(i==position){
						items.get(i).setIsSelect("1");
					}else{
						items.get(i).setIsSelect("0");
					}
				}
				// Uses the activity's adapter field, which is this adapter once the response
				// handler has created it.
				adapter.notifyDataSetChanged();
				
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putSerializable("USERTYPE", items.get(position));
				intent.putExtras(bundle);
				// Returns at once with the tapped item, the same result the back button would
				// build for this selection.
				setResult(101,intent);
				onBackPressed();
			}	
		}
	}
	
}
