/*
 * A second-level screen with a title, a back button and four switch-bar images, whose lower area
 * is the fl_frgment container. initView binds the views, sets the title, makes the activity the
 * click listener for all five controls and then calls showF1 so the container has content from the
 * start. The first switch image reloads that fragment, the other three images route to showF2,
 * showF3 and showF4, and the back button goes through onBackPressed. On leaving, the activity is
 * handed with TAG to app.removeActivityAndCancel, the same tag that app.addRequest receives for
 * network requests.
 */
package com.zentaria.irecruit.frg;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.RewardTrack;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;

import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标准的二级页面
 */
public class AtyTest extends AtyBase implements View.OnClickListener {
    /**
     * Simple class name, used as the request tag in app.addRequest and again in onBackPressed, so
     * both calls refer to the same group of requests.
     */
    private static final String TAG = AtyTest.class.getSimpleName();

    private ImageView iv_switch_bar_01;

    private ImageView iv_switch_bar_02;

    private ImageView iv_switch_bar_03;

    private ImageView iv_switch_bar_04;

    private TextView title;

    private Button btn_back;

    /**
     * Set to this activity in initView so anonymous callbacks, where this means the callback
     * object, can still pass the activity to ErrorHandler.
     */
    private Context context;

    /**
     * Assigned in initView before showF1 first runs; showF1 opens every transaction from it.
     */
    private FragmentManager frgManager;

    private Stack<Fragment> fragmentStack = new Stack<Fragment>();

    private RewardTrack result;

    private ProgressDialog progressDialog;

    private FrameLayout fl_frgment;

    Fragment fragment1;

    private Fragment fragment2;

    private Fragment fragment3;

    private Fragment fragment4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because findViewById only finds views after the layout has
        // been inflated here.
        setContentView(R.layout.aty_test);

        initView();
    }

    private void initView() {
        context = this;

        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);

        iv_switch_bar_01 = (ImageView) findViewById(R.id.iv_switch_bar_01);
        iv_switch_bar_02 = (ImageView) findViewById(R.id.iv_switch_bar_02);
        iv_switch_bar_03 = (ImageView) findViewById(R.id.iv_switch_bar_03);
        iv_switch_bar_04 = (ImageView) findViewById(R.id.iv_switch_bar_04);

        fl_frgment = (FrameLayout) findViewById(R.id.fl_frgment);


        // Has to be set before the showF1 call at the end of this method, which begins a
        // transaction on it.
        frgManager = getSupportFragmentManager();
        title.setText("二级页面");

        // One listener serves all five controls; onClick tells them apart by view id.
        btn_back.setOnClickListener(this);
        iv_switch_bar_01.setOnClickListener(this);
        iv_switch_bar_02.setOnClickListener(this);
        iv_switch_bar_03.setOnClickListener(this);
        iv_switch_bar_04.setOnClickListener(this);

        showF1();
    }

    private void loadData() {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("加载中……");
        progressDialog.show();

        JSONObject requestData = new JSONObject();
        JSONObject encryptedData = new JSONObject();

        try {
            requestData.put("Func", "Recommend-RewTracking");
            requestData.put("EmpNo", getSysUserID());
            requestData.put("Type", "1");
            requestData.put("Year", "2016");
            encryptedData = AppUtils.encryptJson(requestData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, encryptedData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();

                        ResponseParser responseParser = ResponseParser.parseResponse(response);
                        result = responseParser.toRewardTrack();
                        RewardTrack track1 = result;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ErrorHandler.handleError(error, context);
            }
        });

        app.addRequest(myReq, TAG);
    }

    /**
     * Loads the fragment class by name and creates it with its no-argument constructor, then puts
     * it into fl_frgment. Each call replaces the fragment that fl_frgment currently holds.
     * Instantiation failures are only printed, and nothing is shown.
     */
    private void showF1(){
        // 通过反射得到Class对象
        Class<?> aClass = AppUtils.classForName("com.zentaria.irecruit.frg.FrgWorkInZentariaAgain");
        try {
            // newInstance needs an accessible no-argument constructor; otherwise it throws one of
            // the two exceptions caught below and the container keeps its old content.
            Fragment fragment1 = (Fragment) aClass.newInstance();
            //开启一个事务
            FragmentTransaction transaction = frgManager.beginTransaction();
            // replace removes whatever fragment the container holds and adds the new one; with no
            // addToBackStack call, the back key does not bring the previous fragment back.
            transaction.replace(R.id.fl_frgment, fragment1);
            // commit only schedules the transaction on the main thread, so the new fragment
            // appears after this method returns.
            transaction.commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    private void showF2(){

    }
    private void showF3(){

    }
    private void showF4(){

    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through the switch and nothing happens.
        switch (v.getId()) {
            case R.id.iv_switch_bar_01:
                showF1();
                break;
            case R.id.iv_switch_bar_02:
                showF2();
                break;
            case R.id.iv_switch_bar_03:
                showF3();
                break;
            case R.id.iv_switch_bar_04:
                showF4();
                break;
            case R.id.btn_back:
                // The back button uses the same path as the system back key, so both run the
                // cleanup in onBackPressed.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass back handling runs first, then the activity is passed to app with TAG.
        super.onBackPressed();
        app.removeActivityAndCancel(this, TAG);
    }
}
