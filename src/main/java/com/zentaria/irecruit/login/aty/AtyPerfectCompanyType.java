/*
 * Screen that lists companies for a user type and returns the one the user picks. onCreate reads
 * TYPEID and the currently chosen COMPANYID, then initData posts an encrypted request, fills the
 * shared list and marks the company whose id matches. The adapter draws that same list, and
 * tapping a row marks only that row and closes with result 201 and the company under "COMPANY".
 * The back button returns the last marked entry the same way, or result 202 when none is marked.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.PerfectBean;
import com.zentaria.irecruit.bean.PerfectCompanyBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择企业名称
 * */
public class AtyPerfectCompanyType extends AtyBase implements View.OnClickListener {

	private final static String TAG = AtyPerfectCompanyType.class.getSimpleName();
	private ListView listview_company;
	private Button btn_back;
	private TextView title;
	//数据
	private List<PerfectCompanyBean> list = new ArrayList<PerfectCompanyBean>();
	private CompanyAdapter adapter = null;
	/**
	 * Extras from the caller: the user type sent to the server, and the id of the company already
	 * chosen, which may be null or empty.
	 */
	private String typeId,companyId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_perfect_company_type);
		typeId = getIntent().getStringExtra("TYPEID");
		companyId = getIntent().getStringExtra("COMPANYID");
		initView();
		initData();
	}
	
	private void initView(){
		title					=(TextView) findViewById(R.id.title);
		btn_back 				=(Button) findViewById(R.id.btn_back);
		listview_company		=(ListView) findViewById(R.id.listview_company);
		
		title.setText("选择企业名称");
		
		btn_back.setOnClickListener(this);
	}
	
	private void initData(){
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("Func", "AccountIII-GetCompanyList");
			requestJson.put("AccountId", App.getInstance().getUserId());
			requestJson.put("UserType", typeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject deviceJson = AppUtils.encryptJson(requestJson);
		
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, deviceJson, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jObject) {
				
				PerfectBean bean = ResponseParser.parseResponse(jObject).toPerfectCompanies();
				if(bean!=null){
					if(bean.getIsOk().equals("1")){
						// An IsOk of "1" with a null or empty list leaves the current rows
						// untouched.
						if(bean.getCompanyList()!=null && bean.getCompanyList().size()>0){
							list.clear();
							list.addAll(bean.getCompanyList());
							//标记已选中的企业
							if(companyId!=null && !companyId.equals("")){
								for (int i = 0; i < list.size(); i++) {
									if(companyId.equals(list.get(i).getCompanyID())){
										list.get(i).setIsSelect("1");
									}else{
										list.get(i).setIsSelect("0");
									}
								}
							}
							//刷新ListView
							if (adapter == null) {
								adapter = new CompanyAdapter(AtyPerfectCompanyType.this, list);
								listview_company.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
						
					}else if(bean.getIsOk().equals("2")){
						ToastUtils.showToast(AtyPerfectCompanyType.this, bean.getMsg());
					}else if(bean.getIsOk().equals("0")){
						ToastUtils.showToast(AtyPerfectCompanyType.this, bean.getMsg());
					}
				}else{
					ToastUtils.showToastRes(AtyPerfectCompanyType.this, R.string.server_error);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorHandler.handleError(error, AtyPerfectCompanyType.this);
			}
		});
		app.addRequest(request, TAG);
		
		
	}
	
	
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// removeActivityAndCancel receives TAG, the same tag initData queued its request under.
		app.removeActivityAndCancel(this, TAG);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				PerfectCompanyBean companyBean = null;
				// The loop does not stop at a match, so when several rows are marked the last one
				// wins.
				for(int i=0;i<list.size();i++){
					if(list.get(i).getIsSelect().equals("1")){
						companyBean = list.get(i);
					}
				}
				// Result 201 carries the chosen company and 202 means nothing is selected; either
				// is set before onBackPressed finishes the screen.
				if(companyBean!=null){
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("COMPANY", companyBean);
					intent.putExtras(bundle);
					setResult(201, intent);
				}else{
					setResult(202);
				}
				onBackPressed();
				break;
		}
	}
	
	// 列表适配器
	protected class CompanyAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<PerfectCompanyBean> companies;
		private Context context;

		public CompanyAdapter(Context context, List<PerfectCompanyBean> companies) {
			this.context = context;
			this.companies = companies;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return companies.size();
		}

		@Override
		public Object getItem(int position) {
			return companies.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the item id.
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// Rows are recycled: a row is inflated only when convertView is null, and its views
			// are cached in a ViewHolder tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_perfect_company_type_item, null);
				RelativeLayout rowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_01);
				ImageView selectIcon = (ImageView) convertView.findViewById(R.id.img_select);
				TextView nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder = new ViewHolder(rowLayout, selectIcon, nameText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PerfectCompanyBean bean = companies.get(position);
			holder.nameText.setText(bean.getCompanyName());
			// Both colour and icon visibility are set on every bind because a reused row may still
			// show a previous row's state.
			if(bean.getIsSelect().equals("1")){
				holder.selectIcon.setVisibility(View.VISIBLE);
				holder.nameText.setTextColor(Color.parseColor("#DE2526"));
			}else{
				holder.selectIcon.setVisibility(View.GONE);
				holder.nameText.setTextColor(Color.parseColor("#000000"));
			}
			// A new listener is attached on each bind so a recycled row reports its current
			// position.
			holder.rowLayout.setOnClickListener(new ItemClickListener(position));
			
			return convertView;
		}
		
		class ViewHolder {
			RelativeLayout rowLayout = null;
			ImageView selectIcon = null;
			TextView nameText = null;
			
			public ViewHolder(RelativeLayout rowLayout, ImageView selectIcon,
					TextView nameText) {
				super();
				this.rowLayout = rowLayout;
				this.selectIcon = selectIcon;
				this.nameText = nameText;
			}
		}
		
		private class ItemClickListener implements View.OnClickListener {

			private int position;

			public ItemClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				for(int i=0;i<companies.size();i++){
					if(i==position){
						companies.get(i).setIsSelect("1");
					}else{
						companies.get(i).setIsSelect("0");
					}
				}
				// adapter is the outer field, which initData has already set by the time any row
				// can be tapped.
				adapter.notifyDataSetChanged();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("COMPANY", companies.get(position));
				intent.putExtras(bundle);
				setResult(201, intent);
				onBackPressed();
			}
		}
	}
}
