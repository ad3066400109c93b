/*
 * Loads the NDA and ARPA sign status for one ID card and shows one row for each agreement.
 * getNDASignStatus posts an encrypted NDA-GetNDASignStatus request; when IsOK is "1",
 * setViewStatus shows the rows, rebuilds the shared result object from the first item of each
 * list, and marks each row as signed or unsigned. An unsigned row gets a click listener that opens
 * its sign screen with result and idCard under request code 100. When onActivityResult receives
 * 101 it clears the listeners and status texts and requests again. The no-data panel appears when
 * neither row is visible, when the server rejects the call or when the response cannot be handled.
 */
package com.zentaria.irecruit.aty;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.GetNDASignStatus;
import com.zentaria.irecruit.bean.NDAAndARPA;
import com.zentaria.irecruit.bean.NDAAndARPAItem;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Entry screen that shows the NDA and ARPA sign status for the "IDCARD" extra, else for the
 * logged-in user's stored ID card. Unsigned entries open their sign screens with request code 100.
 */
public class AtyNDAandARPAEnter extends AtyBase implements View.OnClickListener {
    /**
     * Also the tag under which this screen's requests are queued.
     */
    private static final String TAG = "AtyNDAandARPAEnter";

    private TextView title, tv_status_nda, tv_status_arpa;
    private Button btn_back;
    private LinearLayout ll_nda, ll_arpa, ll_arpa_view, ll_nda_view;
    private String idCard;
    /**
     * Replaced on each response and read only by setViewStatus.
     */
    private GetNDASignStatus getNDASignStatus;
    private ProgressDialog progressDialog;
    private RelativeLayout rl_no_data;
    /**
     * Rebuilt on every setViewStatus; both row listeners pass it as the "NDA" extra, and list and
     * list2 each hold exactly one item.
     */
    NDAAndARPA result = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_nda_and_arpa_enter);
        initView();
        idCard = getIntent().getStringExtra("IDCARD");
        if (idCard == null) idCard = AppPreferences.getIdCard(this); // a menu item starts it without the extra
        // The status is requested once here and again only after a sign screen returns 101.
        getNDASignStatus(idCard);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);

        ll_nda = (LinearLayout) findViewById(R.id.ll_nda);
        ll_arpa = (LinearLayout) findViewById(R.id.ll_arpa);

        tv_status_arpa = (TextView) findViewById(R.id.tv_status_arpa);
        tv_status_nda = (TextView) findViewById(R.id.tv_status_nda);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);

        ll_arpa_view = (LinearLayout) findViewById(R.id.ll_arpa_view);
        ll_nda_view = (LinearLayout) findViewById(R.id.ll_nda_view);

        title.setText("NDA/ARPA签订");
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
        }
    }

    /**
     * 将获取到的数据设置给对应的tv标签
     */
    private void setViewStatus() {
        try {
            // A fresh object each time, so a sign screen opened after a reload gets the reloaded
            // titles and URLs.
            result = new NDAAndARPA();
            // The NDA row becomes visible only when list has items; only its first item is copied.
            if (getNDASignStatus.getList() != null && getNDASignStatus.getList().size() != 0) {
                ll_nda_view.setVisibility(View.VISIBLE);
                NDAAndARPAItem ndaItem = new NDAAndARPAItem();
                ndaItem.setTitle(getNDASignStatus.getList().get(0).getTitle());
                ndaItem.setUrl(getNDASignStatus.getList().get(0).getUrl());
                List<NDAAndARPAItem> list = new ArrayList<>();
                list.add(ndaItem);
                result.setList(list);
            } else {
                // A placeholder keeps the list at one element, so the sign screen's get(0) finds
                // an item even when the server sent none.
                NDAAndARPAItem ndaItem = new NDAAndARPAItem();
                ndaItem.setTitle("");
                ndaItem.setUrl("");
                List<NDAAndARPAItem> list = new ArrayList<>();
                list.add(ndaItem);
                result.setList(list);

            }
            // Same handling for the ARPA data, taken from list2.
            if (getNDASignStatus.getList2() != null && getNDASignStatus.getList2().size() != 0) {
                ll_arpa_view.setVisibility(View.VISIBLE);
                NDAAndARPAItem ndaItem = new NDAAndARPAItem();
                ndaItem.setTitle(getNDASignStatus.getList2().get(0).getTitle());
                ndaItem.setUrl(getNDASignStatus.getList2().get(0).getUrl());
                List<NDAAndARPAItem> list = new ArrayList<>();
                list.add(ndaItem);
                result.setList2(list);
            } else {
                NDAAndARPAItem ndaItem = new NDAAndARPAItem();
                ndaItem.setTitle("");
                ndaItem.setUrl("");
                List<NDAAndARPAItem> list = new ArrayList<>();
                list.add(ndaItem);
                result.setList2(list);
            }

            // This depends on the visibility set just above, so it must stay after both list
            // checks.
            if (ll_nda_view.getVisibility() == View.VISIBLE || ll_arpa_view.getVisibility() == View.VISIBLE) {
                rl_no_data.setVisibility(View.GONE);
            } else {
                rl_no_data.setVisibility(View.VISIBLE);
            }



            //NDA显示  现在显示第一个
            try {
                // "1" shows black signed text with no listener; "0" shows red unsigned text and
                // makes the row clickable; any other value changes nothing. A null or empty list
                // throws here, and the catch hides the NDA row.
                if ("1".equals(getNDASignStatus.getList().get(0).getIsSign())) {
                    tv_status_nda.setText("已签核");
                    tv_status_nda.setTextColor(Color.BLACK);
                } else if ("0".equals(getNDASignStatus.getList().get(0).getIsSign())) {
                    tv_status_nda.setText("未签核");
                    tv_status_nda.setTextColor(Color.RED);
                    // The listener reads the result field when clicked, so it always passes the
                    // most recently built object.
                    ll_nda.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AtyNDAandARPAEnter.this, AtyNDASignSingle.class);
                            intent.putExtra("NDA", result);
                            intent.putExtra("IDCARD", idCard);
                            // Request code 100 is the only code onActivityResult acts on.
                            startActivityForResult(intent, 100);
                        }
                    });
                }
            } catch (Exception e) {
                ll_nda_view.setVisibility(View.GONE);
            }

            //ARPA显示   现在显示第一个
            try {
                // Same rules for the ARPA row, using the first item of list2.
                if ("1".equals(getNDASignStatus.getList2().get(0).getIsSign())) {
                    tv_status_arpa.setText("已签核");
                    tv_status_arpa.setTextColor(Color.BLACK);
                } else if ("0".equals(getNDASignStatus.getList2().get(0).getIsSign())) {
                    tv_status_arpa.setText("未签核");
                    tv_status_arpa.setTextColor(Color.RED);
                    ll_arpa.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The ARPA screen uses the same request code, so one handler refreshes
                            // both rows.
                            Intent intent = new Intent(AtyNDAandARPAEnter.this, AtyARPASignSingle.class);
                            intent.putExtra("NDA", result);
                            intent.putExtra("IDCARD", idCard);
                            startActivityForResult(intent, 100);
                        }
                    });
                }
            } catch (Exception e) {
                ll_arpa_view.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 签核页面返回后，重置状态并重新请求签核状态
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 101 triggers a reload; AtyNDASignSingle returns it from both its back button and
        // its final step, and any other code leaves the screen unchanged.
        if (100 == requestCode) {
            if (101 == resultCode) {
                // Listeners are cleared first because the reload adds them back only for rows
                // still marked "0"; otherwise a row signed meanwhile would stay clickable.
                ll_arpa.setOnClickListener(null);
                ll_nda.setOnClickListener(null);
                tv_status_arpa.setText("");
                tv_status_arpa.setTextColor(Color.BLACK);
                tv_status_nda.setText("");
                tv_status_nda.setTextColor(Color.BLACK);
                getNDASignStatus(idCard);
            }
        }
    }

    /**
     * 根据身份证号获取员工签核的状态
     */
    private void getNDASignStatus(String idCard) {
        // A new dialog for each request; both listeners dismiss it.
        progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("验证中，请稍等...");
        progressDialog.show();
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();
            jsonObject.put("Func", "NDA-GetNDASignStatus");
            // This call keys the card as IdCardNo, while the sign screen's calls use EmpIdCard.
            jsonObject.put("IdCardNo", idCard);
            jsonObject2 = AppUtils.encryptJson(jsonObject);
            JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.POST, ApiUrls.iRecruitApiUrl,
                    jsonObject2, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    try {
                        // Any exception in parsing or in setViewStatus lands in the catch below,
                        // which shows the no-data panel and the server_error toast.
                        getNDASignStatus = ResponseParser.parseResponse(response).toNdaSignStatus();
                        if (getNDASignStatus != null) {
                            if ("1".equals(getNDASignStatus.getIsOK())) {
                                setViewStatus();
                            } else {
                                rl_no_data.setVisibility(View.VISIBLE);
                                ToastUtils.showToastDuration(AtyNDAandARPAEnter.this, getNDASignStatus.getMsg(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            rl_no_data.setVisibility(View.VISIBLE);
                            ToastUtils.showToastDuration(AtyNDAandARPAEnter.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        rl_no_data.setVisibility(View.VISIBLE);
                        ToastUtils.showToastDuration(AtyNDAandARPAEnter.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // A network error only dismisses the dialog and hands off to ErrorHandler; the
                    // no-data panel is left as it was.
                    ErrorHandler.handleError(error, AtyNDAandARPAEnter.this);
                }
            });
            app.addRequest(request, TAG);
        }catch (Exception e){
            // Reached when building or encrypting the request fails; the no-data panel is shown
            // and no request is sent.
            rl_no_data.setVisibility(View.VISIBLE);
        }
    }

}
