/*
 * Fetches the list of pre-registration jobs from the iRecruit API and shows it in a ListView;
 * tapping a row opens the job description for that job's id. onCreate binds the views, then init
 * attaches an adapter built over the shared items list, then loadData posts an encrypted request
 * through the app's request queue. parseResponse decrypts the "r" field, parses it into a
 * PreRegisterResult and refills items in place. Because the adapter holds that same list,
 * notifyDataSetChanged makes the new rows appear.
 */
package com.zentaria.irecruit.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.PreRegisterAdapter;
import com.zentaria.irecruit.agent.aty.AtyPreRegisterJobDescription;
import com.zentaria.irecruit.bean.PreRegisterBean;
import com.zentaria.irecruit.bean.PreRegisterResult;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyPreRegisterListPage extends AtyBase {
    private static final String TAG = "AtyPreRegisterListPage";
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listView)
    ListView listView;

    private PreRegisterAdapter adapter;
    /**
     * The adapter is given this exact instance, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<PreRegisterBean> items = new ArrayList();
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_list_page);

        // Fills the annotated fields; this has to happen before init, which uses them straight
        // away.
        ButterKnife.bind(this);

        context = this;

        // init creates the adapter before any request starts, so parseResponse never calls
        // notifyDataSetChanged on a null adapter.
        init();

        loadData();
    }


    private void init() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText("预约报名");

        adapter = new PreRegisterAdapter(context, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes items directly, because the adapter is backed by that list;
                // the target screen reads the id under the key "JOB_ID".
                startActivity(new Intent(context, AtyPreRegisterJobDescription.class)
                        .putExtra("JOB_ID", items.get(i).getId()));
            }
        });
    }

    private void loadData() {
        JSONObject json = new JSONObject();
        try {
            json.put("Func", "Appointment-GetJobList");
            // The user token is sent under FactoryId and the user id under AccountId.
            json.put("FactoryId", app.getUserToken());
            json.put("AccountId", app.getUserId());
            json.put("DataSource", "APP");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body posted is the encrypted object, not the plain json built above.
        JSONObject jsonObject = AppUtils.encryptJson(json);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.iRecruitApiUrl, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the user only sees a toast, and the list keeps its current
                // contents.
                ToastUtils.showToast(context, "网络请求失败，请稍后重试");
            }
        });
        app.addRequest(jsonObjectRequest, TAG);
    }

    public void parseResponse(JSONObject response) {

        String r = null;
        try {
            // If "r" is absent, r stays null and that null is what gets passed to decrypt.
            r = response.getString("r");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String decrypt = AppUtils.decrypt(r);

        // A null parse result skips all of the handling below except the clear.
        PreRegisterResult preRegisterResult = JSON.parseObject(decrypt, PreRegisterResult.class); // 报名

        // Cleared on every response, so rows from an earlier load are never mixed with the new
        // ones.
        items.clear();

        if (preRegisterResult != null) {
            // Success is the string "1" in isOK; for any other value the server's msg is shown
            // instead.
            if ("1".equals(preRegisterResult.getIsOK())) {
                if (preRegisterResult.getList() != null) {
                    items.addAll(preRegisterResult.getList());
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.showToast(context, preRegisterResult.getMsg());
            }
        }
    }
}
