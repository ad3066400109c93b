/*
 * Collects an enrollment form and posts it to the recruit API. The form holds an enrollment point,
 * an intended factory, a name and a validity date range; phone and ID number come from stored
 * preferences and are only displayed. The point is chosen either from a list activity or by
 * scanning, and both routes return through onActivityResult, which stores orgId and calls
 * loadFactories. Its response fills the spinner and defaults intentFactory to the first factory,
 * and later spinner picks overwrite it. The submit button runs the checks in onClick and only then
 * calls submitInfo, which sends the JSON after AppUtils.encryptJson and toasts the server message;
 * both requests are queued on App under TAG.
 */
package com.zentaria.irecruit.frg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.iportal.zxing.aty.AtyCapture;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyDispatchEnrollPointList;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.EnrollFactoryList;
import com.zentaria.irecruit.bean.EnrollPoint;
import com.zentaria.irecruit.bean.EnrollPointList;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.DatePickerDialog;
import com.zentaria.irecruit.view.LeaveChoiceDialogView;
import com.zentaria.irecruit.view.NiceSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要报名
 */
public class FrgDispatchIWouldEnroll extends Fragment implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Used as the tag of every request this fragment queues through app.addRequest.
	 */
	private static final String TAG = "FrgDispatchIWouldEnroll";

	private View rootView=null;
	private Context context=null;
	private App app=null;
	private ImageView scanImage=null;
	private EditText userNameInput=null;
	private TextView phoneText=null;
	private TextView userIdText=null;
	private TextView orgIdText=null;
	private NiceSpinner factorySpinner=null;
	private TextView validStartText=null;
	private TextView validEndText=null;
	private Button submitButton=null;
	/**
	 * Replaced by each submitInfo or loadFactories call; the response listeners dismiss whichever
	 * dialog is in this field when they run.
	 */
	private ProgressDialog progressDialog=null;

	/**
	 * Factories of the current point, in the same order as the spinner entries built by
	 * toFactoryNames, so a spinner position indexes this list directly.
	 */
	private List<EnrollFactoryList> factoryList=new ArrayList<EnrollFactoryList>();
	/**
	 * Id of the chosen point; it stays empty until a point comes back through onActivityResult,
	 * and submission is refused while it is empty.
	 */
	private String orgId="";
	/**
	 * Factory id sent as IntentFactory; cleared each time a point's factories are requested, then
	 * set from the first factory, the spinner or onChoiceSelected.
	 */
	private String intentFactory="";
	/**
	 * Phone and ID number are read once in onCreateView; if either is empty, submission stops with
	 * a prompt to log in again.
	 */
	private String userPhone="";
	private String userId="";
	private String menuItemId="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.frg_iwould_enroll, container, false);
		// With no arguments the id is empty; it is forwarded to the point list activity as
		// MenuItemId.
		menuItemId=getArguments()==null?"":getArguments().getString("ITEM_ID");
		app=App.getInstance();
		context=this.getActivity();
		//预置
		userPhone= AppPreferences.getUserTelNum(context);
		userId= AppPreferences.getIdCard(context);
		initViews();
		return rootView;
	}

	private void initViews() {
		submitButton=(Button)rootView.findViewById(R.id.btn_enroll_submit);
		validStartText=(TextView)rootView.findViewById(R.id.tv_validstart);
		validEndText=(TextView)rootView.findViewById(R.id.tv_validend);
		userNameInput=(EditText)rootView.findViewById(R.id.et_user_name);
		userIdText=(TextView)rootView.findViewById(R.id.et_user_id);
		orgIdText=(TextView)rootView.findViewById(R.id.tv_orgId);
		scanImage=(ImageView)rootView.findViewById(R.id.img_sao);
		phoneText=(TextView)rootView.findViewById(R.id.tv_user_phone);
		factorySpinner=(NiceSpinner)rootView.findViewById(R.id.spinner_expected_factory);

		phoneText.setText("联系方式: "+userPhone);
		userIdText.setText("身份证号码: "+userId);

		// Every click goes to onClick, which switches on the view id; the spinner reports
		// selections to onItemSelected instead.
		orgIdText.setOnClickListener(this);
		userNameInput.setOnClickListener(this);
		userIdText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		validStartText.setOnClickListener(this);
		validEndText.setOnClickListener(this);
		scanImage.setOnClickListener(this);
		factorySpinner.setOnItemSelectedListener(this);

	}

	private void submitInfo()
	{
		progressDialog = new ProgressDialog(this.context, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("提交信息……");
		progressDialog.show();
		// object holds the plain fields, and object2, the result of encryptJson, is the body
		// actually sent; if a put throws, the trace is printed and the empty object2 created here
		// is sent.
		JSONObject object = new JSONObject();
		JSONObject object2 = new JSONObject();
		try {
			object.put("Func", "Dispatch-InsertInfo");
			object.put("UserNo", App.getInstance().getUserId());
			object.put("OrgId", orgId);
			object.put("IntentFactory", intentFactory);
			// Spaces are stripped from the name and both dates, the same way onClick stripped them
			// when it checked for empty values.
			object.put("UserName", userNameInput.getText().toString().replaceAll(" ", ""));
			object.put("UserPhone", userPhone);
			object.put("UserId", userId);
			object.put("ValidStart", validStartText.getText().toString().replaceAll(" ", ""));
			object.put("ValidEnd", validEndText.getText().toString().replaceAll(" ", ""));
			object2 = AppUtils.encryptJson(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Method 1 is Volley's POST constant.
		JsonObjectRequest request=new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl,
				object2,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject respJson) {
						progressDialog.dismiss();
						// Flags "1" and "0" both toast the server message, and the form is left as
						// filled in; a null result or any other flag only closes the dialog.
						CommonResult result= ResponseParser.parseResponse(respJson).toCommonResultRaw();
						if(result!=null)
						{
							if(result.getIsOk().equals("1"))
							{
								ToastUtils.showToast(context,result.getMsg());
							}else if(result.getIsOk().equals("0"))
							{
								ToastUtils.showToast(context,result.getMsg());
							}
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				progressDialog.dismiss();
				ErrorHandler.handleError(volleyError,context);
			}
		});
		app.addRequest(request, TAG);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 is the point list and 11 is the scanner; each replies with the same
		// result code and an EnrollPointList under "ID", and both are handled the same way.
		if (requestCode == 10 && resultCode == 10) {
			EnrollPointList point = (EnrollPointList) data.getExtras()
					.getSerializable("ID");
			orgId=point.getId();
			orgIdText.setText(point.getOrgName());
			loadFactories(point.getId());
		} else if (requestCode == 11 && resultCode == 11) {
			EnrollPointList point = (EnrollPointList) data.getExtras()
					.getSerializable("ID");
			orgId=point.getId();
			orgIdText.setText(point.getOrgName());
			loadFactories(point.getId());
		}
	}
	
	private void loadFactories(String orgId)
	{
		progressDialog = new ProgressDialog(this.context, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("加载数据……");
		progressDialog.show();
		// Clearing the factory before the request keeps a factory from the previous point from
		// being submitted with the new orgId; until the response arrives, submit stops at the
		// factory check.
		intentFactory="";
		factorySpinner.setText("");
		JSONObject object = new JSONObject();
		JSONObject object2 = new JSONObject();
		try {
			object.put("Func", "Dispatch-GetPointFactory");
			object.put("UserNo", App.getInstance().getUserId());
			object.put("OrgId", orgId);
			object2 = AppUtils.encryptJson(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request=new JsonObjectRequest(1,
				ApiUrls.iRecruitApiUrl,
				object2,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject respJson) {

						progressDialog.dismiss();
						EnrollPoint point= ResponseParser.parseResponse(respJson).toEnrollFactoryPoint();
						if(point!=null)
						{
							if(point.getIsOk().equals("1"))
							{
								// A non-empty list preselects its first factory so submit can
								// proceed without touching the spinner; an empty list leaves
								// intentFactory empty and asks the user to pick the point again.
								if(point.getFactoryList()!=null&&point.getFactoryList().size()>0)
								{
									factoryList=point.getFactoryList();
									intentFactory=factoryList.get(0).getFactoryId();
									factorySpinner.attachDataSource(toFactoryNames(factoryList));
									factorySpinner.setText(factoryList.get(0).getFactoryDesc());
								}
								else
								{
									ToastUtils.showToast(context, "获取厂区失败，请重新选择网点试试!");
								}
							}
							else if(point.getIsOk().equals("0"))
							{
								ToastUtils.showToast(context, point.getMsg());
							}
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				progressDialog.dismiss();
				ErrorHandler.handleError(volleyError,context);
			}
		});
		app.addRequest(request, TAG);
	}

	/**
	 * Maps factories to their descriptions in list order; null or empty input gives an empty list.
	 */
	private List<String> toFactoryNames(List<EnrollFactoryList> factories)
	{
		List<String> names=new ArrayList<String>();
		if(factories!=null&&factories.size()>0)
		{
			for(EnrollFactoryList factory:factories)
			{
				names.add(factory.getFactoryDesc());
			}
		}
		return names;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		 // The position counts entries in toFactoryNames order, which is factoryList order, so it
		 // maps straight to a factory id.
		 if(parent.getId()==R.id.spinner_expected_factory)
		 {
			 intentFactory=factoryList.get(position).getFactoryId();
		 }
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * The chosen item is passed on to onChoiceSelected, and the dialog is shown only if it is not
	 * already showing.
	 */
	private void showChoiceDialog(Object o) {
		List choiceList = (List) o;
		LeaveChoiceDialogView choiceDialogView = new LeaveChoiceDialogView(
				this.context, choiceList);
		choiceDialogView
				.setListener(new LeaveChoiceDialogView.ChoiceListener() {

					@Override
					public void onChoiceSelected(Object o) {
						FrgDispatchIWouldEnroll.this.onChoiceSelected(o);
					}

				});
		if (!choiceDialogView.isShowing()) {
			choiceDialogView.show();
		}
	}

	/**
	 * Only an EnrollFactoryList changes intentFactory; any other selected object is ignored.
	 */
	protected void onChoiceSelected(Object o) {
		if (o instanceof EnrollFactoryList) {
			intentFactory = ((EnrollFactoryList) o).getFactoryId();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_validstart:// 开始时间
				DatePickerDialog dateDialog = new DatePickerDialog(this.context);
				dateDialog
						.setListener(new DatePickerDialog.DateSelectListener() {
							@Override
							public void onDateSelected(int year, int monthOfYear,
													   int dayOfMonth) {
								// Month and day are zero-padded to two digits (month 3 becomes
								// "03"), so every date has a fixed eight-digit form once the
								// slashes are removed for the comparison at submit.
								String s = year
										+ "/"
										+ ((monthOfYear < 10) ? "0" + monthOfYear
										: "" + monthOfYear)
										+ "/"
										+ ((dayOfMonth < 10) ? "0" + dayOfMonth
										: "" + dayOfMonth);
								validStartText.setText(s);
							}

						});
				dateDialog.show();
				break;
			case R.id.tv_validend:// 结束时间
				DatePickerDialog dateDialog2 = new DatePickerDialog(this.context);
				dateDialog2
						.setListener(new DatePickerDialog.DateSelectListener() {
							@Override
							public void onDateSelected(int year, int monthOfYear,
													   int dayOfMonth) {
								String s = year
										+ "/"
										+ ((monthOfYear < 10) ? "0" + monthOfYear
										: "" + monthOfYear)
										+ "/"
										+ ((dayOfMonth < 10) ? "0" + dayOfMonth
										: "" + dayOfMonth);
								validEndText.setText(s);
							}

						});
				dateDialog2.show();
				break;
			// The point list's reply arrives in onActivityResult under request code 10.
			case R.id.tv_orgId:
				Intent intent = new Intent(this.context, AtyDispatchEnrollPointList.class);
				intent.putExtra("MenuItemId", menuItemId);
				this.startActivityForResult(intent, 10);
				break;
			case R.id.img_sao:
				// The scanner is told which screen opened it through "flag", and its reply arrives
				// under request code 11.
				intent = new Intent(this.context, AtyCapture.class);
				intent.putExtra("flag", "FrgDispatchIWouldEnroll");
				this.startActivityForResult(intent, 11);
				break;
			case R.id.btn_enroll_submit:

				// The checks run in this order, and the first one that fails shows its toast and
				// ends the click without submitting.
				if(orgId.equals(""))
				{
					ToastUtils.showToast(context,"请选择报名网点!");
				}
				else if(intentFactory.equals(""))
				{
					ToastUtils.showToast(context,"请选择意向厂区!");
				}
				else if(userNameInput.getText().toString().replaceAll(" ","").equals(""))
				{
					ToastUtils.showToast(context,"请输入姓名!");
				}
				else if(userPhone.equals(""))
				{
					ToastUtils.showToast(context,"手机号码获取有误,请重新登录试试");
				}
				else if(userId.equals(""))
				{
					ToastUtils.showToast(context,"身份证号码获取有误,请重新登录试试");
				}
				else if(validStartText.getText().toString().replaceAll(" ","").equals(""))
				{
					ToastUtils.showToast(context,"请选择开始时间!");
				}
				else if(validEndText.getText().toString().replaceAll(" ","").equals(""))
				{
					ToastUtils.showToast(context,"请选择结束时间!");
				}
				else
				{
					// With slashes removed, a date shown as Y/MM/DD becomes the integer YMMDD, so
					// a later date gives a larger number; an equal start and end pass, and only a
					// start greater than the end is rejected.
					if(Integer.parseInt(validStartText.getText().toString().replaceAll("/",""))
							> Integer.parseInt(validEndText.getText().toString().replaceAll("/",""))) {
						ToastUtils.showToast(context,"开始时间不能大于结束时间!");
					}
					else
					{
						submitInfo();
					}
				}
				break;
		}
	}
}
