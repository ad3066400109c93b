/*
 * Takes an employee number, looks up that employee's shoe cabinet and then their distribution
 * record, and opens AtyDistribute with both results as extras. The two requests are chained:
 * either callback of the shoe lookup starts the distribution lookup, so shoebean is settled before
 * it is bundled. The progress dialog opened by LoadShoeBox is closed only by the distribution
 * request's callbacks. onRestart clears the input and the previous shoe result. A separate guide
 * request with Id "1" opens a web view, and the guide label stays disabled while that request is
 * in flight.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.DistributeBean;
import com.zentaria.irecruit.bean.DistributeResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.ShoeQueryResult;
import com.zentaria.irecruit.bean.ShoeQueryResultDetail;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyDistributeLogin extends AtyBase implements View.OnClickListener {
	private static final String TAG = AtyDistributeLogin.class.getSimpleName();
	private Button btn_back;
	private Button distribute_login_bt;
	private EditText distribute_login_et;
	/**
	 * Recreated for every lookup in LoadShoeBox. Only the distribution callbacks dismiss it, so a
	 * lookup must always end in LoadDistributeTask.
	 */
	private ProgressDialog progressDialog;

	private TextView title;
	private TextView tv_guide;

    /**
     * Shared state between the two chained requests. initData resets it, parseShoeBoxResponse sets
     * it, and the distribution response reads it when it builds the bundle.
     */
    private ShoeQueryResultDetail shoebean = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_distribute_login);
		initView();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		distribute_login_bt = (Button) findViewById(R.id.distribute_login_bt);
		distribute_login_et = (EditText) findViewById(R.id.distribute_login_et);
		title = (TextView) findViewById(R.id.title);
		title.setText("新人分发");
		tv_guide = (TextView) findViewById(R.id.tv_guide);
		tv_guide.setText(R.string.guide_pic);
		tv_guide.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		distribute_login_bt.setOnClickListener(this);
	}

	/**
	 * Runs when the user comes back, for example from AtyDistribute. It clears the typed number
	 * and the stale shoe result, so the next lookup starts fresh.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		distribute_login_et.setText("");
        shoebean = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			finish();
			break;
		case R.id.tv_guide:
			// Re-enabled in both the response and the error callback of loadGuide, so repeated
			// taps cannot queue duplicate guide requests.
			tv_guide.setClickable(false);
			loadGuide();
			break;
		case R.id.distribute_login_bt:
			// The input is trimmed before the emptiness check, so whitespace alone such as "  "
			// counts as empty and shows the prompt toast instead of starting a lookup.
			if (!TextUtils.isEmpty(distribute_login_et.getText().toString()
					.trim())) {
				initData();
			} else {
				ToastUtils.showToast(this, "请输入工号");
			}
			break;
		default:
			break;
		}
	}

    /**
     * shoebean is reset before the new lookup so that a previous employee's cabinet cannot be
     * bundled when this lookup finds nothing.
     */
    private void initData() {
        shoebean = null;
        LoadShoeBox(distribute_login_et.getText().toString().trim());
    }

    /**
     * Shows the lookup dialog and queues the shoe box request. The distribution request starts once
     * the shoe box request has answered or failed.
     */
    private void LoadShoeBox(final String EmpNo) {
        progressDialog = new ProgressDialog(AtyDistributeLogin.this,
                ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("正在进入...");
        progressDialog.show();
        JSONObject jsonObj = new JSONObject();
        JSONObject postJsonObj = new JSONObject();
        try {
            jsonObj.put("Func", "ShoeBox-GetShoeBox");
            jsonObj.put("EmpNo", EmpNo);
            // If JSONException is thrown, the trace is printed and the empty postJsonObj is posted
            // instead.
            postJsonObj = AppUtils.encryptJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
                postJsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Parsing comes before LoadDistributeTask, so shoebean is already set when the
                // distribution response bundles it.
                parseShoeBoxResponse(response);
                LoadDistributeTask(EmpNo);
            }
            /**
             * 服务器返回数据的预处理
             *
             * @param responseStr 服务器返回的数据
             */
            public void parseShoeBoxResponse(JSONObject responseStr) {
                ShoeQueryResult shoeQueryResult = ResponseParser.parseResponse(responseStr).toShoeQueryResult();
                if (shoeQueryResult != null) {
                    if (shoeQueryResult.getIsOk().equals("0")) {
                    } else if (shoeQueryResult.getIsOk().equals(
                            "1")) {
                        // shoebean is set only when IsOk is "1" and the list is non-empty, and
                        // then only the first entry is used. For "0", "2", an empty list or a null
                        // result, it stays null from initData.
                        if (shoeQueryResult.getShoeQueryResultList() != null
                                && shoeQueryResult.getShoeQueryResultList()
                                .size() > 0) {
                            shoebean = shoeQueryResult
                                    .getShoeQueryResultList().get(0);
                        }
                    } else if (shoeQueryResult.getIsOk().equals(
                            "2")) {
                    }
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The distribution lookup still runs without shoe data, and its callbacks
                // dismiss the dialog.
                ErrorHandler.handleError(error, AtyDistributeLogin.this);
                LoadDistributeTask(EmpNo);
            }
        });
        // Queued under TAG. The distribution and guide requests on this screen are queued under
        // the same tag.
        app.addRequest(jsObjRequest,TAG);
    }
	/**
	 * 加载分发信息
	 */
	private void LoadDistributeTask(String EmpNo) {
		// The dialog shown by LoadShoeBox for this lookup is dismissed by either the response or
		// the error callback of the distribution request.
		JSONObject jsonObj = new JSONObject();
		JSONObject postJsonObj = new JSONObject();
		try {
			// The same EmpNo is posted to both requests. Here Func "NewEmp-GetInfo" selects the
			// distribution record.
			jsonObj.put("Func", "NewEmp-GetInfo");
			jsonObj.put("EmpNo", EmpNo);
			postJsonObj = AppUtils.encryptJson(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
				postJsonObj, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				parseDistributeResponse(response);
			}
			/**
			 * 服务器返回数据的预处理
			 *
			 * @param responseStr 服务器返回的数据
			 */
			public void parseDistributeResponse(JSONObject responseStr) {
				// Dismissing before parsing closes the dialog for every parsed response, including
				// a null result or an unrecognised IsOK.
				progressDialog.dismiss();
				DistributeResult distributeResult = ResponseParser.parseResponse(responseStr).toDistributeResult();
				if (distributeResult != null) {
					// Both "0" and "2" show the server message. "1" continues to the list check,
					// and any other value only closes the dialog.
					if (distributeResult.getIsOK().equals("0")) {
						ToastUtils.showToast(AtyDistributeLogin.this, distributeResult.getMsg());
					} else if (distributeResult.getIsOK().equals(
							"1")) {
						if (distributeResult.getList() != null
								&& distributeResult.getList().size() > 0) {
							// Only the first distribution entry is passed on, even when the list
							// holds more than one.
							DistributeBean distributeResults = distributeResult
									.getList().get(0);
							Intent intent = new Intent(AtyDistributeLogin.this,
									AtyDistribute.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("distribute",
									distributeResults);
                            // null when the shoe lookup found none or failed.
                            bundle.putSerializable("shoe",
                                    shoebean);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							// Reached when IsOK is "1" but the list is null or empty. The user
							// sees a not-found toast and stays on this screen.
							ToastUtils.showToast(AtyDistributeLogin.this, "没有查到您的分发信息");
						}
					} else if (distributeResult.getIsOK().equals(
							"2")) {
						ToastUtils.showToast(AtyDistributeLogin.this, distributeResult.getMsg());
					}
				}

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Dismissing here as well keeps the dialog from staying on screen when the
				// distribution request fails.
				progressDialog.dismiss();
				ErrorHandler.handleError(error, AtyDistributeLogin.this);
			}
		});
		app.addRequest(jsObjRequest, TAG);
	}

	/**
	 * 请求指引
	 */
	private void loadGuide() {
		org.json.JSONObject jsonObj = new org.json.JSONObject();
		org.json.JSONObject postJsonObj = new org.json.JSONObject();
		try {
			jsonObj.put("Func", "Frame-Guiding");
			jsonObj.put("Id", "1");
			postJsonObj = AppUtils.encryptJson(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		com.android.volley.toolbox.JsonObjectRequest jsObjRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
				postJsonObj, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				parseGuideResponse(response);
			}
			/**
			 * 服务器返回数据的预处理
			 *
			 * @param responseStr 服务器返回的数据
			 */
			public void parseGuideResponse(JSONObject responseStr) {
				// Re-enabled before parsing so the label becomes tappable again whatever the
				// parsed result is.
				tv_guide.setClickable(true);
				CommonResult commonResult = ResponseParser.parseResponse(responseStr).toCommonResultRaw();
				if (commonResult != null) {
					if (commonResult.getIsOk().equals("0")) {
						ToastUtils.showToast(AtyDistributeLogin.this, commonResult.getMsg());
					} else if (commonResult.getIsOk().equals(
							"1")) {
						Intent intent = new Intent(AtyDistributeLogin.this,
								AtyWebView.class);
						GridViewItemInfo itemInfo = new GridViewItemInfo();
						itemInfo.setMenuName(getResources().getString(R.string.guide_pic));
						itemInfo.setWebURL(commonResult.getUrl());
						itemInfo.setFlag(1);
						intent.putExtra("itemInfo", itemInfo);
						startActivity(intent);
					}
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Also re-enabled on error; otherwise a failed request would leave the guide label
				// disabled for good.
				tv_guide.setClickable(true);
				ErrorHandler.handleError(error, AtyDistributeLogin.this);
			}
		});
		App.getInstance().addRequest(jsObjRequest,TAG);
	}

	/**
	 * Runs the default back handling, then asks App to remove this activity under TAG, the tag all
	 * three requests here were queued with.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivityAndCancel(this,TAG);
	}
}
