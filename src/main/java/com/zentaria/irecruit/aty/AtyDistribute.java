/*
 * Displays one new hire's distribution details and, when supplied, shoe cabinet details, both
 * received as serializable intent extras from the screen that launched it. onCreate binds every
 * view in initView before setData and setData2 write into those TextViews, so that order must
 * hold. The shoe section stays hidden unless a "shoe" extra arrives. The shoebean field kept from
 * onCreate later builds the two guiding addresses opened when the shoe row is tapped. Tapping the
 * guide label posts an encrypted request and opens the URL the server returns in a web view.
 */
package com.zentaria.irecruit.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.DistributeBean;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.ShoeQueryResultDetail;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Registered in the App activity list in onCreate and removed again in onBackPressed, which also
 * hands App the same TAG that the guide request is queued under.
 */
public class AtyDistribute extends AtyBase implements View.OnClickListener {
	/**
	 * Serves as the queue tag for loadGuide and as the tag passed to removeActivityAndCancel, so
	 * both sides must use this one value.
	 */
	private static final String TAG = AtyDistribute.class.getSimpleName();
	private Button btn_back;
	private TextView title;
	private TextView empno;
	private TextView empname;
	private TextView empsex;
	private TextView training_pos;
	private TextView indate;
	private TextView distribute_date;
	private TextView distribute_span;
	private TextView dept_code;
	private TextView dept_name;
	private TextView work_floor;
	private TextView hr_dri;
	private TextView hr_dri_tel;

	private TextView tv_guide;
	private ImageView img_guide;

    private TextView tv_shoe1;
    private TextView tv_shoe2;
    private TextView tv_shoe3;
    private TextView tv_shoe4;
    private TextView tv_shoe5;
    private TextView tv_shoe6;
    private TextView tv_shoe7;
    private TextView tv_shoe8;

	private LinearLayout shoe;
	private LinearLayout shoe_all;

    /**
     * Set once in onCreate and read later by the shoe row click; it is null when the launcher sent
     * no shoe extra, and in that case shoe_all is hidden.
     */
    ShoeQueryResultDetail shoebean = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_distribute);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		//接收分发信息类
        Intent intent = getIntent();
		// Read as a plain Serializable and cast only after the null check, so a missing extra
		// leaves every distribution label at its layout default.
		Serializable bean = intent.getSerializableExtra("distribute");
        shoebean = (ShoeQueryResultDetail) intent.getSerializableExtra("shoe");
        if (bean != null)
			setData((DistributeBean) bean);
		// This check decides the shoe section's visibility and whether setData2 runs, so setData2
		// is never called with null.
		if(shoebean == null){
            shoe_all.setVisibility(View.GONE);
		}else{
            shoe_all.setVisibility(View.VISIBLE);
			setData2(shoebean);
		}
	}

	/**
	 * Must run after setContentView, because it looks views up in the inflated layout. Besides
	 * binding, it sets the title and guide label texts and makes this activity the click listener
	 * for the back button, guide label, guide overlay image and shoe row.
	 */
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		empno = (TextView) findViewById(R.id.empno);
		empname = (TextView) findViewById(R.id.empname);
		empsex = (TextView) findViewById(R.id.empsex);
		training_pos = (TextView) findViewById(R.id.training_pos);
		indate = (TextView) findViewById(R.id.indate);
		distribute_date = (TextView) findViewById(R.id.distribute_date);
		distribute_span = (TextView) findViewById(R.id.distribute_span);
		dept_code = (TextView) findViewById(R.id.dept_code);
		dept_name = (TextView) findViewById(R.id.dept_name);
		work_floor = (TextView) findViewById(R.id.work_floor);
		hr_dri = (TextView) findViewById(R.id.hr_dri);
		hr_dri_tel = (TextView) findViewById(R.id.hr_dri_tel);
		tv_guide = (TextView) findViewById(R.id.tv_guide);
		tv_guide.setText(R.string.guide_distribute);
		title.setText("新人分发");

		btn_back.setOnClickListener(this);
		tv_guide.setOnClickListener(this);

		tv_shoe1 = (TextView) findViewById(R.id.tv_shoe1);
        tv_shoe2 = (TextView) findViewById(R.id.tv_shoe2);
        tv_shoe3 = (TextView) findViewById(R.id.tv_shoe3);
        tv_shoe4 = (TextView) findViewById(R.id.tv_shoe4);
        tv_shoe5 = (TextView) findViewById(R.id.tv_shoe5);
        tv_shoe6 = (TextView) findViewById(R.id.tv_shoe6);
        tv_shoe7 = (TextView) findViewById(R.id.tv_shoe7);
        tv_shoe8 = (TextView) findViewById(R.id.tv_shoe8);

        shoe = (LinearLayout) findViewById(R.id.shoe);
        shoe_all = (LinearLayout) findViewById(R.id.shoe_all);
        img_guide = (ImageView) findViewById(R.id.img_guide);
        img_guide.setOnClickListener(this);
        shoe.setOnClickListener(this);
	}

	/**
	 * Copies each field only when it is non-null. A null value therefore keeps the layout's
	 * default text instead of clearing the label; for example, a bean with no HR phone leaves
	 * hr_dri_tel unchanged.
	 */
	private void setData(DistributeBean bean) {
		if (bean.getEmpNo() != null)
			empno.setText(bean.getEmpNo());
		if (bean.getEmpName() != null)
			empname.setText(bean.getEmpName());
		if (bean.getEmpSex() != null)
			empsex.setText(bean.getEmpSex());
		if (bean.getTrainingPosition() != null)
			training_pos.setText(bean.getTrainingPosition());
		if (bean.getInGroupDate() != null)
			indate.setText(bean.getInGroupDate());
		if (bean.getDistributePlanDate() != null)
			distribute_date.setText(bean.getDistributePlanDate());
		if (bean.getDistributePlanTime() != null)
			distribute_span.setText(bean.getDistributePlanTime());
		if (bean.getDeptCode() != null)
			dept_code.setText(bean.getDeptCode());
		if (bean.getDeptName() != null)
			dept_name.setText(bean.getDeptName());
		if (bean.getWorkFloor() != null)
			work_floor.setText(bean.getWorkFloor());
		if (bean.getHrDri() != null)
			hr_dri.setText(bean.getHrDri());
		if (bean.getHrDriTel() != null)
			hr_dri_tel.setText(bean.getHrDriTel());
	}

    /**
     * Maps the eight shoe fields to tv_shoe1 through tv_shoe8 in this order: number, address,
     * floor, row, lock type, key borrow, start days and end days. Like setData, it skips any null
     * field.
     */
    private void setData2(ShoeQueryResultDetail bean){
        if(bean.getShoeNumber()!= null)
            tv_shoe1.setText(bean.getShoeNumber());
        if(bean.getShoeAddress()!= null)
            tv_shoe2.setText(bean.getShoeAddress());
        if (bean.getShoeFloorNumber()!= null)
            tv_shoe3.setText(bean.getShoeFloorNumber());
        if (bean.getShoeRowsNumber()!= null)
            tv_shoe4.setText(bean.getShoeRowsNumber());
        if(bean.getShoeLockType() != null)
            tv_shoe5.setText(bean.getShoeLockType());
        if(bean.getShoeKeyBorrow() != null)
            tv_shoe6.setText(bean.getShoeKeyBorrow());
        if(bean.getShoeStartDays() != null)
            tv_shoe7.setText(bean.getShoeStartDays());
        if(bean.getShoeEndDays() != null)
            tv_shoe8.setText(bean.getShoeEndDays());
    }
    /**
     * Runs the default back handling first, then asks App to drop this activity, passing TAG.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivityAndCancel(this, TAG);
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			// finish() follows onBackPressed here, so the back button goes through the same
			// removal path as the system back key.
			finish();
			break;
		case R.id.tv_guide:
			loadGuide();
			break;
        // Tapping the guide overlay image only hides it. The shoe row click below hides it as
        // well.
        case R.id.img_guide:
            img_guide.setVisibility(View.GONE);
            break;
        // Both web view addresses append a shoebean value to the same guiding page base after it
        // passes through ApiUrls.host: ShoeBoxWay becomes the web URL and ShoeBoxMap becomes the
        // new path.
        case R.id.shoe:
            img_guide.setVisibility(View.GONE);
            Intent intent = new Intent(AtyDistribute.this, AtyWebViewTemporary.class);
            GridViewItemInfo itemInfo = new GridViewItemInfo();
            itemInfo.setMenuName("鞋柜路径指引");
            itemInfo.setWebURL(com.zentaria.irecruit.utils.ApiUrls.host("http://api.recruit.example/iRecruitWeb/home/Guiding.html?a=") + shoebean.getShoeBoxWay());
            itemInfo.setNewPath(com.zentaria.irecruit.utils.ApiUrls.host("http://api.recruit.example/iRecruitWeb/home/Guiding.html?a=") + shoebean.getShoeBoxMap());
            itemInfo.setFlag(1);
            intent.putExtra("itemInfo", itemInfo);
            startActivity(intent);
            break;
		}
	}

	/**
	 * Builds the payload with Func "Frame-Guiding" and Id "2", encrypts it with
	 * AppUtils.encryptJson and posts it to iRecruitApiUrl. If put or encryption throws
	 * JSONException, the trace is printed and the empty postJsonObj is sent instead.
	 */
	private void loadGuide() {
		org.json.JSONObject jsonObj = new org.json.JSONObject();
		org.json.JSONObject postJsonObj = new org.json.JSONObject();
		try {
			jsonObj.put("Func", "Frame-Guiding");
			jsonObj.put("Id", "2");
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
				// Unlike the login screen, this screen never disables the guide label while the
				// request is in flight.
				CommonResult commonResult = ResponseParser.parseResponse(responseStr).toCommonResultRaw();
				if (commonResult != null) {
					// An IsOk of "0" shows the server message and "1" opens AtyWebView at the
					// returned URL. A null result or any other IsOk value does nothing.
					if (commonResult.getIsOk().equals("0")) {
						ToastUtils.showToast(AtyDistribute.this, commonResult.getMsg());
					} else if (commonResult.getIsOk().equals(
							"1")) {
						Intent intent = new Intent(AtyDistribute.this,
								AtyWebView.class);
						GridViewItemInfo itemInfo = new GridViewItemInfo();
						itemInfo.setMenuName(getResources().getString(R.string.guide_distribute));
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
				// Network and server errors are passed to ErrorHandler with this activity as the
				// context.
				ErrorHandler.handleError(error, AtyDistribute.this);
			}
		});
		// Queued under TAG, the tag onBackPressed hands to removeActivityAndCancel.
		App.getInstance().addRequest(jsObjRequest,TAG);
	}
}
