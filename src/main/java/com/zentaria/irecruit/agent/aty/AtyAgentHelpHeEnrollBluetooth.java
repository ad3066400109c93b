/*
 * Runs an enrollment form where an agent registers a candidate for the order and job passed in the
 * intent, with the identity fields filled from a paired Bluetooth ID-card reader polled on a
 * background thread. onCreate reads the extras and requests the expected date and factory, which
 * chains the company-rule request; with NeedDevice "Y" it also connects the reader. The scan
 * thread writes the identity fields and posts message 0, and the handler copies them into the form
 * and reloads distribution types and company rules. Company, model and rule choices cascade
 * through showDialog. Submission passes checkEmpty, then addEnroll, whose extension string reads
 * the location stored by onLocationChanged.
 */
package com.zentaria.irecruit.agent.aty;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.DistributeType;
import com.zentaria.irecruit.agent.bean.DistributeTypeItem;
import com.zentaria.irecruit.agent.bean.FactoryAndDate;
import com.zentaria.irecruit.agent.bean.GetCompanyRule;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.CommonUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.GpsUtil;
import com.zentaria.irecruit.utils.LocationHelper;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.callback.CallbackRegistry;
import com.zentaria.lib.ichat.callback.CallbackType;
import com.zentaria.irecruit.utils.callback.ResultCallback;
import com.zentaria.irecruit.view.ConfirmCancelDialog;
import com.zentaria.irecruit.view.InternalRecommendBookDialog;
import com.zentaria.irecruit.view.LeaveChoiceDialogView;
import com.zentaria.irecruit.view.dialog.BaseDialogFragment;
import com.zentaria.irecruit.view.dialog.DatePickerDialog;
import com.zentaria.irecruit.view.dialog.DialogActionListener;
import com.identity.globalEnum;
import com.identity.Shell;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyAgentHelpHeEnrollBluetooth extends AtyBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AMapLocationListener {

    /**
     * Tag attached to every Volley request this screen queues through app.addRequest.
     */
    private static final String TAG = AtyAgentHelpHeEnrollBluetooth.class.getSimpleName();
    /**
     * Request code for the system Bluetooth-enable prompt; a RESULT_OK reply with it makes
     * onActivityResult call startShenSi again.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Holds the activity itself; used for toasts, resources and dialogs, and as the context handed
     * to the Shell reader object.
     */
    private Context context = this;
    private Button btn_back;
    private TextView title, tv_ds, pre_interview_date, tv_dispatching_company, tv_return_fee_model, tv_return_fee_rule, tv_detailed_rules_content;
    private Button btn_help_ta_apply;
    private EditText ed_want_factory, ed_phone, et_name, et_id_num, et_licence_issuing_authority, et_licence_issuing_nation;
    private CheckBox ck_book;
    private ProgressDialog progressDialog;
    /**
     * orderId and jobId come from the ORDER_ID and JOB_ID extras and are sent unchanged with each
     * request; the other three are filled from the Agent-GetExpectDate reply. exceptDate keeps the
     * raw range text that showDateDialot and the post-submit reset split on '-', and factoryId is
     * sent as Factory in getType and as SiteId in getCompanyRule.
     */
    private String orderId = "", jobId = "", exceptDate = "",
            factory = "", factoryId = "";
    /**
     * Distribution-type options from the last Recommend-GetDistributeType reply. It is set to null
     * when the reply says isOk "0" and after a successful submit, which is why onClick tests for
     * null before showing the picker.
     */
    private List<DistributeTypeItem> listType = new ArrayList<>();
    /**
     * Value, not label, of the chosen distribution type, sent as DistributeType. It starts null,
     * is set when getType finds the entry matching the current value or when the user picks one,
     * and is cleared to an empty string on each new card read and after a successful submit.
     */
    private String tv_ds_str;
    /**
     * Picker lists derived from getCompanyRule: companies come from its top level, models from the
     * chosen company's list, and rules from the chosen model's list. Each is rebuilt from scratch
     * whenever the matching selection changes or a tap opens its picker, so none is kept in step
     * on its own.
     */
    private List<DistributeTypeItem> listDispatchingCompany = new ArrayList<>(),
            listReturnFeeModel = new ArrayList<>(),
            listReturnFeeRule = new ArrayList<>();
    /**
     * Ids of the current company, model and rule choices; an empty string means nothing chosen.
     * checkEmpty requires the first two, and each upstream change resets the ones below it, so a
     * model id never survives a company change.
     */
    private String dispatchingCompanyId = "", returnFeeModelId = "", returnFeeRuleId = "";
    /**
     * Which date field opened the picker; onClick sets "1" for the expected date and
     * actionListener only reacts to "1".
     */
    private String mdateSelect = "";
    /**
     * Last Agent-GetCompanyRule reply. It is null before the first reply, after a reply with isOk
     * "0" and after a successful submit. Besides the company tree it supplies the site coordinates
     * and radius that getExtension compares with the device location.
     */
    private GetCompanyRule getCompanyRule;
    /**
     * Last pipe-joined string built by getExtension and sent as Extension.
     */
    private String extension = "";
    /**
     * NeedDevice extra; only the exact value "Y" starts the card reader, so null or any other
     * value leaves the form without reader input.
     */
    private String isNeedDevice;


    /**
     * Bonded reader chosen by startShenSi, with the adapter that lists bonded devices and the
     * Shell wrapper built on the device. onDestroy tears down shell only when both mDevice and
     * shell are non-null.
     */
    private BluetoothDevice mDevice = null;
    private BluetoothAdapter mAdapter;
    private Shell shell = null;

    /**
     * bInitial and bConnected are set together, and only after shell.Init() succeeds.
     */
    private boolean bInitial = false;
    private boolean bConnected = false;
    /**
     * Starts false and is set only in onDestroy on the main thread; the scan thread reads it on
     * every pass from its own thread.
     */
    private boolean bStop = false;

    private Calendar startCalendar;
    private int m_sec1, m_sec2, m_msec1, m_msec2;

    // 身份信息
    private String identityName = "";
    /**
     * Card fields written by the scan thread for each accepted read, then read on the main thread
     * by the handler and by addEnroll. addEnroll submits these values rather than the text in the
     * form fields, so name, card number and the other card data come only from the reader. They
     * stay empty until a card is read and, apart from the valid date, are not cleared after a
     * submit.
     */
    private String identityCard = "";
    private String identitySex = "";
    private String identityBrithday = "";
    private String identityNation = "";
    private String identityCardAdress = "";
    private String identityPsbName = "";
    private String identityValidDate = "";

    /**
     * Each delivered fix ends location updates at once by stopping and destroying the
     * LocationHelper singleton, so one startLocation call yields at most one stored fix; onResume
     * and checkLoacation start it again. A null location leaves the stored preferences as they
     * were.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LocationHelper.getInstance().stopLocation();
        LocationHelper.getInstance().destroy();
        if (aMapLocation != null) {
            // Nothing is stored unless aMapLocation.getErrorCode() returns 0, so the preferences keep the
            // previous values.
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                double latitude = aMapLocation.getLatitude();
                // Coordinates are stored as decimal strings; getExtension parses them back with
                // Double.valueOf and also sends them verbatim inside the extension string.
                double longitude = aMapLocation.getLongitude();
                Log.d("werfdfsd", "latitude:" + latitude + ",longitude:" + longitude);
                AppPreferences.setLatitude(AtyAgentHelpHeEnrollBluetooth.this, String.valueOf(latitude));
                AppPreferences.setLongitude(AtyAgentHelpHeEnrollBluetooth.this, String.valueOf(longitude));
                AppPreferences.setProvince(AtyAgentHelpHeEnrollBluetooth.this, aMapLocation.getProvince());
                AppPreferences.setCity(AtyAgentHelpHeEnrollBluetooth.this, aMapLocation.getCity());
                AppPreferences.setDistrict(AtyAgentHelpHeEnrollBluetooth.this, aMapLocation.getDistrict());
                AppPreferences.setAddress(AtyAgentHelpHeEnrollBluetooth.this, aMapLocation.getAddress());

                try {
                    // A fuller snapshot of the fix is kept as one JSON string beside the separate
                    // preferences. The time field formats the fix's millisecond timestamp with the
                    // pattern yyyy-MM-dd HH:mm:ss in the default time zone. Any exception in this
                    // block drops only the snapshot; the individual values written above are
                    // already saved.
                    JSONObject locationJson = new JSONObject();
                    locationJson.put("formattedAddress", aMapLocation.getAddress());
                    locationJson.put("country", aMapLocation.getCountry());
                    locationJson.put("province", aMapLocation.getProvince());
                    locationJson.put("city", aMapLocation.getCity());
                    locationJson.put("district", aMapLocation.getDistrict());
                    locationJson.put("citycode", aMapLocation.getCityCode());
                    locationJson.put("adcode", aMapLocation.getAdCode());
                    locationJson.put("street", aMapLocation.getStreet());
                    locationJson.put("number", aMapLocation.getStreetNum());
                    locationJson.put("POIName", aMapLocation.getPoiName());
                    locationJson.put("latitude", aMapLocation.getLatitude());
                    locationJson.put("longitude", aMapLocation.getLongitude());
                    locationJson.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(aMapLocation.getTime()));
                    AppPreferences.setLocationJson(AtyAgentHelpHeEnrollBluetooth.this, locationJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Extras are read before initView and initData because initData sends orderId and jobId and
     * checks isNeedDevice; initView must run first because the reply handlers and reader callbacks
     * write into the views it looks up. The activity is also registered with the App instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_agent_help_he_enroll_bluetooth);
        app = App.getInstance();
        app.addActivity(this);
        orderId = getIntent().getStringExtra("ORDER_ID");
        jobId = getIntent().getStringExtra("JOB_ID");
        isNeedDevice = getIntent().getStringExtra("NeedDevice");
        initView();
        initData();
    }

    /**
     * Runs on every return to the foreground, including after the location-settings, permission or
     * Bluetooth-enable screens, so the GPS and permission checks and a fresh location request
     * repeat each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!GpsUtil.isGpsOpen(this)) {
            openGPS();
        } else {
            checkLoacation();
        }
    }

    /**
     * Prompts until location is enabled: the cancel button dismisses and shows the same dialog
     * again, and the other button opens the system location settings with request code 0x377,
     * which onActivityResult routes back to checkLoacation when the result is RESULT_OK.
     */
    private void openGPS() {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle("提示")
                .setMessage("开启定位")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {
                        dialoginterface.dismiss();
                        openGPS();
                    }
                }).setPositiveButton("开启", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 0x377);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Requests one location fix, first asking when fine-location permission is denied. The request
     * at the end runs in both cases, right after the dialog is shown rather than after it is
     * answered, because show() returns at once.
     */
    private void checkLoacation() {
        // The checkSelfPermission result is compared with PERMISSION_DENIED. While it is denied a prompt is shown,
        // and its cancel button calls this method again, which shows the prompt once more.
        if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            new AlertDialog.Builder(this).setMessage("是否要开启定位获取附近招聘信息")
                    .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The registered callback runs when a location-permission result is
                            // reported through CallbackRegistry; it starts location updates only
                            // if the permission is no longer denied, so a refusal starts nothing.
                            CallbackRegistry.getInstance().register(CallbackType.ACCESS_FINE_LOCATION, new ResultCallback() {
                                @Override
                                public void executeCallback(@NonNull Object param) {
                                    handleCallback((CallbackType) param);
                                }

                                public void handleCallback(@NonNull CallbackType type) {
                                    if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) {
                                        LocationHelper.getInstance().setLocationListener(AtyAgentHelpHeEnrollBluetooth.this).startLocation();
                                    }
                                }
                            });
                            getLocationCheck();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkLoacation();
                    dialog.dismiss();
                }
            }).create().show();
        }
        // Starts location updates with this activity as listener; onLocationChanged stops them
        // again after the first fix.
        LocationHelper.getInstance().setLocationListener(this).startLocation();
    }

    /**
     * Looks up every view and routes the taps to onClick. The name, card number, issuing authority
     * and nation fields are made non-focusable so only the reader handler fills them; the phone
     * and factory fields stay editable.
     */
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_help_ta_apply = (Button) findViewById(R.id.btn_help_ta_apply);
        ed_want_factory = (EditText) findViewById(R.id.ed_want_factory);
        pre_interview_date = (TextView) findViewById(R.id.pre_interview_date);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        tv_ds = (TextView) findViewById(R.id.tv_ds);
        et_name = (EditText) findViewById(R.id.et_name);
        et_id_num = (EditText) findViewById(R.id.et_id_num);
        et_licence_issuing_authority = (EditText) findViewById(R.id.et_licence_issuing_authority);
        tv_dispatching_company = (TextView) findViewById(R.id.tv_dispatching_company);
        tv_return_fee_model = (TextView) findViewById(R.id.tv_return_fee_model);
        tv_return_fee_rule = (TextView) findViewById(R.id.tv_return_fee_rule);
        tv_detailed_rules_content = (TextView) findViewById(R.id.tv_detailed_rules_content);
        ck_book = (CheckBox) findViewById(R.id.ck_book);
        et_licence_issuing_nation = (EditText) findViewById(R.id.et_licence_issuing_nation);


        ck_book.setOnCheckedChangeListener(this);
        btn_back.setOnClickListener(this);
        tv_ds.setOnClickListener(this);
        pre_interview_date.setOnClickListener(this);
        tv_dispatching_company.setOnClickListener(this);
        tv_return_fee_model.setOnClickListener(this);
        tv_return_fee_rule.setOnClickListener(this);
        btn_help_ta_apply.setOnClickListener(this);
        setCanNotEditNoClick(et_name);
        setCanNotEditNoClick(et_id_num);
        setCanNotEditNoClick(et_licence_issuing_authority);
        setCanNotEditNoClick(et_licence_issuing_nation);
        title.setText("添加报名信息");
    }

    /**
     * The expected-date request is always sent; the reader starts only for NeedDevice "Y", so the
     * server data still loads without a reader.
     */
    private void initData() {
        getAwardsAndDate(orderId, jobId);

        if (TextUtils.equals(isNeedDevice, "Y")) {
            startShenSi();
        }
    }

    // 启动身份证读卡流程
    private void startShenSi() {
        // 连接蓝牙
        globalEnum ge = globalEnum.NONE;
        // Connects to the ID-card reader and starts the scan thread. Device choice, Shell
        // creation, registration and initialization run here on the main thread in that order, and
        // a failure at any step leaves bInitial and bConnected false with no thread started.
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        // Enabling is requested asynchronously. The method returns at once and runs again from
        // onActivityResult when REQUEST_ENABLE_BT comes back with RESULT_OK.
        if (!mAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQUEST_ENABLE_BT);
            return;
        }


        // 记录开始连接蓝牙的时间
        startCalendar = Calendar.getInstance();
        // 保存当前的秒和毫秒
        m_sec1 = startCalendar.get(Calendar.SECOND);
        m_msec1 = startCalendar.get(Calendar.MILLISECOND);

        // 取得已配对过的机具，遍历，按名称选出读卡机具进行连接
        Set<BluetoothDevice> pairedDevices = mAdapter
                .getBondedDevices();
        // With no bonded devices this whole block is skipped, mDevice stays null, and the method
        // later returns without any message.
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                String devName = device.getName();
                // Null or short names are skipped so the three-character prefix below cannot
                // throw.
                if (devName == null || devName.length() < 3) {
                    continue;
                }
                String strName3 = devName.substring(0, 3);
                Log.w("pairedDevices","device.getName().substring(0, 1) is:"+ strName3);
                // A device matches either by a case-insensitive SYN, SS- or PSB prefix or, in the
                // else branch, by ten leading digits. mDevice is overwritten on every match, so
                // the last matching device in the set's iteration order is used. Example:
                // "ss-0815" matches by prefix; "1234567890X" has 11 characters whose first ten are
                // digits and matches by the digit rule; "123456789" has only nine characters and
                // is passed over.
                if (strName3.equalsIgnoreCase("SYN")|| strName3.equalsIgnoreCase("SS-") || strName3.equalsIgnoreCase("PSB")) {
                    Log.w("onCreate","device.getName() is SYNTHESIS");

                    mDevice = device;
                } else {
                    Log.w("onCreate","device.getName() is not SYNTHESIS");

                    String strNumName = device.getName();
                    if ((strNumName.length() > 9) && strNumName.substring(0, 10).matches("[0-9]+")) {
                        mDevice = device;
                    }
                }
            }
            // 取消蓝牙搜索并创建读卡对象
            try {
                // Discovery is cancelled before the Shell is built on the chosen device. A Shell
                // is created here only when a device matched, and an IOException from it is logged
                // and leaves shell null for the retry below.
                mAdapter.cancelDiscovery();
                if (mDevice != null) {
                    shell = new Shell(context, mDevice);
                }
                // 记录连接完成的时间
                startCalendar = Calendar.getInstance();

                // 保存当前的秒和毫秒
                m_sec2 = startCalendar.get(Calendar.SECOND);
                m_msec1 = startCalendar.get(Calendar.MILLISECOND);

                int cha_sec = m_sec2 - m_sec1;
                int cha_msec = m_msec2 - m_msec1;
            } catch (IOException e) {
                e.printStackTrace();
                Log.w("test","Socket connect error！");
            }
            Log.w("test","Socket connect OK！");
        }

        ge = globalEnum.NONE;
        Log.w("TestJarActivity","In ButtonInitOnClick shell 00");
        // Second chance to build the Shell when the block above skipped it or failed. Without a
        // matching device the method returns here silently, with no toast.
        if(shell== null){
            Log.w("TestJarActivity","In ButtonInitOnClick shell is null");
            try {
                if (mDevice == null) {
                    Log.w("TestJarActivity","In ButtonInitOnClick shell 212");
                    return;
                }
                shell = new Shell(context, mDevice);
                Log.w("TestJarActivity","In ButtonInitOnClick shell 11");

            } catch (Exception e) {
                Log.w("TestJarActivity","In ButtonInitOnClick shell 22");
                e.printStackTrace();
            }
        }
        // The flags are set and the scan thread started only when shell.Register() is true and shell.Init()
        // returns INITIAL_SUCCESS. Any other result shows the same connection-failure toast,
        // preceded by shell.EndCommunication() in the Init() case. Exceptions here are only logged.
        try {
            // 判断蓝牙是否建立连接
            if(shell.Register()==true)
            {
                // Init is tried only after Register reports true; on success both flags are set
                // before the scan thread starts.
                ge=shell.Init();
                if(ge==globalEnum.INITIAL_SUCCESS)
                {
                    bInitial = true;
                    bConnected = true;
                    // 启动读卡线程
                    new Thread(new ScanCardTask()).start();
                }
                else
                {
                    shell.EndCommunication();
                    ToastUtils.showToast(AtyAgentHelpHeEnrollBluetooth.this,
                            "与机具建立连接失败，请检查蓝牙配置");
                }
            } else{
                ToastUtils.showToast(AtyAgentHelpHeEnrollBluetooth.this,
                        "与机具建立连接失败，请检查蓝牙配置");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checking the pledge box shows the recommendation pledge dialog; unchecking shows nothing.
     * checkEmpty refuses to submit while the box is unchecked, and a successful submit unchecks
     * it, which shows no dialog.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            new InternalRecommendBookDialog(this, InternalRecommendBookDialog.TYPE_RECOMMEND_3).show();
        }
    }

    /**
     * Loads the expected-date range and the factory for the order and job. The JSON body is
     * encrypted by AppUtils.encryptJson and posted with method 1, which is POST in Volley. The
     * progress dialog shown here is dismissed by both the success and the error listener; a
     * JSONException while building the body is only logged and the request is still sent.
     */
    private void getAwardsAndDate(final String orderId, final String jobId) {
        showProgressDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            // Func selects the server operation; every request in this class goes to the same
            // iRecruitApiUrl and differs only in its Func and fields.
            jsonObject.put("Func", "Agent-GetExpectDate");
            jsonObject.put("OrderId", orderId);
            jsonObject.put("JobId", jobId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject entryBody = AppUtils.encryptJson(jsonObject);
        JsonObjectRequest getAwardsAndDate = new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl,
                entryBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                hideProgressDialog();
                FactoryAndDate factoryAndDate = ResponseParser.parseResponse(response).toFactoryAndDate();
                // A null parse result leaves the form unchanged, with no message.
                if (factoryAndDate != null) {
                    exceptDate = factoryAndDate.getExceptDate();
                    factory = factoryAndDate.getMsg();
                    factoryId = factoryAndDate.getFactoryId();
                    ed_want_factory.setText(factory);
                    // Only the part before the last '-' is shown as the date: for a range text
                    // "start-end" the field shows "start". Without any '-' the field keeps its
                    // current text.
                    if (exceptDate != null && exceptDate.lastIndexOf("-") >= 0) {
                        pre_interview_date.setText(exceptDate.substring(0, exceptDate.lastIndexOf("-")));
                    }

                    // Chains the company-rule request with the card fields as they are now.
                    // getCompanyRule sends nothing while the card number or issuing authority is
                    // empty, so before the first card read this call usually does nothing.
                    getCompanyRule(et_id_num.getText().toString().trim(),
                            et_licence_issuing_authority.getText().toString(),
                            factoryId, jobId);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorResponse) {
                hideProgressDialog();
                // On a network or server error the dialog closes, the error goes to ErrorHandler
                // and a generic server-error toast is shown; the date and factory fields stay
                // empty.
                ErrorHandler.handle(errorResponse, context);
                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
            }
        });
        // Requests are queued through App with this activity's TAG, as are all requests in this
        // class.
        app.addRequest(getAwardsAndDate, TAG);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_help_ta_apply:
                // Repeated taps on submit are dropped, and addEnroll runs only when every
                // checkEmpty rule passes.
                if (CommonUtils.isRepeatClick()) {
                    return;
                }
                if (checkEmpty()) {
                    addEnroll();
                }
                break;
            case R.id.pre_interview_date:
                mdateSelect = "1";
                showDateDialot(mdateSelect);
                break;
            case R.id.tv_dispatching_company:
                // The company list is rebuilt from getCompanyRule on each tap; when that is null
                // or has no companies, no picker opens.
                listDispatchingCompany = new ArrayList<>();
                if (getCompanyRule != null)
                    if (getCompanyRule.getList().size() > 0)
                        for (int i = 0; i < getCompanyRule.getList().size(); i++) {
                            DistributeTypeItem distributeType = new DistributeTypeItem();
                            distributeType.setTypeDesc(getCompanyRule.getList().get(i).getCompanyName());
                            distributeType.setTypeValue(getCompanyRule.getList().get(i).getCompanyId());
                            listDispatchingCompany.add(distributeType);
                        }
                if (listDispatchingCompany != null && listDispatchingCompany.size() > 0)
                    showDialog(listDispatchingCompany, DialogShowType.COMPANY);
                break;
            case R.id.tv_ds:
                if (listType != null && listType.size() > 0)
                    showDialog(listType, DialogShowType.DEPARTMENT);
                break;
            case R.id.tv_return_fee_model:
                // Only models of the company whose id equals dispatchingCompanyId are listed, so
                // before a company is chosen the list is empty and the tap does nothing.
                listReturnFeeModel = new ArrayList<>();
                if (getCompanyRule != null)
                    if (getCompanyRule.getList().size() > 0)
                        for (int i = 0; i < getCompanyRule.getList().size(); i++)
                            if (dispatchingCompanyId.equals(getCompanyRule.getList().get(i).getCompanyId()))
                                for (int j = 0; j < getCompanyRule.getList().get(i).getList().size(); j++) {
                                    DistributeTypeItem distributeType = new DistributeTypeItem();
                                    distributeType.setTypeDesc(getCompanyRule.getList().get(i).getList().get(j).getRuleName());
                                    distributeType.setTypeValue(getCompanyRule.getList().get(i).getList().get(j).getRuleId());
                                    listReturnFeeModel.add(distributeType);
                                }
                if (listReturnFeeModel != null && listReturnFeeModel.size() > 0)
                    showDialog(listReturnFeeModel, DialogShowType.MODEL);
                break;
            case R.id.tv_return_fee_rule:
                // Toggles the rule details; the top arrow goes with hidden details and the bottom
                // arrow with shown ones, the same pairing arrowDefault and arrowDown use.
                if (tv_detailed_rules_content.getVisibility() == View.VISIBLE) {
                    tv_detailed_rules_content.setVisibility(View.GONE);
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ic_arrow_top_detailed_rules);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
                    tv_return_fee_rule.setCompoundDrawables(null, null, drawable, null);
                } else {
                    tv_detailed_rules_content.setVisibility(View.VISIBLE);
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ic_arrow_bottom_detailed_rules);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
                    tv_return_fee_rule.setCompoundDrawables(null, null, drawable, null);
                }
                break;
        }

    }

    /**
     * Shows the bottom arrow, used whenever rule details are shown. setBounds is required because
     * setCompoundDrawables draws with the drawable's own bounds rather than its intrinsic size.
     */
    private void arrowDown() {
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_arrow_bottom_detailed_rules);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
        tv_return_fee_rule.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Reuses one dialog instance when present; addEnroll replaces the field with its own dialog,
     * so hideProgressDialog dismisses whichever was created last.
     */
    private void showProgressDialog() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载中...");
        progressDialog.show();
    }

    /**
     * Expects showProgressDialog or addEnroll to have set progressDialog first.
     */
    private void hideProgressDialog() {
        progressDialog.dismiss();
    }


    // 获取配送方式 Recommend-GetDistributeType
    private void getType() {
        // Loads the distribution types allowed for the card number just read and the factory. isOk
        // "0" shows the server message and clears listType; isOk "1" stores the list, selects the
        // entry whose value equals getValueCur, and leaves the field tappable unless getIsEdit is
        // "0". Any other isOk value changes nothing. No progress dialog is shown, and the error
        // listener only hands the error to ErrorHandler.
        JSONObject jsonObject = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            jsonObject.put("Func", "Recommend-GetDistributeType");
            jsonObject.put("AccountId", App.getInstance().getUserId());
            jsonObject.put("ApplyCardId", et_id_num.getText().toString().trim());
            jsonObject.put("RecType", "51pin_a");
            jsonObject.put("Factory", factoryId);
            body = AppUtils.encryptJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest getType = new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl,
                body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                DistributeType distributeType = ResponseParser.parseResponse(response).toDistributeType();
                if (distributeType != null) {
                    String isOK = distributeType.getIsOk();
                    String msg = distributeType.getMsg();
                    if (isOK.equals("0")) {
                        ToastUtils.showToast(context, msg);
                        listType = null;
                    } else if (isOK.equals("1")) {
                        listType = distributeType.getList();

                        // 初始化配送方式
                        if (listType != null && listType.size() > 0)
                            for (int i = 0; i < listType.size(); i++) {
                                // If several entries carry the current value the last one wins; if
                                // none does, tv_ds and tv_ds_str keep the empty values the handler
                                // set before the request.
                                if (TextUtils.equals(listType.get(i).getTypeValue(), distributeType.getValueCur())) {
                                    tv_ds.setText(listType.get(i).getTypeDesc());
                                    tv_ds_str = listType.get(i).getTypeValue();
                                }
                            }

                        // 设置配送方式是否可编辑
                        if (TextUtils.equals(distributeType.getIsEdit(), "0")) {
                            tv_ds.setClickable(false);
                        } else {
                            tv_ds.setClickable(true);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorResponse) {
                ErrorHandler.handle(errorResponse, context);

            }
        });
        app.addRequest(getType, TAG);
    }


    /**
     * Shows the top arrow, used whenever rule details are hidden or reset.
     */
    private void arrowDefault() {
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_arrow_top_detailed_rules);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
        tv_return_fee_rule.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Opens a single-choice list and applies the chosen item by showType. Choosing a company
     * resets model and rule, auto-selects the model when the company has exactly one, then lists
     * that model's rules; choosing a model keeps the company and rebuilds only the rules. data
     * must be a List of DistributeTypeItem, since it is cast without a check.
     */
    private void showDialog(Object data, final DialogShowType showType) {
        List<DistributeTypeItem> distributeTypeItems = (List<DistributeTypeItem>) data;

        final LeaveChoiceDialogView leaveChoiceDialogView = new LeaveChoiceDialogView(this, (List) distributeTypeItems);
        leaveChoiceDialogView.setListener(new LeaveChoiceDialogView.ChoiceListener() {
            @Override
            public void onChoiceSelected(Object selected) {
                if (selected instanceof DistributeTypeItem) {
                    DistributeTypeItem distributeTypeItem = (DistributeTypeItem) selected;

                    // 部门分发方式回调
                    if (showType == DialogShowType.DEPARTMENT) {
                        tv_ds.setText(distributeTypeItem.getTypeDesc());
                        tv_ds_str = distributeTypeItem.getTypeValue();
                    } else if (showType == DialogShowType.COMPANY) {
                        tv_dispatching_company.setText(distributeTypeItem.getTypeDesc());
                        dispatchingCompanyId = distributeTypeItem.getTypeValue();

                        // Everything below the company is reset first, so a model or rule chosen
                        // under the previous company cannot be submitted with the new one.
                        tv_return_fee_model.setText("");
                        returnFeeModelId = "";
                        tv_return_fee_rule.setText("");
                        tv_detailed_rules_content.setText("");
                        tv_detailed_rules_content.setVisibility(View.GONE);
                        arrowDefault();
                        returnFeeRuleId = "";

                        // The model list is rebuilt for the new company id with the same nested
                        // walk onClick uses.
                        listReturnFeeModel = new ArrayList<>();
                        if (getCompanyRule != null)
                            if (getCompanyRule.getList().size() > 0)
                                for (int i = 0; i < getCompanyRule.getList().size(); i++)
                                    if (dispatchingCompanyId.equals(getCompanyRule.getList().get(i).getCompanyId()))
                                        for (int j = 0; j < getCompanyRule.getList().get(i).getList().size(); j++) {
                                            DistributeTypeItem distributeType = new DistributeTypeItem();
                                            distributeType.setTypeDesc(getCompanyRule.getList().get(i).getList().get(j).getRuleName());
                                            distributeType.setTypeValue(getCompanyRule.getList().get(i).getList().get(j).getRuleId());
                                            listReturnFeeModel.add(distributeType);
                                        }

                        // With exactly one model it is chosen for the user; with two or more,
                        // returnFeeModelId stays empty and the rule list built below stays empty
                        // until a model is picked.
                        if (listReturnFeeModel != null && listReturnFeeModel.size() == 1) {
                            tv_return_fee_model.setText(listReturnFeeModel.get(0).getTypeDesc());
                            returnFeeModelId = listReturnFeeModel.get(0).getTypeValue();
                        }

                        // Rules are collected only under the selected model; with no model chosen
                        // the empty id matches nothing and the details stay hidden.
                        listReturnFeeRule = new ArrayList<>();

                        if (getCompanyRule != null)
                            if (getCompanyRule.getList().size() > 0)
                                for (int i = 0; i < getCompanyRule.getList().size(); i++)
                                    if (dispatchingCompanyId.equals(getCompanyRule.getList().get(i).getCompanyId()))
                                        for (int j = 0; j < getCompanyRule.getList().get(i).getList().size(); j++)
                                            if (returnFeeModelId.equals(getCompanyRule.getList().get(i).getList().get(j).getRuleId()))
                                                for (int k = 0; k < getCompanyRule.getList().get(i).getList().get(j).getList().size(); k++) {
                                                    DistributeTypeItem distributeType = new DistributeTypeItem();
                                                    distributeType.setTypeDesc(getCompanyRule.getList().get(i).getList().get(j).getList().get(k).getRuleDesc());
                                                    distributeType.setTypeValue(getCompanyRule.getList().get(i).getList().get(j).getList().get(k).getRuleDetailId());
                                                    listReturnFeeRule.add(distributeType);
                                                }
                        // Example: a model with three rule entries shows "共3期" (three periods in
                        // total), opens the details and lists the three descriptions one per line.
                        if (listReturnFeeRule != null && listReturnFeeRule.size() != 0) {
                            tv_return_fee_rule.setText("共" + listReturnFeeRule.size() + "期");
                            tv_detailed_rules_content.setVisibility(View.VISIBLE);
                            arrowDown();
                            // Descriptions are joined with newlines and no trailing newline:
                            // entries A, B and C give "A\nB\nC".
                            String content = "";
                            for (int i = 0; i < listReturnFeeRule.size(); i++)
                                if (i != listReturnFeeRule.size() - 1)
                                    content = content + listReturnFeeRule.get(i).getTypeDesc() + "\n";
                                else
                                    content = content + listReturnFeeRule.get(i).getTypeDesc();
                            tv_detailed_rules_content.setText(content);
                        }
                    } else if (showType == DialogShowType.MODEL) {
                        // Picking a model keeps the company and resets only the rule display
                        // before rebuilding the rule list for the new model id.
                        tv_return_fee_model.setText(distributeTypeItem.getTypeDesc());
                        returnFeeModelId = distributeTypeItem.getTypeValue();

                        tv_return_fee_rule.setText("");
                        tv_detailed_rules_content.setText("");
                        tv_detailed_rules_content.setVisibility(View.GONE);
                        arrowDefault();
                        returnFeeRuleId = "";

                        listReturnFeeRule = new ArrayList<>();

                        if (getCompanyRule != null)
                            if (getCompanyRule.getList().size() > 0)
                                for (int i = 0; i < getCompanyRule.getList().size(); i++)
                                    if (dispatchingCompanyId.equals(getCompanyRule.getList().get(i).getCompanyId()))
                                        for (int j = 0; j < getCompanyRule.getList().get(i).getList().size(); j++)
                                            if (returnFeeModelId.equals(getCompanyRule.getList().get(i).getList().get(j).getRuleId()))
                                                for (int k = 0; k < getCompanyRule.getList().get(i).getList().get(j).getList().size(); k++) {
                                                    DistributeTypeItem distributeType = new DistributeTypeItem();
                                                    distributeType.setTypeDesc(getCompanyRule.getList().get(i).getList().get(j).getList().get(k).getRuleDesc());
                                                    distributeType.setTypeValue(getCompanyRule.getList().get(i).getList().get(j).getList().get(k).getRuleDetailId());
                                                    listReturnFeeRule.add(distributeType);
                                                }
                        if (listReturnFeeRule != null && listReturnFeeRule.size() != 0) {
                            tv_return_fee_rule.setText("共" + listReturnFeeRule.size() + "期");
                            tv_detailed_rules_content.setVisibility(View.VISIBLE);
                            arrowDown();
                            String content = "";
                            for (int i = 0; i < listReturnFeeRule.size(); i++)
                                if (i != listReturnFeeRule.size() - 1)
                                    content = content + listReturnFeeRule.get(i).getTypeDesc() + "\n";
                                else
                                    content = content + listReturnFeeRule.get(i).getTypeDesc();
                            tv_detailed_rules_content.setText(content);
                        }
                    } else if (showType == DialogShowType.RULE) {
                        // RULE redraws the period count and details from the current
                        // listReturnFeeRule without changing any id.
                        tv_return_fee_rule.setText("共" + listReturnFeeRule.size() + "期");
                        tv_detailed_rules_content.setVisibility(View.VISIBLE);
                        arrowDown();
                        String content = "";
                        for (int i = 0; i < listReturnFeeRule.size(); i++)
                            if (i != listReturnFeeRule.size() - 1)
                                content = content + listReturnFeeRule.get(i).getTypeDesc() + "\n";
                            else
                                content = content + listReturnFeeRule.get(i).getTypeDesc();
                        tv_detailed_rules_content.setText(content);

                    }
                }
            }
        });
        // The dialog is a new instance on each call, so the isShowing check passes and it is
        // shown.
        if (!leaveChoiceDialogView.isShowing()) {
            leaveChoiceDialogView.show();
        }
    }

    /**
     * Selects which fields a choice from showDialog updates.
     */
    private enum DialogShowType {
        DEPARTMENT, COMPANY, MODEL, RULE
    }


    // 获取派遣公司及返费规则
    private void getCompanyRule(String CardNo, String LicensingOrg, String SiteId, String jobId) {
        // Requests dispatching companies and rebate rules for the card, issuing authority, site
        // and check-in date. Nothing happens unless the card number, authority, site id and the
        // date text with spaces removed are all non-empty; jobId is not checked. When the request
        // goes out, every company, model and rule choice is cleared first, so old choices are gone
        // even if it fails.
        if (!TextUtils.isEmpty(CardNo) && !TextUtils.isEmpty(LicensingOrg) && !TextUtils.isEmpty(SiteId) && !TextUtils.isEmpty(pre_interview_date.getText().toString().replaceAll(" ", ""))) {
            // 初始化所有派遣公司
            tv_dispatching_company.setText("");
            dispatchingCompanyId = "";
            // 初始化所有返费规则
            tv_return_fee_model.setText("");
            returnFeeModelId = "";
            // 初始化所有期数
            tv_return_fee_rule.setText("");
            // 初始化返费详情
            tv_detailed_rules_content.setText("");
            tv_detailed_rules_content.setVisibility(View.GONE);
            arrowDefault();
            //初始化返费规则
            returnFeeRuleId = "";


            JSONObject jsonObject = new JSONObject();
            JSONObject requestBody = new JSONObject();
            try {
                jsonObject.put("Func", "Agent-GetCompanyRule");
                jsonObject.put("AccountId", App.getInstance().getUserId());
                jsonObject.put("CardNo", CardNo);
                jsonObject.put("LicensingOrg", LicensingOrg);
                jsonObject.put("SiteId", SiteId);
                jsonObject.put("JobId", jobId);
                // The date is sent as shown in the field with spaces removed, so a new date
                // confirmed in actionListener leads to a fresh request with that date.
                jsonObject.put("CheckinDate", pre_interview_date.getText().toString().replaceAll(" ", ""));

                requestBody = AppUtils.encryptJson(jsonObject);
            } catch (JSONException je) {
                je.printStackTrace();
            }

            JsonObjectRequest getCompanyRuleRequest = new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl,
                    requestBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleResponse(response);
                }

                public void handleResponse(JSONObject response) {
                    // The parsed reply replaces getCompanyRule at once, before isOk is read.
                    getCompanyRule = ResponseParser.parseResponse(response).toGetCompanyRule();

                    if (getCompanyRule != null) {
                        String isOK = getCompanyRule.getIsOk();
                        String msg = getCompanyRule.getMsg();
                        // isOk "0" shows the server message and drops the reply so the pickers
                        // stay empty; "1" fills the pickers, auto-selecting down the tree wherever
                        // a level has exactly one entry. Example: one company with one model of
                        // two rules leaves both ids set, the period text showing two and the
                        // details listing both. Other isOk values keep the reply without filling
                        // the pickers.
                        if (isOK.equals("0")) {
                            ToastUtils.showToast(context, msg);
                            getCompanyRule = null;
                        } else if (isOK.equals("1")) {

                            listDispatchingCompany = new ArrayList<>();
                            if (getCompanyRule != null)
                                if (getCompanyRule.getList().size() > 0)
                                    for (int i = 0; i < getCompanyRule.getList().size(); i++) {
                                        DistributeTypeItem distributeType = new DistributeTypeItem();
                                        distributeType.setTypeDesc(getCompanyRule.getList().get(i).getCompanyName());
                                        distributeType.setTypeValue(getCompanyRule.getList().get(i).getCompanyId());
                                        listDispatchingCompany.add(distributeType);
                                    }
                            // Auto-selection happens only with exactly one company; with several,
                            // the user picks one and showDialog carries on the cascade.
                            if (listDispatchingCompany != null && listDispatchingCompany.size() == 1) {
                                tv_dispatching_company.setText(listDispatchingCompany.get(0).getTypeDesc());
                                dispatchingCompanyId = listDispatchingCompany.get(0).getTypeValue();
                            }

                            listReturnFeeModel = new ArrayList<>();
                            if (getCompanyRule != null)
                                if (getCompanyRule.getList().size() > 0)
                                    for (int i = 0; i < getCompanyRule.getList().size(); i++)
                                        if (dispatchingCompanyId.equals(getCompanyRule.getList().get(i).getCompanyId()))
                                            for (int j = 0; j < getCompanyRule.getList().get(i).getList().size(); j++) {
                                                DistributeTypeItem distributeType = new DistributeTypeItem();
                                                distributeType.setTypeDesc(getCompanyRule.getList().get(i).getList().get(j).getRuleName());
                                                distributeType.setTypeValue(getCompanyRule.getList().get(i).getList().get(j).getRuleId());
                                                listReturnFeeModel.add(distributeType);
                                            }

                            if (listReturnFeeModel != null && listReturnFeeModel.size() == 1) {
                                tv_return_fee_model.setText(listReturnFeeModel.get(0).getTypeDesc());
                                returnFeeModelId = listReturnFeeModel.get(0).getTypeValue();
                            }

                            listReturnFeeRule = new ArrayList<>();

                            if (getCompanyRule != null)
                                if (getCompanyRule.getList().size() > 0)
                                    for (int i = 0; i < getCompanyRule.getList().size(); i++)
                                        if (dispatchingCompanyId.equals(getCompanyRule.getList().get(i).getCompanyId()))
                                            for (int j = 0; j < getCompanyRule.getList().get(i).getList().size(); j++)
                                                if (returnFeeModelId.equals(getCompanyRule.getList().get(i).getList().get(j).getRuleId()))
                                                    for (int k = 0; k < getCompanyRule.getList().get(i).getList().get(j).getList().size(); k++) {
                                                        DistributeTypeItem distributeType = new DistributeTypeItem();
                                                        distributeType.setTypeDesc(getCompanyRule.getList().get(i).getList().get(j).getList().get(k).getRuleDesc());
                                                        distributeType.setTypeValue(getCompanyRule.getList().get(i).getList().get(j).getList().get(k).getRuleDetailId());
                                                        listReturnFeeRule.add(distributeType);
                                                    }
                            if (listReturnFeeRule != null && listReturnFeeRule.size() != 0) {
                                tv_return_fee_rule.setText("共" + listReturnFeeRule.size() + "期");
                                tv_detailed_rules_content.setVisibility(View.VISIBLE);
                                arrowDown();
                                String content = "";
                                for (int i = 0; i < listReturnFeeRule.size(); i++)
                                    if (i != listReturnFeeRule.size() - 1)
                                        content = content + listReturnFeeRule.get(i).getTypeDesc() + "\n";
                                    else
                                        content = content + listReturnFeeRule.get(i).getTypeDesc();
                                tv_detailed_rules_content.setText(content);
                            }

                        }
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError errorResponse) {
                    ErrorHandler.handle(errorResponse, context);
                }
            });
            app.addRequest(getCompanyRuleRequest, TAG);
        }
    }

    /**
     * Builds a date picker limited to the range between the two date strings, parsed by
     * DateUtil.parseDate; confirmations go to actionListener, and the caller shows the returned
     * dialog.
     */
    BaseDialogFragment choosePicker(int type, String startDate, String endDate) {
        BaseDialogFragment dialog = DatePickerDialog.newDatePicker(type, actionListener);
        Calendar startCalendar;
        Calendar endCalendar;
        startCalendar = DateUtil.parseDate(startDate);
        endCalendar = DateUtil.parseDate(endDate);

        ((DatePickerDialog) dialog).setDateRange(startCalendar, endCalendar);
        return dialog;
    }


    /**
     * Derives the allowed range for the picker from type, then shows it; when either end is
     * missing it shows a toast about an invalid date range instead.
     */
    private void showDateDialot(String type) {
        String start = null, end = null;
        if ("1".equals(type))//预入职日期
        {
            // For type "1" the range comes from exceptDate: the start is the text before the last
            // '-', and the end is a fixed far-future date when the text is 11 characters long,
            // else the text after the first '-'. Example: a 10-character start date followed only
            // by '-' is 11 characters and gets the fixed end; "start-end" gives start and end. An
            // empty or null exceptDate leaves both null, so the toast is shown.
            if (exceptDate != null && !"".equals(exceptDate)) {
                // A '-' at index 0 gives no start, which also ends in the toast.
                if (exceptDate.lastIndexOf("-") > 0 && exceptDate.lastIndexOf("-") < exceptDate.length())
                    start = exceptDate.substring(0, exceptDate.lastIndexOf("-"));
                if (exceptDate.length() == 11)
                    end = "2060/12/30";
                else
                    end = exceptDate.substring(exceptDate.indexOf("-") + 1);
            }
        } else if ("2".equals(type))//出生日期
        {
            // Type "2" allows from January 1 fifty years back up to today; Calendar months are
            // 0-based, hence the +1.
            Calendar calendar = Calendar.getInstance();
            int Y, M, D;
            Y = calendar.get(Calendar.YEAR);
            M = calendar.get(Calendar.MONTH) + 1;
            D = calendar.get(Calendar.DAY_OF_MONTH);
            start = (Y - 50) + "/" + 1 + "/" + 1;
            end = Y + "/" + M + "/" + D;

        } else {
            // Any other type allows from today to December 30 fifty years ahead.
            Calendar calendar = Calendar.getInstance();
            int Y, M, D;
            Y = calendar.get(Calendar.YEAR);
            M = calendar.get(Calendar.MONTH) + 1;
            D = calendar.get(Calendar.DAY_OF_MONTH);
            start = Y + "/" + M + "/" + D;

            end = (Y + 50) + "/12/30";
        }
        if (start == null || end == null)
            ToastUtils.showToastDuration(context, "选择日期范围异常", Toast.LENGTH_SHORT);
        else
            choosePicker(1, start, end).show(getFragmentManager(), "dialog");

    }

    /**
     * Receives picker confirmations. Only when mdateSelect is "1" does it write the chosen date,
     * formatted by getDateString, into the expected-date field and re-run getCompanyRule, because
     * the check-in date is part of that request. Cancelling does nothing.
     */
    DialogActionListener actionListener = new DialogActionListener() {
        @Override
        public void onConfirm(BaseDialogFragment dialog) {
            if (dialog instanceof DatePickerDialog) {
                if ("1".equals(mdateSelect))//期望到岗日期
                {
                    pre_interview_date.setText(getDateString(((DatePickerDialog) dialog).getSelectedDate()));
                    getCompanyRule(et_id_num.getText().toString().trim(),
                            et_licence_issuing_authority.getText().toString(),
                            factoryId, jobId);

                }
            }
        }

        @Override
        public void onCancel(BaseDialogFragment dialog) {

        }
    };

    /**
     * Formats the date part only as year/month/day with month and day padded to two digits: a
     * Calendar with month index 0 and day 5 gives a text ending in "/01/05".
     */
    private String getDateString(Calendar calendar) {
        //选择时间
        String time = "";
        int Y, M, D, H, I;
        Y = calendar.get(Calendar.YEAR);
        M = calendar.get(Calendar.MONTH) + 1;
        D = calendar.get(Calendar.DAY_OF_MONTH);
        H = calendar.get(Calendar.HOUR_OF_DAY);
        I = calendar.get(Calendar.MINUTE);

        time = String.format(Locale.getDefault(),
                "%d/%02d/%02d",
                Y, M, D);

        return time;
    }

    /**
     * Makes a field non-focusable so it cannot take keyboard input and removes any click listener;
     * its text can still be set in code, as the card handler does.
     */
    private void setCanNotEditNoClick(EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setOnClickListener(null);
    }

    /**
     * Builds the Extension value sent by addEnroll. The stored device latitude and longitude are
     * compared with the site point from getSiteLongLat, read as longitude then latitude separated
     * by a comma, so "lon,lat" becomes LatLng(lat, lon). Example: company id C, model id M, a
     * distance of 80 and a radius of 100 give a string starting "C|M|" and ending "|1".
     */
    private String getExtension() {
        double distance = com.amap.api.maps2d.AMapUtils.calculateLineDistance(new LatLng(Double.valueOf(AppPreferences.getLatitude(context)), Double.valueOf(AppPreferences.getLongitude(context))), new LatLng(Double.valueOf(getCompanyRule.getSiteLongLat().split(",")[1]), Double.valueOf(getCompanyRule.getSiteLongLat().split(",")[0])));
        double radius = Double.valueOf(getCompanyRule.getSiteRadius());
        // A value strictly below the site radius counts as in scope (1); equal or beyond gives 0.
        // The radius and the calculateLineDistance result are compared as they are, with no unit conversion.
        String isScope = distance < radius ? "1" : "0";
        // Nine fields joined by '|': company id, model id, province, city, district, address,
        // longitude, latitude and the in-scope flag; longitude comes before latitude here, the
        // opposite of the LatLng order above.
        extension = String.format("%s|%s|%s|%s|%s|%s|%s|%s|%s", dispatchingCompanyId, returnFeeModelId, AppPreferences.getProvince(context)
                , AppPreferences.getCity(context), AppPreferences.getDistrict(context), AppPreferences.getAddress(context), AppPreferences.getLongitude(context), AppPreferences.getLatitude(context),
                isScope);
        Log.d("extension", "extension:" + extension);
        return extension;
    }


    // 提交报名信息
    private void addEnroll() {
        // Submits the enrollment. Name, card, sex, birthday, nation, address, valid date and
        // authority come from the identity fields the reader filled; phone, expected date and
        // distribution type come from the form. A fresh progress dialog is created on each call
        // and dismissed by both listeners.
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("提交信息……");
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            jsonObject.put("Func", "RecAgent-AddEnroll");
            jsonObject.put("UserId", App.getInstance().getUserId());
            jsonObject.put("OrderId", orderId);
            jsonObject.put("ApplyName", identityName);
            jsonObject.put("ApplyCardId", identityCard);
            jsonObject.put("ApplySex", identitySex);
            jsonObject.put("ApplyBirth", identityBrithday);
            jsonObject.put("ApplyPhone", ed_phone.getText().toString().replaceAll(" ", ""));
            jsonObject.put("ExpectDate", pre_interview_date.getText().toString().replaceAll(" ", ""));
            jsonObject.put("DistributeType", tv_ds_str);
            jsonObject.put("Nation", identityNation);
            jsonObject.put("CardAdress", identityCardAdress);
            jsonObject.put("ValidDate", identityValidDate);
            jsonObject.put("PsbName", identityPsbName);
            // getExtension runs while the body is built, so the location and site check reflect
            // the moment of submit.
            jsonObject.put("Extension", getExtension());

            body = AppUtils.encryptJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest entryAddEnrollRequest = new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl,
                body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                progressDialog.dismiss();

                CommonResult result = ResponseParser.parseResponse(response).toCommonResultRaw();

                if (result != null) {
                    String isOK = result.getIsOk();
                    final String msg = result.getMsg();
                    // Success needs isOk "1" and a non-empty link: the link opens in AtyWebView
                    // and the form is reset for the next candidate. Any other reply, including
                    // isOk "1" with no link, goes to the else branch.
                    if ("1".equals(isOK) && result.getLinkUrl() != null && !"".equals(result.getLinkUrl())) {
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setWebURL(result.getLinkUrl());
                        itemInfo.setFlag(1);
                        startActivity(new Intent(AtyAgentHelpHeEnrollBluetooth.this, AtyWebView.class)
                                .putExtra("itemInfo", itemInfo));

                        // The reset clears the form fields, choices, hints and lists and unchecks
                        // the pledge, but keeps the factory, exceptDate and order data so another
                        // candidate can be entered under the same order.
                        et_name.setText("");
                        et_id_num.setText("");
                        identityValidDate = "";
                        et_licence_issuing_authority.setText("");
                        et_licence_issuing_nation.setText("");
                        ed_phone.setText("");

                        tv_ds.setText("");
                        tv_ds_str = "";
                        tv_dispatching_company.setText("");
                        dispatchingCompanyId = "";
                        tv_return_fee_model.setText("");
                        returnFeeModelId = "";
                        tv_return_fee_rule.setText("");
                        tv_detailed_rules_content.setText("");
                        tv_detailed_rules_content.setVisibility(View.GONE);
                        arrowDefault();
                        returnFeeRuleId = "";

                        et_name.setHint("");
                        et_id_num.setHint("");
                        et_licence_issuing_authority.setHint("");
                        et_licence_issuing_nation.setHint("");

                        ck_book.setChecked(false);
                        listType = null;
                        listDispatchingCompany = null;
                        listReturnFeeRule = null;
                        listReturnFeeModel = null;
                        getCompanyRule = null;


                        // The expected date is restored from exceptDate the same way as on first
                        // load.
                        if (exceptDate != null && exceptDate.lastIndexOf("-") >= 0) {
                            pre_interview_date.setText(exceptDate.substring(0, exceptDate.lastIndexOf("-")));
                        }
                        // The card fields were just cleared, so this call's guard fails and no
                        // request is sent; company rules load again after the next card read.
                        getCompanyRule(et_id_num.getText().toString().trim(), et_licence_issuing_authority.getText().toString(), factoryId, jobId);
                    } else {
                        // dialogType "0" shows the message as a toast and "1" shows it in a
                        // confirm dialog with its buttons hidden; other values show nothing.
                        if (result.getDialogType().equals("0")) {
                            ToastUtils.showToast(context, msg);
                        } else if (result.getDialogType().equals("1")) {
                            ConfirmCancelDialog confirmCancelDialog = new ConfirmCancelDialog(context, "", result.getMsg());
                            confirmCancelDialog.show();
                            confirmCancelDialog.hideButtons();
                        }

                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorResponse) {
                // On a network error only the dialog closes and the error goes to ErrorHandler;
                // the form keeps its data so the user can submit again.
                progressDialog.dismiss();
                ErrorHandler.handle(errorResponse, context);

            }
        });


        app.addRequest(entryAddEnrollRequest, TAG);
    }


    /**
     * Checks the form in a fixed order and stops at the first failure, showing its toast. Only
     * spaces are removed before comparing, so other whitespace counts as content. The card number
     * must be exactly 18 characters and the phone exactly 11; date, factory id, company id, model
     * id and distribution value must be non-empty, and the pledge box checked. Example: an
     * 11-digit phone typed with spaces passes, since spaces are stripped before the length test.
     */
    private boolean checkEmpty() {
        boolean flag = false;
        if (et_name.getText().toString().replace(" ", "").equals("")) {
            ToastUtils.showToast(context, "姓名不能为空");
            flag = false;
        } else if (et_id_num.getText().toString().replaceAll(" ", "").equals("")) {
            ToastUtils.showToast(context, "身份证号不能为空");
            flag = false;
        } else if (et_id_num.getText().toString().replaceAll(" ", "").length() != 18) {
            ToastUtils.showToast(context, "身份证号格式不正确");
        } else if (et_licence_issuing_authority.getText().toString().replaceAll(" ", "").equals("")) {
            ToastUtils.showToast(context, "发证机关不能为空");
            flag = false;
        } else if (ed_phone.getText().toString().replaceAll(" ", "").equals("")) {
            ToastUtils.showToast(context, "手机号不能为空");
            flag = false;
        } else if (ed_phone.getText().toString().replaceAll(" ", "").length() != 11) {
            ToastUtils.showToast(context, "手机号格式不正确");
        } else if (pre_interview_date.getText().toString().replaceAll(" ", "").equals("")) {
            ToastUtils.showToast(context, "请选择预入职日期");
            flag = false;
        } else if (factoryId.replaceAll(" ", "").equals("")) {
            ToastUtils.showToast(context, "需求厂区不能为空");
            flag = false;
        } else if (dispatchingCompanyId.replaceAll(" ", "").equals("")) {
            ToastUtils.showToast(context, "请选择派遣公司");
            flag = false;
        } else if (returnFeeModelId.replaceAll(" ", "").equals("")) {
            ToastUtils.showToast(context, "请选择返费规则");
            flag = false;
        } else if (tv_ds_str.replaceAll(" ", "").equals("")) {
            ToastUtils.showToast(context, "请选择部门分发方式");
            flag = false;
        } else if (ck_book.isChecked() == true) {
            flag = true;
        } else {
            flag = false;
            ToastUtils.showToast(this, "请勾选推荐承诺书");
        }


        return flag;
    }

    /**
     * Any result other than RESULT_OK is ignored. RESULT_OK for request 0x377 rechecks the
     * location permission, and for REQUEST_ENABLE_BT retries the reader connection; if the user
     * declines Bluetooth, the reader is not retried while this activity lives.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }

        switch (requestCode) {
            case 0x377:
                checkLoacation();
                break;
            case REQUEST_ENABLE_BT:
                startShenSi();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bStop is the scan loop's only normal exit. It is
        // set first, then the method pauses, so the background thread can leave its loop before
        // shell.Destroy() is called on the shell it has been using.
        bStop = true;
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Shell teardown needs both a chosen device and a created shell; an IOException from
        // Destroy is only logged.
        if (mDevice != null) {
            Log.w("ComShell","mDevice is not null");
            if (shell != null) {
                Log.w("ComShell","shell is not null");
                try {
                    shell.Destroy();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 读卡
    private class ScanCardTask implements Runnable {

        /**
         * Per-task state: cardBuffer is replaced by each GetCardInfoBytes result, and hasData
         * holds the outcome of the last search, select or fingerprint step.
         */
        private byte[] cardBuffer = new byte[256];
        private int readLength = 0;
        private String cardName = "";
        private String cardInfo = "";
        private boolean hasData = false;


        public ScanCardTask() {
        }

        /**
         * Runs on its own thread, started only after shell.Init() returns INITIAL_SUCCESS. It waits
         * two seconds before the first pass, then polls until bStop is set.
         */
        public void run() {
            globalEnum ge = globalEnum.GetIndentiyCardData_GetData_Failed;
            try {
                Thread.sleep(2000);

                globalEnum ge1 = globalEnum.NONE;
                String resultText = null;
                Message pendingMessage = null;

                // Each pass sends code 71 first, then steps through shell.SearchCard(), shell.SelectCard() and
                // shell.ReadCardWithFinger(). The first step that fails reports 4, 5 or 6 respectively. The pass
                // always ends with the 50 ms sleep before the next try.
                System.currentTimeMillis();
                //读卡循环
                while (!bStop) {
                    // 第一步：寻卡
                    resultText = null;
                    // Codes 71, 1, 2 and 3 mark progress and 4, 5 and 6 mark failures, but the
                    // handler acts only on 71, 5, 6 and 0, so codes 1 to 4 pass silently. An empty
                    // reader, which fails the search step, therefore sends 4 on every pass and
                    // shows nothing.
                    pendingMessage = handler.obtainMessage(71,
                            resultText);
                    handler.sendMessage(pendingMessage);

                    hasData = shell.SearchCard();

                    if (hasData) {

                        resultText = null;
                        pendingMessage = handler.obtainMessage(1,
                                resultText);
                        handler.sendMessage(pendingMessage);

                        hasData = shell.SelectCard();
                        if (hasData) {

                            // 第三步：读卡
                            resultText = null;
                            pendingMessage = handler.obtainMessage(2,
                                    resultText);
                            handler.sendMessage(pendingMessage);

                            // Only a positive card type continues; zero or below sends 6 and the
                            // loop goes on. Types 1 and 2 differ in the suffix appended to the
                            // result text. Type 2 also calls shell.GetFingerData with a fresh 1024-byte
                            // buffer, overwriting hasData.
                            int cardtype = shell.ReadCardWithFinger();// 取得卡的类型
                            if (cardtype > 0) {
                                resultText = null;
                                byte[] fingerPrintBuffer = new byte[1024];

                                if (cardtype == 2) {
                                    hasData = shell.GetFingerData(fingerPrintBuffer);
                                }

                                pendingMessage = handler.obtainMessage(3,
                                        resultText);
                                handler.sendMessage(pendingMessage);

                                // The card bytes are fetched once, and every field getter below
                                // reads from that same buffer.
                                cardBuffer = shell.GetCardInfoBytes();

                                // shell.GetCardTypeFlag may be evaluated twice on the same buffer: 0 takes the
                                // first branch and 1 the second. Any other value sends 6 and
                                // the loop goes on to the next pass.
                                if (shell.GetCardTypeFlag(cardBuffer) == 0) {


                                    // 该卡是二代证
                                    {
                                        // The formatted text travels to the handler as the message
                                        // object, where only its being non-null matters; the form
                                        // is filled from the identity fields instead.
                                        resultText = String
                                                .format("姓名：%s 性别：%s 民族：%s 出生日期：%s 住址：%s 身份证号：%s 签发机关：%s 有效期：%s-%s",
                                                        shell.GetName(cardBuffer),
                                                        shell.GetGender(cardBuffer),
                                                        shell.GetNational(cardBuffer),
                                                        shell.GetBirthday(cardBuffer),
                                                        shell.GetAddress(cardBuffer),
                                                        shell.GetIndentityCard(cardBuffer),
                                                        shell.GetIssued(cardBuffer),
                                                        shell.GetStartDate(cardBuffer),
                                                        shell.GetEndDate(cardBuffer));


                                        if (cardtype == 2) {
                                            resultText = resultText + "\r\n指纹特征值已读取";

                                        } else if (cardtype == 1) {
                                            resultText = resultText + "\r\n不包含指纹";

                                        }

                                        // The identity fields are written here on the scan thread
                                        // before code 0 is sent, so the handler reads the values
                                        // of the card just read.
                                        identityName = shell.GetName(cardBuffer);
                                        identityCard = shell.GetIndentityCard(cardBuffer);
                                        identitySex = shell.GetGender(cardBuffer);
                                        // Any 年 and 月 become '/' and 日 is removed, so a birthday
                                        // YYYY年MM月DD日 becomes YYYY/MM/DD; the validity period
                                        // below becomes start and end joined by '-', each as
                                        // YYYY.MM.DD.
                                        identityBrithday = shell.GetBirthday(cardBuffer).replace("年", "/").replace("月", "/").replace("日", "");
                                        identityNation = shell.GetNational(cardBuffer);
                                        identityCardAdress = shell.GetAddress(cardBuffer);
                                        identityValidDate = shell.GetStartDate(cardBuffer).replace("年", ".").replace("月", ".").replace("日", "") + "-" + shell.GetEndDate(cardBuffer).replace("年", ".").replace("月", ".").replace("日", "");
                                        identityPsbName = shell.GetIssued(cardBuffer);
                                    }
                                } else if (shell.GetCardTypeFlag(cardBuffer) == 1)
                                // 其他类型的证件
                                {
                                    // This branch builds the display text and writes the identity
                                    // fields from this card, which the handler copies into the
                                    // form.
                                    resultText = String
                                            .format("英文名字：%s 中文名字：%s 性别：%s 国籍代码：%s 国籍名称：%s 出生日期：%s 身份证号：%s 签发机关：%s 有效期：%s-%s",
                                                    shell.GetFEName(cardBuffer),
                                                    shell.GetFCName(cardBuffer),
                                                    shell.GetFGender(cardBuffer),
                                                    shell.GetFCountryCode(cardBuffer),
                                                    shell.GetFCountryName(cardBuffer),
                                                    shell.GetFBirthday(cardBuffer),
                                                    shell.GetFIndentityCard(cardBuffer),
                                                    shell.GetFIssued(cardBuffer),
                                                    shell.GetFStartDate(cardBuffer),
                                                    shell.GetFEndDate(cardBuffer));
                                    if (cardtype == 2)
                                        resultText = resultText
                                                + "\r\n指纹特征值已读取";
                                    else if (cardtype == 1)
                                        resultText = resultText + "\r\n不包含指纹";
                                    // For this card kind the Chinese-name getter supplies the
                                    // name, the country name serves as nation, and the address is
                                    // set empty because this branch reads none.
                                    identityName = shell.GetFCName(cardBuffer);
                                    identityCard = shell.GetFIndentityCard(cardBuffer);
                                    identitySex = shell.GetFGender(cardBuffer);
                                    identityBrithday = shell.GetFBirthday(cardBuffer).replace("年", "/").replace("月", "/").replace("日", "");
                                    identityNation = shell.GetFCountryName(cardBuffer);
                                    identityCardAdress = "";
                                    identityValidDate = shell.GetFStartDate(cardBuffer).replace("年", ".").replace("月", ".").replace("日", "") + "-" + shell.GetFEndDate(cardBuffer).replace("年", ".").replace("月", ".").replace("日", "");
                                    identityPsbName = shell.GetFIssued(cardBuffer);
                                } else {
                                    // An unrecognised flag sends 6, pauses and skips the code-0
                                    // message, so the form is left unchanged.
                                    pendingMessage = handler
                                            .obtainMessage(6, resultText);
                                    handler.sendMessage(pendingMessage);
                                    Thread.sleep(50);
                                    continue;
                                }

                                // Code 0 goes out after either card branch, with the formatted
                                // text as its object.
                                pendingMessage = handler.obtainMessage(0,
                                        resultText);
                                handler.sendMessage(pendingMessage);

                            } else {
                                // A card type of zero or below sends 6, shown as a ReadCard error
                                // toast.
                                pendingMessage = handler.obtainMessage(6,
                                        resultText);
                                handler.sendMessage(pendingMessage);
                            }

                        } else {
                            // A failed select sends 5, shown as a SelectCard error toast.
                            pendingMessage = handler.obtainMessage(5,
                                    resultText);
                            handler.sendMessage(pendingMessage);
                        }

                    } else {
                        pendingMessage = handler.obtainMessage(4,
                                resultText);
                        handler.sendMessage(pendingMessage);
                    }

                    //循环读卡暂停50毫秒
                    Thread.sleep(50);
                }

            } catch (IOException e) {
                // Any exception, including an interruption, ends run(); polling does not resume
                // unless startShenSi starts a new task.
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // 取得消息更新UI。
    public Handler handler = new Handler() {
        // Created on the main thread when the activity is constructed, so with the no-argument
        // Handler constructor handleMessage runs on the main thread, where views may be touched.
        // Its own timing fields hide the activity's fields of the same names.
        Calendar now;
        int m_sec1, m_sec2, m_msec1, m_msec2;

        @Override
        public void handleMessage(Message msg) {
            Bitmap bmp;
            switch (msg.what) {
                // 开始寻卡，记录开始时间
                case 71:
                    // Code 71 opens each scan pass and records its start time for the code-0 case.
                    now = Calendar.getInstance();
                    m_sec1 = now.get(Calendar.SECOND);
                    m_msec1 = now.get(Calendar.MILLISECOND);
                    break;
                case 87:
                    ToastUtils.showToast(AtyAgentHelpHeEnrollBluetooth.this, "读卡初始化中，请稍候...");
                    break;
                case 88:
                    ToastUtils.showToast(AtyAgentHelpHeEnrollBluetooth.this, "机具信息监听中...");
                    break;
                // 读卡失败
                case 6:
                    ToastUtils.showToast(AtyAgentHelpHeEnrollBluetooth.this, "ReadCard error");
                    break;
                // Select Card Failed
                case 5:
                    ToastUtils.showToast(AtyAgentHelpHeEnrollBluetooth.this, "SelectCard error");
                    break;
                // 读卡返回的消息
                case 0:
                    // msg.obj is the formatted card text or null; only a non-null text fills the
                    // form.
                    String msgInfo = (String) msg.obj;

                    // 读取时间，每次读卡都会刷新结束时间
                    now = Calendar.getInstance();
                    // 获得当前时间的秒和毫秒部分
                    m_sec2 = now.get(Calendar.SECOND);
                    m_msec2 = now.get(Calendar.MILLISECOND);
                    int cha_sec = m_sec2 - m_sec1;
                    int cha_msec = m_msec2 - m_msec1;

                    // Each accepted read first clears the phone number and every card field, even
                    // ones the new card leaves empty. The identity fields were written by the scan
                    // thread before it sent this code, for either card kind.
                    if (msgInfo != null) {
                        ed_phone.setText("");
                        et_name.setText("");
                        et_id_num.setText("");
                        et_licence_issuing_nation.setText("");
                        et_licence_issuing_authority.setText("");

                        if (!TextUtils.isEmpty(identityName)) {
                            et_name.setText(identityName);
                        }
                        // A card number resets the distribution choice and reloads the
                        // distribution types for that number.
                        if (!TextUtils.isEmpty(identityCard)) {
                            et_id_num.setText(identityCard);
                            tv_ds.setText("");
                            tv_ds_str = "";
                            getType();
                        }
                        if (!TextUtils.isEmpty(identityNation)) {
                            et_licence_issuing_nation.setText(identityNation);
                        }
                        if (!TextUtils.isEmpty(identityPsbName)) {
                            et_licence_issuing_authority.setText(identityPsbName);
                            // A non-empty authority triggers the company-rule request with the new
                            // card number; it is sent only if factoryId and the expected date are
                            // also set, and it clears every earlier company choice.
                            getCompanyRule(identityCard, et_licence_issuing_authority.getText().toString().trim(), factoryId, jobId);
                        }

                    }
                    break;
                // 获取头像返回消息
                case 100:
                    bmp = (Bitmap) msg.obj;
                    break;
                case 101:
                    ToastUtils.showToast(AtyAgentHelpHeEnrollBluetooth.this, "照片解码授权文件不正确");
                    break;
                case 102:
                    ToastUtils.showToast(AtyAgentHelpHeEnrollBluetooth.this, "\"照片原始数据不正确\"");
                    break;

            }
        }
    };

}
