/*
 * Runs the enroll form. On create it binds the views and then posts an encrypted Dispatch-GetInit
 * request, and the reply fills the company and factory spinners. Submitting posts
 * Dispatch-InsertEnroll with the company spinner's displayed text and the typed fields, but only
 * after checkBlank approves four required inputs. Both requests are queued through app.addRequest
 * under TAG and their replies are read with ResponseParser; network errors go to ErrorHandler. A
 * progress dialog covers only the submit request.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.FactoriesAndAwardWays;
import com.zentaria.irecruit.bean.SimpleKeyValueBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.NiceSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Descriptions:“我要报名” activity
 */
public class AtyIWouldEnroll extends AtyBase implements OnClickListener,OnItemSelectedListener{
	
	/**
	 * The class's simple name, used as the tag when queueing requests through app.
	 */
	private static final String TAG=AtyIWouldEnroll.class.getSimpleName();
	private Button btn_back,btn_submit;
	private TextView title,tv_success_enroll_info;
	private EditText et_employee_name,et_employee_telphone,et_employee_ID;
	private ImageView img_scan;

	private NiceSpinner  employeeFactorySpinner,companyNameSpinner;
	private TextView et_employee_ID_start,et_employee_ID_end;
	
	 /**
	  * Server lists behind the two spinners: factoryNames feeds the company spinner and
	  * factoryAddress, taken from the award ways, feeds the factory spinner. Both are null until
	  * the init reply arrives.
	  */
	 private List<SimpleKeyValueBean> factoryNames=null,factoryAddress=null;
	 
	 private String factoryNameId,addressId; 
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_iwould_enroll);
		
		// initView must come first, because the init reply writes into the spinners it binds.
		initView();
		initData();
	}

	private void initData() {
		// A JSONException from put is only printed, and the request is still built from whatever
		// was put.
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("Func", "Dispatch-GetInit");
			jsonObject.put("UserNo",getSysUserID());
			jsonObject.put("ProvinceId", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The encrypted object, not jsonObject itself, becomes the request body.
		JSONObject encrypted=AppUtils.encryptJson(jsonObject);

		JsonObjectRequest request = new JsonObjectRequest(Method.POST,
				ApiUrls.iRecruitApiUrl, encrypted,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject json) {
						handleInitResponse(json);
					}

					private void handleInitResponse(JSONObject json) {
						FactoriesAndAwardWays init = ResponseParser.parseResponse(json).toFactoriesAndAwardWays();
						// A null parse result returns early, so the spinners keep their current
						// contents and the list fields stay as they were.
						if (init == null) {
							return;
						}
						factoryNames = init.getFactories();
						factoryAddress = init.getAwardWays();
						// getValues turns a null list into an empty one, so attachDataSource
						// always gets a list.
						companyNameSpinner.attachDataSource(getValues(factoryNames));
						employeeFactorySpinner.attachDataSource(getValues(factoryAddress));
					}
					
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						ErrorHandler.handleError(arg0, AtyIWouldEnroll.this);
					}
				});
		// The request runs asynchronously: initData returns at once, and the spinners fill only
		// when the reply arrives.
		app.addRequest(request, TAG);
	}

	/**
	 * Each bean's getValue() in list order, so spinner position i matches list.get(i).
	 */
	private List<String> getValues(List<SimpleKeyValueBean> list) {
		List<String> values = new ArrayList<String>();
		// A null list yields an empty result rather than null.
		if (list != null) {
			for (SimpleKeyValueBean bean : list) {
				values.add(bean.getValue());
			}
		}
		return values;
	}

	/**
	 * Wires back, submit and the scan icon to onClick, and both spinners to onItemSelected.
	 */
	private void initView() {
		btn_back=(Button)findViewById(R.id.btn_back);
		title=(TextView)findViewById(R.id.title);
		img_scan = (ImageView)findViewById(R.id.img_scan);
		
		companyNameSpinner = (NiceSpinner) findViewById(R.id.id_companyName_spinner);
		employeeFactorySpinner = (NiceSpinner) findViewById(R.id.id_companyFactory_spinner);
		
		et_employee_name = (EditText) findViewById(R.id.et_employee_name);
		et_employee_telphone = (EditText) findViewById(R.id.et_employee_telphone);
		et_employee_ID = (EditText) findViewById(R.id.et_employee_ID);
		et_employee_ID_start = (TextView) findViewById(R.id.et_employee_ID_start);
		et_employee_ID_end = (TextView) findViewById(R.id.et_employee_ID_end);
		
		btn_submit=(Button)findViewById(R.id.btn_submit_enroll);
		
		title.setText("我要报名");
		
		img_scan.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		companyNameSpinner.setOnItemSelectedListener(this);
		employeeFactorySpinner.setOnItemSelectedListener(this);
	}
	
	
 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_submit_enroll:
			// Submit goes through enroll, which sends nothing unless checkBlank passes.
			enroll();
			break;
		case R.id.img_scan:
			startActivity(new Intent(this,AtyScanQRCode.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing is sent unless checkBlank passes. The progress dialog is shown before the request is
	 * queued and is dismissed in the success and error handlers.
	 */
	private void enroll() {
		if(checkBlank()){
			// A new dialog is made for each submit, and both callbacks capture it so that either
			// one can close it.
			final ProgressDialog dialog= new ProgressDialog(AtyIWouldEnroll.this, ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage(getString(R.string.submitting_recommend_info));
			dialog.show();
			
			JSONObject jsonObject =new JSONObject();
			try {
				jsonObject.put("Func", "Dispatch-InsertEnroll");
				// UserNo here comes from App's user id, while the init request used getSysUserID.
				jsonObject.put("UserNo", App.getInstance().getUserId());
				// The company is sent as the spinner's displayed text, not as an id from
				// factoryNames.
				jsonObject.put("CorName", companyNameSpinner.getText().toString());
				// Name, phone and ID number are trimmed; the ID start and end texts are sent as
				// shown.
				jsonObject.put("UserName", et_employee_name.getText().toString().trim());
				jsonObject.put("UserPhone", et_employee_telphone.getText().toString().trim());
				jsonObject.put("UserId", et_employee_ID.getText().toString().trim());
				jsonObject.put("IdStart", et_employee_ID_start.getText().toString());
				jsonObject.put("IdEnd", et_employee_ID_end.getText().toString());
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			JSONObject encrypted=AppUtils.encryptJson(jsonObject);
			
			 com.android.volley.Request<JSONObject> request=new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, encrypted,
						new Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject json) {
								handleSubmitResponse(json);
							}

							private void handleSubmitResponse(JSONObject json) {
								dialog.dismiss();
								// Only an IsOK of "1" is a success; otherwise the server's message shows.
								CommonResult result = ResponseParser.parseResponse(json).toCommonResultRaw();
								if (result == null) {
									ToastUtils.showToast(AtyIWouldEnroll.this, getString(R.string.server_busy));
								} else if (TextUtils.equals(result.getIsOk(), "1")) {
									showSuccessDialog();
								} else {
									// An empty server message falls back to a fixed retry text, so
									// the user always sees a toast.
									ToastUtils.showToast(AtyIWouldEnroll.this, TextUtils.isEmpty(result.getMsg()) ? "提交失败,请稍后重试" : result.getMsg());
								}
							}

							private void showSuccessDialog() {
								  SweetAlertDialog pDialog = new SweetAlertDialog(AtyIWouldEnroll.this, 2);
				                    pDialog.setContentText("恭喜您，提交成功");
				                    pDialog.setTitle("温馨提示");
				                    pDialog.show();
							}
							
						}, new ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {
								// The error path closes the progress dialog as well, before
								// ErrorHandler reports the failure.
								dialog.dismiss();
								ErrorHandler.handleError(arg0, AtyIWouldEnroll.this);
							}
						});
				app.addRequest(request, TAG);
		 
		}
		
	}

	/**
	 * Checks company, factory, name and phone in that order and stops at the first empty one with
	 * a short toast. Spinner texts are used untrimmed, while name and phone are trimmed, so a name
	 * of only spaces trims to "" and shows the 请填写姓名 toast.
	 */
	private boolean checkBlank() {
		   String company=companyNameSpinner.getText().toString();
		   String factory=employeeFactorySpinner.getText().toString();
		   String name=et_employee_name.getText().toString().trim();
		   // ID holds the phone field's text, and its check shows the phone-number toast.
		   String ID=et_employee_telphone.getText().toString().trim();
                  if (TextUtils.isEmpty(company)) {
				ToastUtils.showToastDuration(this, "请选择公司名称", Toast.LENGTH_SHORT);
				return false;
			}
                  if (TextUtils.isEmpty(factory)) {
				ToastUtils.showToastDuration(this, "请选择应聘厂区", Toast.LENGTH_SHORT);
				return false;
			}
                  if (TextUtils.isEmpty(name)) {
				ToastUtils.showToastDuration(this, "请填写姓名", Toast.LENGTH_SHORT);
				return false;
			}
                  if (TextUtils.isEmpty(ID)) {
				ToastUtils.showToastDuration(this, "请填写手机号码", Toast.LENGTH_SHORT);
				return false;
			}
		
		return true;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
          switch (parent.getId()) {
		case R.id.id_companyFactory_spinner:
			 
			break;
			
		case R.id.id_companyName_spinner:
			
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	
}
