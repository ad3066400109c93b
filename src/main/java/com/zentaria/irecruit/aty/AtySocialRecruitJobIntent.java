/*
 * Lets the user edit and save the job-intent section of a social-recruitment resume.
 * startActivityFrom copies the choice lists, resume id and current JobIntent from
 * AtySocialRecruitCreateResume into static fields before it starts the screen, and onCreate
 * prefills the views from those fields. Each picker row opens a choice dialog that sets both the
 * shown text and a matching id field. Saving checks three required fields, posts an encrypted JSON
 * body built from the ids and texts, and on success broadcasts an action and closes. The statics
 * are shared by all instances and keep their values between launches.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.BaseData;
import com.zentaria.irecruit.bean.JobIntent;
import com.zentaria.irecruit.bean.SaveResumeBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.view.LeaveChoiceDialogView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtySocialRecruitJobIntent extends AtyBase {

	/**
	 * Used as the tag when the save request is queued through app.addRequest.
	 */
	private final String TAG = AtySocialRecruitJobIntent.class.getSimpleName();
	@BindView(R.id.rl_state)
	RelativeLayout rl_state;
	@BindView(R.id.rl_onguard_time)
	RelativeLayout rl_onguard_time;
	@BindView(R.id.rl_intent_place)
	RelativeLayout rl_intent_place;
	@BindView(R.id.tv_state_write)
	TextView tv_state_write;
	@BindView(R.id.tv_onguard_time_write)
	TextView tv_onguard_time_write;
	@BindView(R.id.tv_intent_place_write)
	TextView tv_intent_place_write;
	@BindView(R.id.et_now_job)
	EditText et_now_job;
	@BindView(R.id.et_intent_job)
	EditText et_intent_job;
	@BindView(R.id.et_intent_salary_write)
	EditText et_intent_salary_write;
	@BindView(R.id.et_now_place_write)
	EditText et_now_place_write;
	@BindView(R.id.btn_back)
	Button btn_back;
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.tv_suspend)
	TextView tv_suspend;
	/**
	 * Set only by startActivityFrom; initData reads it to prefill the form.
	 */
	private static JobIntent jobIntent;

	@OnClick(R.id.tv_suspend)
	void on_tv_suspend() {
		// Returns early when getNetworkstate reports false, because saving needs a network
		// request.
		if(!getNetworkstate())
			return ;
		// Only the intended job, arrival date and expected region are required; current job,
		// salary and current place may be sent empty.
		if(TextUtils.isEmpty(et_intent_job.getText().toString())){
			ToastUtils.showToast(context,"请填写意向职位");
			return;
		}
		if(TextUtils.isEmpty(tv_onguard_time_write.getText().toString())){
			ToastUtils.showToast(context,"请选择到岗日期");
			return;
		}
		if(TextUtils.isEmpty(tv_intent_place_write.getText().toString())){
			ToastUtils.showToast(context,"请选择期望工作地区");
			return;
		}
		// The progress dialog opens before the request is built; every branch of both listeners
		// below calls hideDialog to close it.
		showDialog();
		// State, InJobTime and ExpectWorkPlace send the stored ids, not the shown texts; these ids
		// are empty strings unless prefill or a picker set them.
		JSONObject object = new JSONObject();
		try {
			object.put("UserId",app.getUserId());
			object.put("ResumeId",resumeId);
			object.put("State",stateId);
			object.put("CurrentJob",et_now_job.getText().toString());
			object.put("ExpectJob",et_intent_job.getText().toString());
			object.put("InJobTime",onGuardTimeId);
			object.put("ExpectSalary",et_intent_salary_write.getText().toString());
			object.put("CurrentWorkPlace",et_now_place_write.getText().toString());
			object.put("ExpectWorkPlace",intentPlaceId);
			// Func names the operation in the request body sent to ApiUrls.iRecruitApiUrl.
			object.put("Func","SocialRecruit-SaveExpectJob");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// AppUtils.encryptJson transforms the body before it is posted.
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(object),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						SaveResumeBase data = ResponseParser.parseResponse(response).toSaveResumeBase();
						// A null result means the response could not be read as a SaveResumeBase,
						// so a generic server-error toast is shown.
						if(data == null){
							hideDialog();
							ToastUtils.showToast(context,context.getResources().getString(R.string.server_error));
							return;
						}
						// IsOk is compared as a string: "0" and "2" show the server's message, "1"
						// is success, and any other value shows the data-error text.
						switch (data.getIsOk()){
							case "0":
								hideDialog();
								ToastUtils.showToast(context,data.getMsg());
								break;
							case "1":
								hideDialog();
								storeInfo(data);
								break;
							case "2":
								hideDialog();
								ToastUtils.showToast(context,data.getMsg());
								break;
							default:
								hideDialog();
								ToastUtils.showToast(context,context.getResources().getString(R.string.data_error));
								break;
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideDialog();
				// Network and HTTP failures are passed to ErrorHandler, which gets the context to
				// report them.
				ErrorHandler.handleError(error,context);
			}
		});
		app.addRequest(jsonRequest,TAG);
	}

	// Tell listeners that the job intent was saved, then close this screen
	private void storeInfo(SaveResumeBase data) {
		// Receivers must register for this exact action string and read the PERFECT extra; this
		// screen always sends 102.
		Intent intent = new Intent("zentaria.socialrecuit.action");
		intent.putExtra("PERFECT",102);
		sendBroadcast(intent);
		// Closes only after the broadcast has been sent, so listeners are told before control
		// returns to the previous screen.
		finish();
	}

	/**
	 * Set to this activity in onCreate, before any handler that uses it for toasts or dialogs can
	 * run.
	 */
	private Context context;
	private ProgressDialog pDialog;
	private void showDialog() {
		// A new dialog is made only when none exists, so a second save tap while one is open does
		// not stack another.
		if (pDialog == null) {
			pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("努力加载中，请稍后");
			pDialog.show();
			pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Clears the field on any dismissal so the next showDialog builds a fresh
					// dialog.
					pDialog = null;
				}
			});
		}
	}

	private void hideDialog() {
		// Dismisses only a dialog that is showing.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	// The choice lists and current data are taken over from AtySocialRecruitCreateResume
	public static void startActivityFrom(Context context, Bundle extras) {
		Intent intent = new Intent(context, AtySocialRecruitJobIntent.class);
		// The statics are refreshed only when extras are given; with null extras the screen reuses
		// whatever an earlier call left. resumeId defaults to null when "ResumeId" is absent.
		if(extras != null){
			intent.putExtras(extras);
			jobHuntingStateList = AtySocialRecruitCreateResume.jobHuntingStateList;
			toWorkDateList = AtySocialRecruitCreateResume.toWorkDateList;
			toWorkPlaceList = AtySocialRecruitCreateResume.toWorkPlaceList;
			resumeId = extras.getString("ResumeId",null);
			jobIntent = AtySocialRecruitCreateResume.jobIntent;
		}
		context.startActivity(intent);
	}
	private static List<BaseData.Factor2> jobHuntingStateList;
	private static List<BaseData.Factor> toWorkDateList;
	private static List<BaseData.Factor> toWorkPlaceList;
	private static String resumeId;
	/**
	 * Codes passed to showChoiceDialog so its listener knows which row's text and id to update.
	 */
	private static final int SET_HUNTING_STATE = 0x01;
	private static final int SET_WORK_DATE = 0x02;
	private static final int SET_WORK_PLACE = 0x03;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_social_recruit_jobintent);
		ButterKnife.bind(this);
		context = this;
		initView();
		initData();
	}

	private void initView() {
		title.setText("填写求职意向");
		tv_suspend.setText("保存");
		tv_suspend.setVisibility(View.VISIBLE);
	}

	private void initData() {
		// With no JobIntent the form stays empty and all three ids stay "".
		if(jobIntent != null){
			tv_state_write.setText(jobIntent.getState());
			et_now_job.setText(jobIntent.getCurrentJob());
			et_intent_job.setText(jobIntent.getExpectJob());
			tv_onguard_time_write.setText(jobIntent.getInJobTime());
			et_intent_salary_write.setText(String.valueOf(jobIntent.getExpectSalary()));
			et_now_place_write.setText(jobIntent.getCurrentWorkPlace());
			tv_intent_place_write.setText(jobIntent.getExpectWorkPlace());
			stateId = jobIntent.getStateId();
			intentPlaceId = jobIntent.getExpectWorkPlaceId();
			onGuardTimeId = jobIntent.getInJobTimeId();
			// Puts the cursor after the prefilled text, e.g. a current job of 8 characters leaves
			// the cursor at 8.
			et_now_job.setSelection(et_now_job.getText().toString().length());
		}
	}
	@OnClick(R.id.rl_state)
	void on_rl_state() {
		// The row does nothing when its list is missing or empty.
		if(jobHuntingStateList != null && jobHuntingStateList.size() > 0)
			showChoiceDialog(jobHuntingStateList,SET_HUNTING_STATE);
	}

	@OnClick(R.id.rl_onguard_time)
	void on_rl_onguard_time() {
		if(toWorkDateList != null && toWorkDateList.size() > 0)
			showChoiceDialog(toWorkDateList,SET_WORK_DATE);
	}

	@OnClick(R.id.rl_intent_place)
	void on_rl_intent_place() {
		if(toWorkPlaceList != null && toWorkPlaceList.size() > 0)
			showChoiceDialog(toWorkPlaceList,SET_WORK_PLACE);
	}
	private void showChoiceDialog(Object object,final int choiceType) {
		// The list is cast to a raw List; the dialog hands back the picked element untyped.
		List choiceList = (List) object;
		LeaveChoiceDialogView dialog = new LeaveChoiceDialogView(context,choiceList);
		dialog.setListener(new LeaveChoiceDialogView.ChoiceListener() {
			@Override
			public void onChoiceSelected(Object object) {
				// Date and place picks are Factor items, whose value is turned into a string id;
				// state picks are Factor2 items, whose value is stored as is.
				if(object instanceof BaseData.Factor)
				{
					BaseData.Factor selecedObject = (BaseData.Factor) object;
					switch (choiceType){
						case SET_WORK_DATE:
							tv_onguard_time_write.setText(selecedObject.getTxt());
							onGuardTimeId = String.valueOf(selecedObject.getVal());
							break;
						case SET_WORK_PLACE:
							tv_intent_place_write.setText(selecedObject.getTxt());
							intentPlaceId = String.valueOf(selecedObject.getVal());
							break;
					}
				}else if(object instanceof BaseData.Factor2){
					BaseData.Factor2 selecedObject = (BaseData.Factor2) object;
					if(choiceType == SET_HUNTING_STATE)
					{
						tv_state_write.setText(selecedObject.getTxt());
						stateId = selecedObject.getVal();
					}
				}
			}
		});
		// The dialog is new here, so this check only guards a dialog that shows itself on
		// creation.
		if(!dialog.isShowing())
			dialog.show();
	}
	/**
	 * The ids sent with the save request, kept apart from the shown texts; they start empty.
	 */
	private String onGuardTimeId = "";
	private String intentPlaceId = "";
	private String stateId = "";

	@OnClick(R.id.btn_back)
	void on_btn_back() {
		// Leaves without saving or broadcasting.
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
