/*
 * Loads the signed-in user's feedback messages and their replies from the API into a list, and
 * separately fetches a set of response options for the list's adapter. onCreate binds the views,
 * then sends two independent POST requests through the app's request queue under the same TAG. The
 * list reply is decoded by jsonObj2Bean and copied into the shared userFeedBacks list that the
 * adapter was built on; an empty result shows a placeholder panel instead. The adapter can ask for
 * a full reload through its refresh callback. Both request bodies pass through
 * AppUtils.encryptJson, and both replies are unwrapped by ResponseParser before parsing.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.UserFeedbackAdapter;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.SimpleKeyValueBean;
import com.zentaria.irecruit.bean.UserFeedBackResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.view.NestFullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtyUserFeedbackRecords extends AtyBase {
    private static final String TAG = "AtyUserFeedbackRecords";

    private Context context;
    private NestFullListView nest_lv;
    private Button btn_back;
    private TextView tv_title;
    /**
     * The adapter holds this same list instance, so it must only be changed in place with clear
     * and addAll; assigning a new list here would leave the adapter showing the old entries.
     */
    private List<UserFeedBackResult.UserFeedBack> userFeedBacks = new ArrayList<>();
    private UserFeedbackAdapter adapter;
    /**
     * Created lazily on first use and then reused for every later load.
     */
    private ProgressDialog progressDialog;
    /**
     * Empty-state panel, shown instead of list content when the server returns no entries.
     */
    private RelativeLayout rl_defalut;
    private TextView tv_defalut;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_feedback_records);
        initView();
        // Both requests are queued without waiting on each other, so the options may reach the
        // adapter before or after the first list load.
        loadData();
        loadRespOptions();
    }

    private void initView() {
        context = this;
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.title);
        nest_lv = (NestFullListView) findViewById(R.id.nest_lv);

        tv_title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);

        rl_defalut = (RelativeLayout) findViewById(R.id.rl_defalut);
        tv_defalut = (TextView) findViewById(R.id.tv_defalut);

        tv_title.setText("留言记录");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Built over userFeedBacks, which is why the response handlers fill that list rather than
        // passing data to the adapter.
        adapter = new UserFeedbackAdapter(context, R.layout.user_feedback, userFeedBacks);

        nest_lv.setAdapter(adapter);
        // The adapter triggers this callback to reload the whole list from the server, for example
        // after an item changes.
        adapter.setOnRefreshListener(new UserFeedbackAdapter.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * Skips show() when the dialog is already visible, so a refresh started during a load does not
     * open a second dialog.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Null check allows this to run even if no load has ever shown the dialog.
     */
    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends the list-request function name with the current account id; the JSON is encrypted
     * before it is posted.
     */
    private void loadData() {
        showProgressDialog();
        JSONObject jsObjReq = new JSONObject();
        try {
            jsObjReq.put("Func", "Message-MyMessagelist");
            jsObjReq.put("AccountId", AppPreferences.getUserId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject sendData = AppUtils.encryptJson(jsObjReq);
        JsonObjectRequest postRequest = new JsonObjectRequest(
                Request.Method.POST, ApiUrls.iRecruitApiUrl, sendData,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Dismissed first, so the dialog closes on every success path, including
                        // the toast branches below.
                        hideProgressDialog();
                        // jsonObj2Bean returns null when the reply is empty or any expected field
                        // is missing, which lands in the server_error toast further down.
                        UserFeedBackResult result = jsonObj2Bean(ResponseParser
                                .parseResponse(response).getJson());
                        if (result != null) {
                            if ("1".equals(result.getIsOK())) {
                                // The old entries are cleared only on an IsOK of "1"; any other
                                // code leaves the previous list on screen.
                                userFeedBacks.clear();
                                if (result.getFeedBackList() != null && result.getFeedBackList().size() > 0) {

                                    rl_defalut.setVisibility(View.GONE);
                                    userFeedBacks.addAll(result.getFeedBackList());
                                    nest_lv.updateUI();
                                } else {

                                    rl_defalut.setVisibility(View.VISIBLE);
                                    nest_lv.updateUI();
                                    // Placeholder text is the server's Msg when it is non-empty,
                                    // otherwise the fixed fallback string.
                                    if (result != null && result.getMsg() != null && !"".equals(result.getMsg())) {
                                        tv_defalut.setText(result.getMsg() + "");
                                    } else {
                                        tv_defalut.setText("暂无数据");
                                    }

                                }


                            } else {
                                // A non-"1" code shows the server's Msg as a toast and leaves both
                                // the list and the empty panel unchanged.
                                Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            Toast.makeText(context,
                                    getResources().getString(R.string.server_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures also dismiss the dialog before the error is reported
                // through ErrorHandler.
                hideProgressDialog();
                ErrorHandler.handleError(error, context);
            }
        });

        // Adding request to request queue
        app.addRequest(postRequest, TAG);
    }

    /**
     * Sends only the function name, with no account id and no progress dialog.
     */
    private void loadRespOptions() {

        JSONObject jsObjReq = new JSONObject();
        try {
            jsObjReq.put("Func", "Message-RespOption");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject sendData = AppUtils.encryptJson(jsObjReq);
        JsonObjectRequest postRequest = new JsonObjectRequest(
                Request.Method.POST, ApiUrls.iRecruitApiUrl, sendData,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        JSONObject jsObj = ResponseParser.parseResponse(response)
                                .getJson();
                        // parseOptions returns null for an empty reply or a parse error and an
                        // empty list when IsOK is not "1"; the result is handed to the adapter
                        // unchanged.
                        List<SimpleKeyValueBean> optionBeanList = parseOptions(jsObj);
                        adapter.setRespOptions(optionBeanList);

                    }

                    // For a reply of {"IsOK":"1","List":[{"Val":"2","Txt":"a"}]}, this yields one
                    // bean with id "2" and value "a". A missing key in any entry discards the
                    // whole list and returns null.
                    private List<SimpleKeyValueBean> parseOptions(JSONObject jsonObj) {
                        if (jsonObj != null) {
                            List<SimpleKeyValueBean> optionBeanList = new ArrayList<SimpleKeyValueBean>();
                            try {
                                if ("1".equals(jsonObj.getString("IsOK"))) {
                                    JSONArray array = jsonObj.getJSONArray("List");
                                    for (int i = 0; i < array.length(); i++) {
                                        SimpleKeyValueBean optionBean = new SimpleKeyValueBean();
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        optionBean.setId(jsonObject.getString("Val"));
                                        optionBean.setValue(jsonObject.getString("Txt"));
                                        optionBeanList.add(optionBean);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return null;
                            }
                            return optionBeanList;
                        }
                        return null;
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Failures only go to ErrorHandler, since this request never shows the dialog.
                ErrorHandler.handleError(error, context);

            }
        });

        // Adding request to request queue
        app.addRequest(postRequest, TAG);
    }

    /**
     * IsOK and Msg are required; List is read only when IsOK is "1", so for other codes the
     * feed-back list is never set. Any missing or mistyped field in any entry makes the whole
     * method return null instead of a partial result.
     */
    private UserFeedBackResult jsonObj2Bean(JSONObject jsonObj) {
        if (jsonObj != null) {
            UserFeedBackResult result = new UserFeedBackResult();
            try {
                result.setIsOK(jsonObj.getString("IsOK"));
                result.setMsg(jsonObj.getString("Msg"));

                if ("1".equals(result.getIsOK())) {
                    List<UserFeedBackResult.UserFeedBack> userFeedBackslist = new ArrayList<>();

                    JSONArray array = jsonObj.getJSONArray("List");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        UserFeedBackResult.UserFeedBack userFeedBack = new UserFeedBackResult.UserFeedBack();
                        // The reply-side fields of each entry (icon, answer text and answer date)
                        // are collected into their own object and attached to the entry at the end
                        // of the loop.
                        UserFeedBackResult.OfficialResponse officialResponse = new UserFeedBackResult.OfficialResponse();

                        userFeedBack.setId(jsonObject.getString("Id"));
                        officialResponse.setReplyIcon(jsonObject.getString("ReplyIcon"));
                        officialResponse.setResponseContent(jsonObject.getString("Answer"));
                        officialResponse.setResponseTime(jsonObject.getString("AnswerDate"));

                        userFeedBack.setSubject(jsonObject.getString("Subject"));
                        userFeedBack.setIcon_path(jsonObject.getString("Icon"));
                        userFeedBack.setFeedback_type(jsonObject.getString("ContentType"));
                        userFeedBack.setEmoji(jsonObject.getString("Face"));
                        userFeedBack.setResponse_status(jsonObject.getString("Status"));
                        userFeedBack.setUser_head_path(jsonObject.getString("UserPhoto"));
                        userFeedBack.setFeedback_content(jsonObject.getString("Content"));
                        userFeedBack.setFeedback_dt(jsonObject.getString("QuestionDate"));

                        userFeedBack.setOfficialResponse(officialResponse);
                        userFeedBackslist.add(userFeedBack);
                    }
                    // Set only after every entry has parsed, so a failure partway through never
                    // leaves a half-filled list on the result.
                    result.setFeedBackList(userFeedBackslist);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return result;
        }
        return null;
    }
}
