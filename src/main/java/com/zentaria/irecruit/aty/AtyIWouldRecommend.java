/*
 * Runs the recommend form. After the views are bound, an encrypted Recommend-RecInit request loads
 * factories and award ways, and the relationship options are read from the local database when the
 * reply arrives. Each id field starts at the first entry of its list and is updated by that
 * spinner's selection. The init reply also caches the user's ID card and phone in AppPreferences.
 * On submit, checkBlankState gates a Recommend-RecInsert post of the three ids, the typed fields
 * and the picked date, under a progress dialog that either callback closes.
 */
package com.zentaria.irecruit.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.android.widget.sweetalert.SweetAlertDialog;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.FactoriesAndAwardWays;
import com.zentaria.irecruit.bean.SimpleKeyValueBean;
import com.zentaria.irecruit.bean.TRelationToMe;
import com.zentaria.irecruit.dao.LocalDatabaseDao;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.DatePickerDialog;
import com.zentaria.irecruit.view.DatePickerDialog.DateSelectListener;
import com.zentaria.irecruit.view.NiceSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyIWouldRecommend extends AtyBase implements OnClickListener,OnItemSelectedListener{
	
	/**
	 * The class's simple name, used as the tag when queueing requests through app.
	 */
	private static final String TAG=AtyIWouldRecommend.class.getSimpleName();
	/**
	 * Sent as RecommendType on submit; the init request sends its own value instead.
	 */
	private static final String recommendType="1";
	private Button btn_back,btn_submit_recommend_info;
	private TextView title,pre_interview_date;
	private EditText et_recommended_name,et_recommended_contact,et_recommended_id,et_recommend_telphone;

	/**
	 * Server lists behind the factory and award-way spinners, kept so that spinner position i maps
	 * back to element i.
	 */
	private List<SimpleKeyValueBean> factories=null,awardWays=null;
	/**
	 * Rows read through LocalDatabaseDao; once getRelationShipInfo runs, this is an empty list
	 * rather than null.
	 */
	private List<TRelationToMe> relationBeans=null;
	
	private NiceSpinner  factory_spinner,relationship_spinner,award_ways_spinner;
	private CheckBox checkBox;
	/**
	 * Toggled by the checkbox listener, and it must be true for checkBlankState to pass.
	 */
	private boolean isCheckedAndReaded=false;
	
	/**
	 * Ids sent on submit. They stay null until the init reply sets defaults, and onItemSelected
	 * updates them afterwards.
	 */
	private String factoryId,relationShipId,rewardWayId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_iwould_recommend);
		
		// initView must run first, because getData's reply writes into the spinners it binds.
		initView();
		getData();
	}

	private void initView() {
		btn_back=(Button)findViewById(R.id.btn_back);
		title=(TextView)findViewById(R.id.title);
		
		et_recommended_name = (EditText) findViewById(R.id.et_recommended_name);
		et_recommended_contact = (EditText) findViewById(R.id.et_recommended_contact);
		et_recommended_id = (EditText) findViewById(R.id.et_recommended_id);
		et_recommend_telphone=(EditText)findViewById(R.id.edittext_recommend_telphone);
		
		pre_interview_date = (TextView) findViewById(R.id.pre_interview_date);
		factory_spinner = (NiceSpinner)findViewById(R.id.id_factory_spinner);
		relationship_spinner = (NiceSpinner)findViewById(R.id.id_relationship_spinner);
		award_ways_spinner = (NiceSpinner)findViewById(R.id.id_award_ways_spinner);
		
		checkBox = (CheckBox) findViewById(R.id.checkBox_agree);
		
		btn_submit_recommend_info=(Button)findViewById(R.id.btn_submit_recommendInfo);
		
		title.setText("我要推荐");
		
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Flips the flag on every check-state change rather than copying isChecked.
				isCheckedAndReaded = !isCheckedAndReaded;
			}
		});
		factory_spinner.setOnItemSelectedListener(this);//厂区
		relationship_spinner.setOnItemSelectedListener(this);//关系
		// All three spinners share onItemSelected, which tells them apart by view id.
		award_ways_spinner.setOnItemSelectedListener(this);

		btn_back.setOnClickListener(this);
		pre_interview_date.setOnClickListener(this);
		btn_submit_recommend_info.setOnClickListener(this);
	}
	
	/**
	 * 获取数据
	 */
	private void getData() {
		
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("Func", "Recommend-RecInit");
			jsonObject.put("UserNo", App.getInstance().getUserId());
			jsonObject.put("RecommendType", "");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The encrypted object is what gets posted, not jsonObject.
		JSONObject encrypted=AppUtils.encryptJson(jsonObject);

		JsonObjectRequest request = new JsonObjectRequest(Method.POST,
				ApiUrls.iRecruitApiUrl, encrypted,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject json) {
						handleInitResponse(json);
					}

					public void handleInitResponse(JSONObject json) {
						FactoriesAndAwardWays factoriesAndAwardWays = ResponseParser
								.parseResponse(json)
								.toFactoriesAndAwardWays();
						// Returning here leaves all three ids null, so checkBlankState blocks
						// submit with the load-failure toast.
						if (factoriesAndAwardWays == null) {
							return;
						}

						   factories = factoriesAndAwardWays.getFactories();
						   awardWays = factoriesAndAwardWays
								.getAwardWays();

				

						// getFactoryLocation keeps list order, so each display position matches
						// the bean at the same index.
						factory_spinner.attachDataSource(getFactoryLocation(factories));
					  award_ways_spinner.attachDataSource(getFactoryLocation(awardWays));
					  // getRelationShipInfo also assigns relationBeans, so it must run before
					  // relationShipId is read from it below.
					  relationship_spinner.attachDataSource(getRelationShipInfo());
					  
					  // Defaults each id to the first entry; an empty or missing list leaves its id null.
					  factoryId=(factories==null||factories.isEmpty())?null:factories.get(0).getId();
					  relationShipId=relationBeans.isEmpty()?null:relationBeans.get(0).getTRTMID();
					  rewardWayId=(awardWays==null||awardWays.isEmpty())?null:awardWays.get(0).getId();
					  
					  String idCard=factoriesAndAwardWays.getUserCardID();//userInfo,application layer loacal cache
					  // The ID card and phone from the reply are written to AppPreferences each
					  // time the init reply is read.
					  AppPreferences.setIdCard(AtyIWouldRecommend.this, idCard);
					  String userTelNum=factoriesAndAwardWays.getUserPhone();
					  AppPreferences.setUserTelNum(AtyIWouldRecommend.this, userTelNum);
					}
					
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						ErrorHandler.handleError(arg0, AtyIWouldRecommend.this);
					}
				});
		// The request runs asynchronously, so the spinners and ids fill only after getData has
		// returned.
		app.addRequest(request, TAG);
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// Position indexes the list that filled the spinner, because the display lists were built
		// in the same order. For example, picking the third factory sets factoryId to
		// factories.get(2).getId().
		switch (parent.getId()) {
		case R.id.id_factory_spinner:
			factoryId=factories.get(position).getId();
			break;
		case R.id.id_relationship_spinner:
			relationShipId=relationBeans.get(position).getTRTMID();
			break;
		case R.id.id_award_ways_spinner:
			 rewardWayId=awardWays.get(position).getId();
			break;

		default:
			break;
		}
	}
	
	  /**
	   * Maps each bean to its display value in order; null or empty input gives an empty list.
	   */
	  private List<String> getFactoryLocation(List<SimpleKeyValueBean> s){
		  List<String> locationStrings=new ArrayList<String>();
		   if (s!=null  && s.size()>0) {
			   for(SimpleKeyValueBean bean:s){
				   locationStrings.add(bean.getValue());
			   }
		}

		  return locationStrings;
	  }
	  
	  private List<String> getRelationShipInfo(){
		  // Reads the relations again on every call and replaces relationBeans with the result.
		  LocalDatabaseDao dao =new LocalDatabaseDao(this);
		  relationBeans = dao.getRelations();
		  // A null result becomes an empty list, so the loop and the isEmpty test in the init
		  // handler both work.
		  if (relationBeans==null) relationBeans=new ArrayList<TRelationToMe>();
		  List<String> list=new ArrayList<String>();
		  for(TRelationToMe bean:relationBeans){
			  list.add(bean.getTRTMNAME());
		  }
		return list;
	  }

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.pre_interview_date:
			// Opens a picker whose chosen date is written into the pre_interview_date view as
			// text.
			selectDate(pre_interview_date);
			break;
			
		case R.id.btn_submit_recommendInfo:
			submit();
			break;

		default:
			break;
		}
    	
    }
	/**
     * 选择日期
     */
    private void selectDate(final TextView textVIew){		        	
    	DatePickerDialog dialog = new DatePickerDialog(this);
		dialog.setListener(new DateSelectListener() {
			@Override
			public void onDateSelected(int year, int month, int day) {
				// Joins the numbers as year/month/day without zero padding, using the values
				// exactly as the picker reports them.
				String date = Integer.toString(year) + "/" + Integer.toString(month)
						+ "/" + Integer.toString(day);
				textVIew.setText(date);
			}
		});
		dialog.show();
    }
    /**
     * 检查input是否完整
     */
    private boolean checkBlankState(){
    	// The loaded ids are checked first, then fields in form order; checks stop at the first
    	// failure, so at most one toast shows. Text is trimmed, so whitespace alone counts as
    	// empty. The agreement box is checked last.
    	if (factoryId == null || relationShipId == null || rewardWayId == null) {
			ToastUtils.showToastDuration(AtyIWouldRecommend.this, "数据加载失败，请稍后重试", Toast.LENGTH_SHORT);
			return false;
		}
    	if (TextUtils.isEmpty(et_recommended_name.getText().toString().trim())) {
			ToastUtils.showToastDuration(AtyIWouldRecommend.this, "请填写被推荐人姓名", Toast.LENGTH_SHORT);
			return false;
		}
    	if (TextUtils.isEmpty(et_recommended_contact.getText().toString().trim())) {
			ToastUtils.showToastDuration(AtyIWouldRecommend.this, "请填写被推荐人联系方式", Toast.LENGTH_SHORT);
			return false;
		}
    	if (TextUtils.isEmpty(et_recommended_id.getText().toString().trim())) {
			ToastUtils.showToastDuration(AtyIWouldRecommend.this, "请填写被推荐人身份证号码", Toast.LENGTH_SHORT);
			return false;
		}
    	if (TextUtils.isEmpty(pre_interview_date.getText().toString().trim())) {
			ToastUtils.showToastDuration(AtyIWouldRecommend.this, "请选择被推荐人预计面试日期", Toast.LENGTH_SHORT);
			return false;
		}
    	// This is the recommender's own phone, sent as EditPhone, not the recommended person's
    	// contact.
    	if (TextUtils.isEmpty(et_recommend_telphone.getText().toString().trim())) {
			ToastUtils.showToastDuration(AtyIWouldRecommend.this, "请填写推荐人手机号码", Toast.LENGTH_SHORT);
			return false;
		}
    	if (!isCheckedAndReaded) {
			ToastUtils.showToastDuration(AtyIWouldRecommend.this, "请先阅读并同意《推荐承诺书》", Toast.LENGTH_SHORT);
			return false;
		}

    	return true;
    }
    /**
     * 提交数据
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void submit(){
    	// Nothing is sent, and no dialog appears, unless checkBlankState passes.
    	if (checkBlankState()) {
    		com.android.volley.Request<JSONObject> request=null;
			// The dialog is created for each submit, and both callbacks capture it so that either
			// one can close it. @TargetApi lets lint accept the HONEYCOMB-level theme constant.
			final ProgressDialog dialog= new ProgressDialog(AtyIWouldRecommend.this, ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage(getString(R.string.submitting_recommend_info));
			dialog.show();
			
			JSONObject jsonObject =new JSONObject();
			try {
				jsonObject.put("Func", "Recommend-RecInsert");
				// Name, contact and ID are sent untrimmed even though the check trimmed them, so
				// leading or trailing spaces reach the server.
				jsonObject.put("Namec", et_recommended_name.getText().toString());
				jsonObject.put("PhoneNo", et_recommended_contact.getText().toString());
				jsonObject.put("IdentityNo", et_recommended_id.getText().toString());
				jsonObject.put("ExpectedInDate", pre_interview_date.getText().toString());
				// The ids come from the fields set by the init handler and onItemSelected, not
				// from the spinners' displayed text.
				jsonObject.put("RelationshipId", relationShipId);
				jsonObject.put("RewardTypeId", rewardWayId);
				jsonObject.put("EditPhone", et_recommend_telphone.getText().toString().trim());
				jsonObject.put("EditBy", App.getInstance().getUserId());
				jsonObject.put("ExpectedFactory", factoryId);
				jsonObject.put("RandCode", "");
				jsonObject.put("RecommendType", recommendType);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			JSONObject encrypted=AppUtils.encryptJson(jsonObject);
			
			 request=new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, encrypted,
						new Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject json) {
								handleSubmitResponse(json);
							}

							public void handleSubmitResponse(JSONObject json) {
								// The dialog closes before the reply is read, so it is gone
								// whichever branch below runs.
								dialog.dismiss();
								// Only an IsOK of "1" is a success; otherwise the server's message shows.
								CommonResult result = ResponseParser.parseResponse(json).toCommonResultRaw();
								if (result == null) {
									ToastUtils.showToast(AtyIWouldRecommend.this, getString(R.string.server_busy));
								} else if (TextUtils.equals(result.getIsOk(), "1")) {
									showSuccessDialog();
								} else {
									// An empty server message falls back to a fixed retry text, so
									// the user always sees a toast.
									ToastUtils.showToast(AtyIWouldRecommend.this, TextUtils.isEmpty(result.getMsg()) ? "提交失败,请稍后重试" : result.getMsg());
								}
							}

							private void showSuccessDialog() {
								SweetAlertDialog pDialog = new SweetAlertDialog(AtyIWouldRecommend.this, 2);
				                    pDialog.setContentText("恭喜您，提交成功");
				                    pDialog.setTitle("温馨提示");
				                    pDialog.show();
							}
							
						}, new ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {
								// The error path closes the dialog too, before ErrorHandler
								// reports the failure.
								dialog.dismiss();
								ErrorHandler.handleError(arg0, AtyIWouldRecommend.this);
							}
						});
				// The request is queued asynchronously, so submit returns while the dialog is
				// still showing.
				app.addRequest(request, TAG);
		 
		}

    }
    
    
}
