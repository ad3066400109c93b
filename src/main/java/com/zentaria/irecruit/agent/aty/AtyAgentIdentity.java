/*
 * Runs the agent identity-verification screen. It loads region and code lists, fetches the agent's
 * current review record, and renders one of four review states, either as an editable form or as a
 * dimmed read-only summary. On create, getProvinceCitys, getCodeList and initData run as a chain
 * of encrypted POST requests, each starting the next on success under one progress dialog, so the
 * pickers and the factory lookup have their lists before the record is drawn. Photos and scanned
 * numbers arrive from an in-app camera, the system camera, an ID OCR scanner and a bank-card
 * scanner, all returning through onActivityResult into shared path fields and previews. Submitting
 * validates the form in a fixed order, packs six photos into one pipe-separated Base64 string,
 * saves, and reloads the record; a pending review can be withdrawn and a rejected one reopened for
 * editing.
 */
package com.zentaria.irecruit.agent.aty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.IdentityAddr;
import com.zentaria.irecruit.agent.bean.IdentityBean;
import com.zentaria.irecruit.agent.bean.IdentityCodeList;
import com.zentaria.irecruit.agent.bean.IdentityProvince;
import com.zentaria.irecruit.agent.view.IdentityTipsDialog;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyScanCamera;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.idcustomcamera.CameraActivity;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.BitmapUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.TextViewUtils;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.dialog.BaseDialogFragment;
import com.zentaria.irecruit.view.dialog.DialogActionListener;
import com.zentaria.irecruit.view.dialog.DivisionPickerDialog;
import com.zentaria.irecruit.view.dialog.SimplePickerDialog;
import com.zentaria.irecruit.view.top.defaults.view.DivisionNode;
import com.zentaria.scanidcard.bean.ScanResult;
import com.zentaria.scanidcard.launch.OcrResultParser;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.msd.ocr.idcard.LibraryInitOCR;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every tap goes through the single onClick switch. Which views actually reach it at a given
 * moment is decided by showContent and showStartDataForCancelAndAgain, which attach or detach this
 * listener per review state, while initView wires the views that are always active.
 */
public class AtyAgentIdentity extends AtyBase implements View.OnClickListener {
    private Button btn_back, btn_again, btn_submit;
    private LinearLayout ly_all_content, ly_status, ll_is_hide, ll_inter_bank_number;
    private TextView title, tv_account_bank, tv_show_title, tv_center, tv_factory, tv_reason, tv_left, tv_right, tv_status_content, tx_cancel;
    private TextView tv_address, tv_id, tv_type;
    private EditText edt_area, edt_account_number, edt_account_name, edt_inter_bank_number,
            edt_address_detail, edt_id_address, edt_account_id, edt_company_name;
    private RelativeLayout rl_account_bank, rl_factory, rl_type, rl_id, rl_address;
    /**
     * Province, city and district tree returned by Agent-GetProvinceCitys. The division picker
     * reads it for both the shop address and the ID address, so it has to be loaded before those
     * rows are tapped, which the load chain started in onCreate guarantees.
     */
    private List<IdentityProvince> provinceList;
    private ImageView img_back, img_center, img_left, img_right, img_status, img_front, img_license, img_hr, img_dispatch, img_account_bank, iv_scan_account_id, iv_account_number;
    private View view_left, view_right, view_show_line;
    private static final String TAG = AtyAgentIdentity.class.getSimpleName();
    /**
     * cache_path is the directory the system camera writes into, and fileName holds the name set
     * by the most recent camera launch, so a returning result is paired with that launch. Each
     * filePath field stays empty until a photo is taken in this session and is what checkContent
     * requires and uploads. idType and idTypeOcr record which ID side a pending camera or OCR
     * result belongs to.
     */
    private String cache_path = "", fileName, filePathFront = "", filePathBack = "", filePathLicense = "", filePathHr = "", filePathDispatch = "", filePathBank = "", idType, idTypeOcr;
    private ProgressDialog progressDialog;
    /**
     * Code lists from Agent-GetCodeList, grouped by flag such as FAC, BANK and COMPANY. They feed
     * the single-choice pickers and the factory lookup in showContent, so they must be stored
     * before initData renders the record.
     */
    private IdentityCodeList identityCodeList;
    /**
     * Factory id sent as FactoryId on save. It is set either by the FAC picker or by the
     * locationId match in showContent, and emptied on reset; the visible factory label is never
     * sent.
     */
    private String mFactoryId = "";
    /**
     * mIsNeedOtherParameter holds the id of the type last chosen in the COMPANY picker; when it is
     * "2" the company name becomes required. Only that picker sets it, so a record loaded from the
     * server leaves it untouched. locationId starts as the user token and is compared against FAC
     * ids in showContent.
     */
    private String mIsNeedOtherParameter="",locationId= "";
    /**
     * Request code for the bank-card scanner launched by gotoScan; onActivityResult matches it to
     * copy the scanned number into the card field.
     */
    private int SCAN_BANK_CARD=0X00A9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_agent_identity);
        app = App.getInstance();
        // Registers this screen with the app object; onBackPressed later hands the same activity
        // and TAG to removeActivityAndCancel.
        app.addActivity(this);
        // Read in showContent as the factory id to preselect; when the token is empty it is
        // replaced there by "45".
        locationId=app.getUserToken();
        cache_path = AppConfig.StoragePaths.CACHE_DIR;
        initView();
        // Starts the load chain. initData is not called here but at the end of getCodeList, so the
        // record is never rendered before the province tree and code lists have arrived.
        getProvinceCitys();
    }

    /**
     * Looks up every view and wires only the listeners that stay active in all states: back, the
     * withdraw link and the two scan icons. Listeners for photos, picker rows and submit are
     * attached later according to review state.
     */
    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(R.id.title);
        img_center = (ImageView) findViewById(R.id.img_center);
        img_left = (ImageView) findViewById(R.id.img_left);
        img_right = (ImageView) findViewById(R.id.img_right);
        view_left = findViewById(R.id.view_left);
        view_right = findViewById(R.id.view_right);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_right = (TextView) findViewById(R.id.tv_right);

        ly_status = (LinearLayout) findViewById(R.id.ly_status);
        img_status = (ImageView) findViewById(R.id.img_status);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        btn_again = (Button) findViewById(R.id.btn_again);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        rl_id = (RelativeLayout) findViewById(R.id.rl_id);
        rl_factory = (RelativeLayout) findViewById(R.id.rl_factory);
        rl_account_bank = (RelativeLayout) findViewById(R.id.rl_account_bank);
        rl_type = (RelativeLayout) findViewById(R.id.rl_type);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_factory = (TextView) findViewById(R.id.tv_factory);
        tv_account_bank = (TextView) findViewById(R.id.tv_account_bank);
        tv_type = (TextView) findViewById(R.id.tv_type);

        edt_address_detail = (EditText) findViewById(R.id.edt_address_detail);
        edt_area = (EditText) findViewById(R.id.edt_area);
        edt_id_address = (EditText) findViewById(R.id.edt_id_address);
        edt_account_name = (EditText) findViewById(R.id.edt_account_name);
        edt_account_id = (EditText) findViewById(R.id.edt_account_id);
        edt_account_number = (EditText) findViewById(R.id.edt_account_number);
        edt_company_name = (EditText) findViewById(R.id.edt_company_name);
        edt_inter_bank_number = (EditText) findViewById(R.id.edt_inter_bank_number);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        img_front = (ImageView) findViewById(R.id.img_front);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_license = (ImageView) findViewById(R.id.img_license);
        img_hr = (ImageView) findViewById(R.id.img_hr);
        img_dispatch = (ImageView) findViewById(R.id.img_dispatch);
        img_account_bank = (ImageView) findViewById(R.id.img_account_bank);
        iv_scan_account_id=(ImageView)findViewById(R.id.iv_scan_account_id);
        iv_account_number=(ImageView)findViewById(R.id.iv_account_number);
        tv_status_content = (TextView) findViewById(R.id.tv_status_content);
        tx_cancel = (TextView) findViewById(R.id.tx_cancel);
        ly_all_content = (LinearLayout) findViewById(R.id.ly_all_content);
        tv_show_title = (TextView) findViewById(R.id.tv_show_title);
        view_show_line = findViewById(R.id.view_show_line);
        ll_is_hide = (LinearLayout) findViewById(R.id.ll_is_hide);
        ll_inter_bank_number = (LinearLayout) findViewById(R.id.ll_inter_bank_number);

        title.setText("资料审核上传");
        tx_cancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        btn_back.setOnClickListener(this);
        tx_cancel.setOnClickListener(this);
        iv_scan_account_id.setOnClickListener(this);
        iv_account_number.setOnClickListener(this);
        // Keeps the same rule checkContent enforces: the interbank number row appears only when
        // the account name is exactly four characters. Example: typing a fourth character shows
        // the row, a fifth hides it again.
        edt_account_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ll_inter_bank_number.setVisibility(s.toString().length() == 4 ? View.VISIBLE : View.GONE);
                // The number is cleared on every change to the name, so a value entered for one
                // name never carries over. Because showContent fills the name first, this also
                // wipes the server value, which is why showContent sets the number afterwards.
                edt_inter_bank_number.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Fetches the agent's identity record with Agent-GetIdentity and hands it to showContent. It
     * closes the progress dialog opened by getProvinceCitys or saveData but never opens one
     * itself.
     */
    private void initData() {
        JSONObject request = new JSONObject();
        JSONObject sendObject = new JSONObject();
        try {
            request.put("Func", "Agent-GetIdentity");
            request.put("AccountId", app.getUserId());
            sendObject = AppUtils.encryptJson(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every request in this class posts to the same URL and picks its operation through the
        // Func field. If building the JSON throws, sendObject stays the empty object it was
        // created as and is sent anyway.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, sendObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideProgressDialog();
                        // An isOk of "1" renders the record, "0" shows the server message, and any
                        // other value shows nothing, though the dialog has already been dismissed.
                        IdentityBean result = ResponseParser.parseResponse(response).toIdentityBean();
                        if (result != null) {
                            if (TextUtils.equals(result.getIsOk(), "1")) {
                                showContent(result);
                            } else if (TextUtils.equals(result.getIsOk(), "0")) {
                                ToastUtils.showToastDuration(AtyAgentIdentity.this, result.getMsg(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtils.showToastDuration(AtyAgentIdentity.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressDialog();
                        ToastUtils.showToastDuration(AtyAgentIdentity.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                        ErrorHandler.handleError(error, AtyAgentIdentity.this);
                    }
                }
        );
        // Queued under TAG, the same tag onBackPressed passes when the screen is closed.
        app.addRequest(jsonObjectRequest, TAG);
    }

    /**
     * Returns the form to the first, editable step with every field, label, photo path and the
     * factory id emptied. Used after a successful withdrawal and by the retry button of a rejected
     * record; unlike the "-1" branch of showContent, it fills nothing from the server.
     */
    private void showStartDataForCancelAndAgain() {
        img_left.setBackgroundResource(R.drawable.identity_gray_ongoing);
        img_center.setBackgroundResource(R.drawable.identity_gray_no);
        img_right.setBackgroundResource(R.drawable.identity_gray_no);
        tv_left.setTextColor(getResources().getColor(R.color.identity_tx02));
        tv_center.setTextColor(getResources().getColor(R.color.identity_tx01));
        tv_right.setTextColor(getResources().getColor(R.color.identity_tx01));
        view_left.setBackgroundColor(getResources().getColor(R.color.identity_tx04));
        view_right.setBackgroundColor(getResources().getColor(R.color.identity_tx04));
        tv_address.setText("");
        tv_id.setText("");
        edt_address_detail.setText("");
        edt_area.setText("");
        edt_id_address.setText("");
        edt_account_name.setText("");
        edt_account_id.setText("");
        edt_account_number.setText("");
        ll_inter_bank_number.setVisibility(View.GONE);
        edt_inter_bank_number.setText("");
        edt_company_name.setText("");
        tv_factory.setText("");
        tv_account_bank.setText("");
        tv_type.setText("");
        mFactoryId = "";
        ly_status.setVisibility(View.GONE);
        ly_all_content.setAlpha(1);
        ly_all_content.setBackgroundResource(R.color.white);
        tv_show_title.setVisibility(View.GONE);
        view_show_line.setVisibility(View.GONE);
        tx_cancel.setVisibility(View.GONE);

        // Reattaches the click handler that the read-only states removed, so photos, picker rows
        // and submit respond again.
        img_front.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_license.setOnClickListener(this);
        img_hr.setOnClickListener(this);
        img_dispatch.setOnClickListener(this);
        img_account_bank.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        rl_id.setOnClickListener(this);
        rl_factory.setOnClickListener(this);
        rl_account_bank.setOnClickListener(this);
        rl_type.setOnClickListener(this);

        // Both calls are needed because setFocusable(false), used by the read-only states, also
        // clears focusable-in-touch-mode; without the second call the fields could not take focus
        // from a tap.
        edt_address_detail.setFocusable(true);
        edt_address_detail.setFocusableInTouchMode(true);
        edt_area.setFocusable(true);
        edt_area.setFocusableInTouchMode(true);
        edt_id_address.setFocusable(true);
        edt_id_address.setFocusableInTouchMode(true);
        edt_account_name.setFocusable(true);
        edt_account_name.setFocusableInTouchMode(true);
        edt_account_id.setFocusable(true);
        edt_account_id.setFocusableInTouchMode(true);
        edt_account_number.setFocusable(true);
        edt_account_number.setFocusableInTouchMode(true);
        edt_inter_bank_number.setFocusable(true);
        edt_inter_bank_number.setFocusableInTouchMode(true);
        edt_company_name.setFocusable(true);
        edt_company_name.setFocusableInTouchMode(true);

        btn_submit.setOnClickListener(this);
        btn_submit.setVisibility(View.VISIBLE);
        AppUtils.loadImageWithDefault(img_front, R.drawable.identity_card_up, "");
        AppUtils.loadImageWithDefault(img_back, R.drawable.identity_card_down, "");
        AppUtils.loadImageWithDefault(img_license, R.drawable.identity_photo, "");
        AppUtils.loadImageWithDefault(img_hr, R.drawable.identity_photo, "");
        AppUtils.loadImageWithDefault(img_dispatch, R.drawable.identity_photo, "");
        AppUtils.loadImageWithDefault(img_account_bank, R.drawable.identity_photo, "");

        // With the paths cleared, checkContent refuses to submit until the ID front, ID back and
        // bank photos are taken again.
        filePathFront = "";
        filePathBack = "";
        filePathLicense = "";
        filePathHr = "";
        filePathDispatch = "";
        filePathBank = "";
    }

    /**
     * Renders the record by checkStatus: "-1" is an editable draft prefilled from the server, "0"
     * is under review with a withdraw link, "1" is approved, and "2" is rejected with the server's
     * reason and a retry button. The last three dim the form and detach input. Any other status
     * changes nothing beyond the section visibility set first.
     */
    private void showContent(IdentityBean result) {
        // Agent type id "2" reveals the extra section, the same rule the COMPANY picker applies
        // when a type is chosen.
        if ("2".equals(result.getAgentTypeId())) {
            ll_is_hide.setVisibility(View.VISIBLE);
        } else {
            ll_is_hide.setVisibility(View.GONE);
        }
        if (TextUtils.equals(result.getCheckStatus(), "-1")) {
            // Step indicator: the first step is marked in progress and the other two not reached;
            // the other branches advance it to the second or third step.
            img_left.setBackgroundResource(R.drawable.identity_gray_ongoing);
            img_center.setBackgroundResource(R.drawable.identity_gray_no);
            img_right.setBackgroundResource(R.drawable.identity_gray_no);
            tv_left.setTextColor(getResources().getColor(R.color.identity_tx02));
            tv_center.setTextColor(getResources().getColor(R.color.identity_tx01));
            tv_right.setTextColor(getResources().getColor(R.color.identity_tx01));
            view_left.setBackgroundColor(getResources().getColor(R.color.identity_tx04));
            view_right.setBackgroundColor(getResources().getColor(R.color.identity_tx04));
            tv_address.setText(result.getShopAddr());
            tv_id.setText(result.getIdentityAddr());
            tv_factory.setText(result.getFactoryName());
            tv_account_bank.setText(result.getAccountBankName());
            tv_type.setText(result.getAgentType());
            edt_address_detail.setText(result.getShopAddrDetail());
            edt_area.setText(result.getRecruitArea());
            edt_id_address.setText(result.getIdentityAddrDetail());
            edt_account_name.setText(result.getAccountName());
            edt_account_id.setText(result.getAccountIdentityNum());
            edt_account_number.setText(result.getBankCardNum());
            // The interbank row follows whether the server holds a number, overriding the
            // visibility the name watcher set a moment earlier when the account name was filled.
            if (!TextUtils.isEmpty(result.getChatLineNo())) {
                ll_inter_bank_number.setVisibility(View.VISIBLE);
            } else {
                ll_inter_bank_number.setVisibility(View.GONE);
            }
            // Set after the account name so the watcher's clearing does not erase it.
            edt_inter_bank_number.setText(result.getChatLineNo());
            edt_company_name.setText(result.getCompanyName());
            ly_status.setVisibility(View.GONE);
            ly_all_content.setAlpha(1);
            ly_all_content.setBackgroundResource(R.color.white);
            tv_show_title.setVisibility(View.GONE);
            view_show_line.setVisibility(View.GONE);
            tx_cancel.setVisibility(View.GONE);

            img_front.setOnClickListener(this);
            img_back.setOnClickListener(this);
            img_license.setOnClickListener(this);
            img_hr.setOnClickListener(this);
            img_dispatch.setOnClickListener(this);
            img_account_bank.setOnClickListener(this);
            rl_address.setOnClickListener(this);
            rl_id.setOnClickListener(this);
            rl_factory.setOnClickListener(this);
            rl_account_bank.setOnClickListener(this);
            rl_type.setOnClickListener(this);

            edt_address_detail.setFocusable(true);
            edt_address_detail.setFocusableInTouchMode(true);
            edt_area.setFocusable(true);
            edt_area.setFocusableInTouchMode(true);
            edt_id_address.setFocusable(true);
            edt_id_address.setFocusableInTouchMode(true);
            edt_account_name.setFocusable(true);
            edt_account_name.setFocusableInTouchMode(true);
            edt_account_id.setFocusable(true);
            edt_account_id.setFocusableInTouchMode(true);
            edt_account_number.setFocusable(true);
            edt_account_number.setFocusableInTouchMode(true);
            edt_inter_bank_number.setFocusable(true);
            edt_inter_bank_number.setFocusableInTouchMode(true);
            edt_company_name.setFocusable(true);
            edt_company_name.setFocusableInTouchMode(true);

            btn_submit.setOnClickListener(this);
            btn_submit.setVisibility(View.VISIBLE);

            // Overrides the factory with the FAC entry whose id equals locationId. Example: an
            // empty locationId becomes "45", and an entry with id "45" sets both label and
            // mFactoryId. With no match the server's factory name stays and mFactoryId keeps its
            // earlier value; if several entries match, the last one wins.
            if (identityCodeList != null && identityCodeList.getList() != null) {
                for (int i = 0; i < identityCodeList.getList().size(); i++) {
                    if ("FAC".equals(identityCodeList.getList().get(i).getFlag())) {
                        for (int j = 0; j < identityCodeList.getList().get(i).getList().size(); j++) {
                            // The fallback sits inside the loop, so it only applies when a FAC
                            // group has at least one entry, and the replaced value stays in the
                            // field for later calls.
                            if("".equals(locationId)){
                                locationId="45";
                            }
                            if (locationId.equals(identityCodeList.getList().get(i).getList().get(j).getId())) {
                                tv_factory.setText(identityCodeList.getList().get(i).getList().get(j).getCodeDesc());
                                mFactoryId = identityCodeList.getList().get(i).getList().get(j).getId();
                            }
                        }
                    }
                }
            }
            // Shows the stored images, but the filePath fields stay empty, so resubmitting still
            // needs new ID and bank photos.
            showImg(result);
        } else if (TextUtils.equals(result.getCheckStatus(), "0")) {
            img_left.setBackgroundResource(R.drawable.identity_gray_ok);
            img_center.setBackgroundResource(R.drawable.identity_gray_ongoing);
            img_right.setBackgroundResource(R.drawable.identity_gray_no);
            tv_left.setTextColor(getResources().getColor(R.color.identity_tx01));
            tv_center.setTextColor(getResources().getColor(R.color.identity_tx02));
            tv_right.setTextColor(getResources().getColor(R.color.identity_tx01));
            view_left.setBackgroundColor(getResources().getColor(R.color.identity_tx07));
            view_right.setBackgroundColor(getResources().getColor(R.color.identity_tx04));
            tv_address.setText(result.getShopAddr());
            tv_id.setText(result.getIdentityAddr());
            tv_factory.setText(result.getFactoryName());
            tv_account_bank.setText(result.getAccountBankName());
            tv_type.setText(result.getAgentType());
            edt_address_detail.setText(result.getShopAddrDetail());
            edt_area.setText(result.getRecruitArea());
            edt_id_address.setText(result.getIdentityAddrDetail());
            edt_account_name.setText(result.getAccountName());
            edt_account_id.setText(result.getAccountIdentityNum());
            edt_account_number.setText(result.getBankCardNum());
            if (!TextUtils.isEmpty(result.getChatLineNo())) {
                ll_inter_bank_number.setVisibility(View.VISIBLE);
            } else {
                ll_inter_bank_number.setVisibility(View.GONE);
            }
            edt_inter_bank_number.setText(result.getChatLineNo());
            edt_company_name.setText(result.getCompanyName());
            ly_status.setVisibility(View.VISIBLE);
            img_status.setBackgroundResource(R.drawable.identity_under);
            tv_status_content.setText("您的资料正在审核中,\n请耐心等候哦~");
            tv_reason.setText("");
            btn_again.setVisibility(View.GONE);
            tx_cancel.setVisibility(View.VISIBLE);
            ly_all_content.setAlpha(0.5f);
            ly_all_content.setBackgroundResource(R.color.identity_tx08);
            tv_show_title.setVisibility(View.VISIBLE);
            view_show_line.setVisibility(View.VISIBLE);

            // With the listener detached, taps on photos and picker rows no longer reach onClick;
            // the two scan icons keep the listeners set in initView.
            img_front.setOnClickListener(null);
            img_back.setOnClickListener(null);
            img_license.setOnClickListener(null);
            img_hr.setOnClickListener(null);
            img_dispatch.setOnClickListener(null);
            img_account_bank.setOnClickListener(null);
            rl_address.setOnClickListener(null);
            rl_id.setOnClickListener(null);
            rl_factory.setOnClickListener(null);
            rl_account_bank.setOnClickListener(null);
            rl_type.setOnClickListener(null);

            // Fields keep their text but cannot take focus, so they cannot be edited.
            edt_address_detail.setFocusable(false);
            edt_area.setFocusable(false);
            edt_id_address.setFocusable(false);
            edt_account_name.setFocusable(false);
            edt_account_id.setFocusable(false);
            edt_account_number.setFocusable(false);
            edt_inter_bank_number.setFocusable(false);
            edt_company_name.setFocusable(false);

            // Submit is both unhooked and hidden, so a stale tap cannot start checkContent.
            btn_submit.setOnClickListener(null);
            btn_submit.setVisibility(View.GONE);
            showImg(result);
        } else if (TextUtils.equals(result.getCheckStatus(), "1")) {
            img_left.setBackgroundResource(R.drawable.identity_gray_ok);
            img_center.setBackgroundResource(R.drawable.identity_gray_ok);
            img_right.setBackgroundResource(R.drawable.identity_gray_ongoing);
            tv_left.setTextColor(getResources().getColor(R.color.identity_tx01));
            tv_center.setTextColor(getResources().getColor(R.color.identity_tx01));
            tv_right.setTextColor(getResources().getColor(R.color.identity_tx02));
            view_left.setBackgroundColor(getResources().getColor(R.color.identity_tx07));
            view_right.setBackgroundColor(getResources().getColor(R.color.identity_tx07));
            tv_address.setText(result.getShopAddr());
            tv_id.setText(result.getIdentityAddr());
            tv_factory.setText(result.getFactoryName());
            tv_account_bank.setText(result.getAccountBankName());
            tv_type.setText(result.getAgentType());
            edt_address_detail.setText(result.getShopAddrDetail());
            edt_area.setText(result.getRecruitArea());
            edt_id_address.setText(result.getIdentityAddrDetail());
            edt_account_name.setText(result.getAccountName());
            edt_account_id.setText(result.getAccountIdentityNum());
            edt_account_number.setText(result.getBankCardNum());
            if (!TextUtils.isEmpty(result.getChatLineNo())) {
                ll_inter_bank_number.setVisibility(View.VISIBLE);
            } else {
                ll_inter_bank_number.setVisibility(View.GONE);
            }
            edt_inter_bank_number.setText(result.getChatLineNo());
            edt_company_name.setText(result.getCompanyName());
            ly_status.setVisibility(View.VISIBLE);
            img_status.setBackgroundResource(R.drawable.identity_pass);
            tv_status_content.setText("恭喜您!\n您的资料已通过审核");
            tv_reason.setText("");
            btn_again.setVisibility(View.GONE);
            tx_cancel.setVisibility(View.GONE);
            ly_all_content.setAlpha(0.5f);
            ly_all_content.setBackgroundResource(R.color.identity_tx08);
            tv_show_title.setVisibility(View.VISIBLE);
            view_show_line.setVisibility(View.VISIBLE);

            img_front.setOnClickListener(null);
            img_back.setOnClickListener(null);
            img_license.setOnClickListener(null);
            img_hr.setOnClickListener(null);
            img_dispatch.setOnClickListener(null);
            img_account_bank.setOnClickListener(null);
            rl_address.setOnClickListener(null);
            rl_id.setOnClickListener(null);
            rl_factory.setOnClickListener(null);
            rl_account_bank.setOnClickListener(null);
            rl_type.setOnClickListener(null);

            edt_address_detail.setFocusable(false);
            edt_area.setFocusable(false);
            edt_id_address.setFocusable(false);
            edt_account_name.setFocusable(false);
            edt_account_id.setFocusable(false);
            edt_account_number.setFocusable(false);
            edt_inter_bank_number.setFocusable(false);
            edt_company_name.setFocusable(false);

            btn_submit.setOnClickListener(null);
            btn_submit.setVisibility(View.GONE);
            showImg(result);
        } else if (TextUtils.equals(result.getCheckStatus(), "2")) {
            img_left.setBackgroundResource(R.drawable.identity_gray_ok);
            img_center.setBackgroundResource(R.drawable.identity_gray_ok);
            img_right.setBackgroundResource(R.drawable.identity_gray_ongoing);
            tv_left.setTextColor(getResources().getColor(R.color.identity_tx01));
            tv_center.setTextColor(getResources().getColor(R.color.identity_tx01));
            tv_right.setTextColor(getResources().getColor(R.color.identity_tx02));
            view_left.setBackgroundColor(getResources().getColor(R.color.identity_tx07));
            view_right.setBackgroundColor(getResources().getColor(R.color.identity_tx07));
            tv_address.setText(result.getShopAddr());
            tv_id.setText(result.getIdentityAddr());
            tv_factory.setText(result.getFactoryName());
            tv_account_bank.setText(result.getAccountBankName());
            tv_type.setText(result.getAgentType());
            edt_address_detail.setText(result.getShopAddrDetail());
            edt_area.setText(result.getRecruitArea());
            edt_id_address.setText(result.getIdentityAddrDetail());
            edt_account_name.setText(result.getAccountName());
            edt_account_id.setText(result.getAccountIdentityNum());
            edt_account_number.setText(result.getBankCardNum());
            if (!TextUtils.isEmpty(result.getChatLineNo())) {
                ll_inter_bank_number.setVisibility(View.VISIBLE);
            } else {
                ll_inter_bank_number.setVisibility(View.GONE);
            }
            edt_inter_bank_number.setText(result.getChatLineNo());
            edt_company_name.setText(result.getCompanyName());
            ly_status.setVisibility(View.VISIBLE);
            img_status.setBackgroundResource(R.drawable.identity_failed);
            tv_status_content.setText("非常抱歉!\n您的资料未能通过审核");
            tv_reason.setText(result.getCheckResult());
            btn_again.setVisibility(View.VISIBLE);
            // The retry button gets its listener only in this branch; it calls
            // showStartDataForCancelAndAgain.
            btn_again.setOnClickListener(this);
            tx_cancel.setVisibility(View.GONE);
            ly_all_content.setAlpha(0.5f);
            ly_all_content.setBackgroundResource(R.color.identity_tx08);
            tv_show_title.setVisibility(View.VISIBLE);
            view_show_line.setVisibility(View.VISIBLE);

            img_front.setOnClickListener(null);
            img_back.setOnClickListener(null);
            img_license.setOnClickListener(null);
            img_hr.setOnClickListener(null);
            img_dispatch.setOnClickListener(null);
            img_account_bank.setOnClickListener(null);
            rl_address.setOnClickListener(null);
            rl_id.setOnClickListener(null);
            rl_factory.setOnClickListener(null);
            rl_account_bank.setOnClickListener(null);
            rl_type.setOnClickListener(null);

            edt_address_detail.setFocusable(false);
            edt_area.setFocusable(false);
            edt_id_address.setFocusable(false);
            edt_account_name.setFocusable(false);
            edt_account_id.setFocusable(false);
            edt_account_number.setFocusable(false);
            edt_inter_bank_number.setFocusable(false);
            edt_company_name.setFocusable(false);

            btn_submit.setOnClickListener(null);
            btn_submit.setVisibility(View.GONE);
            showImg(result);
        }
    }

    /**
     * Loads the six stored images by the URLs in the record, each with its own placeholder; the
     * two ID sides use card placeholders, the others a generic photo.
     */
    private void showImg(IdentityBean result) {
        AppUtils.loadImageWithDefault(img_front, R.drawable.identity_card_up, result.getIdFront());
        AppUtils.loadImageWithDefault(img_back, R.drawable.identity_card_down, result.getIdBack());
        AppUtils.loadImageWithDefault(img_license, R.drawable.identity_photo, result.getLicensePic());
        AppUtils.loadImageWithDefault(img_hr, R.drawable.identity_photo, result.getHrPicout());
        AppUtils.loadImageWithDefault(img_dispatch, R.drawable.identity_photo, result.getDispatchPic());
        AppUtils.loadImageWithDefault(img_account_bank, R.drawable.identity_photo, result.getAccountIdentityPic());
    }

    /**
     * Validates in a fixed order and stops at the first gap with a toast, so only one message
     * shows per tap. Text is trimmed, so whitespace-only input counts as empty, and a photo counts
     * only if its path was captured in this session. When every check passes it builds the photo
     * string and calls saveData.
     */
    private void checkContent() {
        if (TextUtils.isEmpty(tv_address.getText().toString().trim())) {
            ToastUtils.showToastDuration(AtyAgentIdentity.this, "请选择省-市-区", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(edt_address_detail.getText().toString().trim())) {
            ToastUtils.showToastDuration(AtyAgentIdentity.this, "请填写详细地址,如道路、门牌号、小区等", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(edt_area.getText().toString().trim())) {
            ToastUtils.showToastDuration(AtyAgentIdentity.this, "请填写招募区域", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(filePathFront)) {
            ToastUtils.showToastDuration(AtyAgentIdentity.this, "请上传身份证正面照", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(filePathBack)) {
            ToastUtils.showToastDuration(AtyAgentIdentity.this, "请上传身份证反面照", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(edt_account_name.getText().toString().trim())) {
            ToastUtils.showToastDuration(AtyAgentIdentity.this, "请填写开户姓名", Toast.LENGTH_SHORT);
        }else if (TextUtils.isEmpty(edt_account_number.getText().toString().trim())) {
            ToastUtils.showToastDuration(AtyAgentIdentity.this, "请填写银行卡号", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(filePathBank)) {
            ToastUtils.showToastDuration(AtyAgentIdentity.this, "请上传开户人银行身份证照片", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(tv_id.getText().toString().trim())) {
            ToastUtils.showToastDuration(AtyAgentIdentity.this, "请选择身份证信息", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(tv_account_bank.getText().toString().trim())) {
            ToastUtils.showToastDuration(AtyAgentIdentity.this, "请选择开户银行", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(tv_factory.getText().toString().trim())) {
            ToastUtils.showToastDuration(AtyAgentIdentity.this, "请选择厂区", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(tv_type.getText().toString().trim())) {
            ToastUtils.showToastDuration(AtyAgentIdentity.this, "请选择类型", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(edt_account_id.getText().toString().trim())) {
            ToastUtils.showToastDuration(AtyAgentIdentity.this, "请填写开户身份证号", Toast.LENGTH_SHORT);
        } else if ("2".equals(mIsNeedOtherParameter) && TextUtils.isEmpty(edt_company_name.getText().toString().trim())) {
            ToastUtils.showToastDuration(AtyAgentIdentity.this, "请填写公司名称", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(TextViewUtils.getTrimmedText(edt_inter_bank_number))&& edt_account_name.getText().toString().trim().length()==4) {
            ToastUtils.showToastDuration(AtyAgentIdentity.this, "请填写联行号", Toast.LENGTH_SHORT);
        } else {
            // Each photo is decoded from its file and re-encoded as JPEG Base64; the files read
            // here are the ones setPicToImageView rewrote at reduced size.
            Bitmap btmFront = BitmapFactory.decodeFile(filePathFront);
            String base64Front = AppUtils.bitmapToJpegBase64(btmFront);
            Bitmap btmBack = BitmapFactory.decodeFile(filePathBack);
            String base64Back = AppUtils.bitmapToJpegBase64(btmBack);
            // Builds six slots separated by '|' in a fixed order: front, back, license, HR,
            // dispatch, bank. Missing optional slots stay empty so positions never shift. Example:
            // with no license, HR or dispatch photo the result is F|B||||K, where F, B and K stand
            // for the front, back and bank encodings.
            String photoStr = base64Front + '|' + base64Back;
            if (TextUtils.isEmpty(filePathLicense)) {
                photoStr += '|';
            } else {
                Bitmap btmLicense = BitmapFactory.decodeFile(filePathLicense);
                String base64License = AppUtils.bitmapToJpegBase64(btmLicense);
                photoStr += '|' + base64License;
            }
            if (TextUtils.isEmpty(filePathHr)) {
                photoStr += '|';
            } else {
                Bitmap btmHr = BitmapFactory.decodeFile(filePathHr);
                String base64Hr = AppUtils.bitmapToJpegBase64(btmHr);
                photoStr += '|' + base64Hr;
            }
            if (TextUtils.isEmpty(filePathDispatch)) {
                photoStr += '|';
            } else {
                Bitmap btmDispatch = BitmapFactory.decodeFile(filePathDispatch);
                String base64Dispatch = AppUtils.bitmapToJpegBase64(btmDispatch);
                photoStr += '|' + base64Dispatch;
            }
            Bitmap btmBank = BitmapFactory.decodeFile(filePathBank);
            String base64Bank = AppUtils.bitmapToJpegBase64(btmBank);
            photoStr += '|' + base64Bank;
            saveData(photoStr);
        }
    }

    /**
     * Sends the form to Agent-SaveIdentity, passing the photo string to encryptJsonWithDevice
     * alongside the JSON rather than as a field. FactoryId comes from mFactoryId, while bank, type
     * and both addresses are sent as their displayed text.
     */
    private void saveData(String base64) {
        showProgressDialog();
        JSONObject request = new JSONObject();
        JSONObject sendObject = new JSONObject();
        try {
            request.put("Func", "Agent-SaveIdentity");
            request.put("AccountId", app.getUserId());
            request.put("ShopAddr", tv_address.getText().toString().trim());
            request.put("ShopAddrDetail", edt_address_detail.getText().toString().trim());
            request.put("RecruitArea", edt_area.getText().toString().trim());
            request.put("FactoryId", mFactoryId);
            request.put("IdentityAddrDetail", edt_id_address.getText().toString().trim());
            request.put("AccountName", edt_account_name.getText().toString().trim());
            request.put("AccountBankName", tv_account_bank.getText().toString().trim());
            request.put("AccountIdentityNum", edt_account_id.getText().toString().trim());
            request.put("BankCardNum", edt_account_number.getText().toString().trim());
            request.put("IdentityAddr", tv_id.getText().toString().trim());
            request.put("AgentType", tv_type.getText().toString().trim());
            request.put("CompanyName", edt_company_name.getText().toString().trim());
            // Empty whenever its row is hidden, since every path that hides the row also clears
            // the field or leaves it empty.
            request.put("ChatLineNo", edt_inter_bank_number.getText().toString().trim());
            sendObject = AppUtils.encryptJsonWithDevice(request, base64);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, sendObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideProgressDialog();
                        IdentityBean result = ResponseParser.parseResponse(response).toIdentityBean();
                        if (result != null) {
                            // On success the record is reloaded through initData, so the screen
                            // shows whatever state the server now reports.
                            if (TextUtils.equals(result.getIsOk(), "1")) {
                                initData();
                            } else if (TextUtils.equals(result.getIsOk(), "0")) {
                                ToastUtils.showToastDuration(AtyAgentIdentity.this, result.getMsg(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtils.showToastDuration(AtyAgentIdentity.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Failures here go only to ErrorHandler, without the generic server-error
                    // toast the load requests show.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressDialog();
                        ErrorHandler.handleError(error, AtyAgentIdentity.this);
                    }
                }
        );
        app.addRequest(jsonObjectRequest, TAG);
    }

    /**
     * Routes finished activities by request code: 10 to 15 are captures stored in cache_path under
     * the current fileName, 19 returns a file path in the "result" extra, 80 is the ID OCR scan
     * and SCAN_BANK_CARD the card scanner. Each photo branch stores the path before building the
     * preview, so a preview failure caught here still leaves the photo counted for submission.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            // The path is rebuilt from the shared fileName, which holds the name set by the most
            // recent launch.
            filePathFront = cache_path + fileName;
            try {
                setPicToImageView(img_front, new File(filePathFront));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            filePathBack = cache_path + fileName;
            try {
                setPicToImageView(img_back, new File(filePathBack));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((requestCode == 12) && (resultCode == Activity.RESULT_OK)) {
            filePathLicense = cache_path + fileName;
            try {
                setPicToImageView(img_license, new File(filePathLicense));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((requestCode == 13) && (resultCode == Activity.RESULT_OK)) {
            filePathHr = cache_path + fileName;
            try {
                setPicToImageView(img_hr, new File(filePathHr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((requestCode == 14) && (resultCode == Activity.RESULT_OK)) {
            filePathDispatch = cache_path + fileName;
            try {
                setPicToImageView(img_dispatch, new File(filePathDispatch));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((requestCode == 15) && (resultCode == Activity.RESULT_OK)) {
            filePathBank = cache_path + fileName;
            try {
                setPicToImageView(img_account_bank, new File(filePathBank));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    if ("front".equals(idType)) {
                        filePathFront = result;
                        try {
                            setPicToImageView(img_front, new File(filePathFront));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("back".equals(idType)) {
                        filePathBack = result;
                        try {
                            setPicToImageView(img_back, new File(filePathBack));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (requestCode == 80){
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("OCRResult");
                ScanResult scanResult = OcrResultParser.parse(result);
                String picPath = data.getStringExtra("fullImg");
                Log.d("picPath", picPath);
                if ("front".equals(idTypeOcr)) {
                    edt_account_id.setText(scanResult.getNum() + "");//身份证号
                }
            }
        } else if (requestCode == SCAN_BANK_CARD && resultCode == RESULT_OK){
            String back = data.getStringExtra("StringR");
            edt_account_number.setText(back);
        }
    }

    /**
     * Decodes the photo twice: first a small bitmap sized from the ImageView for the preview, then
     * a larger one sized from the app's stored dimensions, which is written back over the same
     * file on a background thread. Both apply the rotation reported by readPictureDegree. The view
     * must already be laid out, since a zero width or height makes the first division throw, which
     * the callers' catch then absorbs.
     */
    @SuppressLint("NewApi")
    private void setPicToImageView(final ImageView img, final File file) {
        int dw = img.getWidth();
        int dh = img.getHeight();
        BitmapFactory.Options op = new BitmapFactory.Options();
        List<Integer> wh = app.getIntegerList();
        // Target size for the saved copy: the first two values of app.getIntegerList when it has
        // any, otherwise 720 by 720.
        int w1 = 720;
        int h1 = 720;
        if (wh != null && app.getIntegerList().size() > 0) {
            w1 = app.getIntegerList().get(0);
            h1 = app.getIntegerList().get(1);
        }
        // Bounds-only pass: reads the image size without allocating pixels.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), op);
        int width = op.outWidth;
        int height = op.outHeight;
        // The factor compares the shorter side with twice the view size and adds 2, so the preview
        // is at least halved. Example: a 3000x4000 photo in a 300-pixel-wide view gives 3000/600+2
        // = 7; the decoder rounds it down to a power of two, 4, giving about 750x1000.
        if (width < height) {
            op.inSampleSize = width / (dw * 2) + 2;
            op.outWidth = width / op.inSampleSize;
            op.outHeight = height / op.inSampleSize;
        } else {
            op.inSampleSize = height / (dh * 2) + 2;
            op.outWidth = width / op.inSampleSize;
            op.outHeight = height / op.inSampleSize;
        }
        op.inPurgeable = true;
        op.inJustDecodeBounds = false;
        int degree = BitmapUtils.readPictureDegree(file.getPath());
        Bitmap bm;
        if (degree > 0) bm = BitmapUtils.rotateBitmap(degree, BitmapFactory.decodeFile(file.getPath(), op));
        else bm = BitmapFactory.decodeFile(file.getPath(), op);
        img.setImageBitmap(bm);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // Second, larger decode that overwrites the source file for upload
        final BitmapFactory.Options op1 = new BitmapFactory.Options();
        op1.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), op1);
        int width1 = op1.outWidth;
        int height1 = op1.outHeight;
        if (width1 < height1) {
            // Portrait images divide the width by half of w1, landscape ones the height by a third
            // of h1, then add 1. Example: 3000x4000 with w1 720 gives 3000/360+1 = 9, and
            // 4000x3000 with h1 720 gives 3000/240+1 = 13; the decoder rounds both down to 8.
            op1.inSampleSize = width1 / (w1 / 2) + 1;
            op1.outWidth = width1 / op1.inSampleSize;
            op1.outHeight = height1 / op1.inSampleSize;
        } else {
            op1.inSampleSize = height1 / (h1 / 3) + 1;
            op1.outWidth = width1 / op1.inSampleSize;
            op1.outHeight = height1 / op1.inSampleSize;
        }
        op1.inPurgeable = true;
        op1.inJustDecodeBounds = false;
        degree = BitmapUtils.readPictureDegree(file.getPath());
        final Bitmap finalBm;
        if (degree > 0) finalBm = BitmapUtils.rotateBitmap(degree, BitmapFactory.decodeFile(file.getPath(), op1));
        else finalBm = BitmapFactory.decodeFile(file.getPath(), op1);
        // The rewrite runs off the main thread; checkContent later decodes whatever the file holds
        // at submit time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppUtils.saveBitmap(finalBm, file.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Withdraws a pending application with Agent-CancelIdentity. On isOk "1" it shows the server
     * message and resets to the empty editable form locally rather than reloading. It shows no
     * progress dialog, so neither callback hides one.
     */
    private void cancelData() {
        JSONObject request = new JSONObject();
        JSONObject sendObject = new JSONObject();
        try {
            request.put("Func", "Agent-CancelIdentity");
            request.put("AccountId", app.getUserId());
            sendObject = AppUtils.encryptJson(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, sendObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonResult result = ResponseParser.parseResponse(response).toCommonResultRaw();
                        if (result != null) {
                            if (TextUtils.equals(result.getIsOk(), "1")) {
                                ToastUtils.showToastDuration(AtyAgentIdentity.this, result.getMsg(), Toast.LENGTH_SHORT);
                                showStartDataForCancelAndAgain();
                            } else {
                                ToastUtils.showToastDuration(AtyAgentIdentity.this, result.getMsg(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtils.showToastDuration(AtyAgentIdentity.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ErrorHandler.handleError(error, AtyAgentIdentity.this);
                    }
                }
        );
        app.addRequest(jsonObjectRequest, TAG);
    }

    /**
     * First link of the load chain: opens the progress dialog that stays up through getCodeList
     * and initData, stores the division tree, then calls getCodeList. Every failure path hides the
     * dialog and ends the chain, leaving the form without a record.
     */
    private void getProvinceCitys() {
        showProgressDialog();
        JSONObject request = new JSONObject();
        JSONObject sendObject = new JSONObject();
        try {
            request.put("Func", "Agent-GetProvinceCitys");
            request.put("AccountId", app.getUserId());
            sendObject = AppUtils.encryptJson(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, sendObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        IdentityAddr result = ResponseParser.parseResponse(response).toIdentityAddr();
                        if (result != null) {
                            if (TextUtils.equals(result.getIsOk(), "1")) {
                                provinceList = result.getList();
                                getCodeList();
                            } else {
                                hideProgressDialog();
                                ToastUtils.showToastDuration(AtyAgentIdentity.this, result.getMsg(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            hideProgressDialog();
                            ToastUtils.showToastDuration(AtyAgentIdentity.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressDialog();
                        ToastUtils.showToastDuration(AtyAgentIdentity.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                        ErrorHandler.handleError(error, AtyAgentIdentity.this);
                    }
                }
        );
        app.addRequest(jsonObjectRequest, TAG);
    }

    /**
     * Second link: stores the code lists before calling initData, so showContent can match the
     * factory and the single-choice pickers have data.
     */
    private void getCodeList() {
        JSONObject request = new JSONObject();
        JSONObject sendObject = new JSONObject();
        try {
            request.put("Func", "Agent-GetCodeList");
            request.put("AccountId", app.getUserId());
            sendObject = AppUtils.encryptJson(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, sendObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        IdentityCodeList result = ResponseParser.parseResponse(response).toIdentityCodeList();
                        if (result != null) {
                            if (TextUtils.equals(result.getIsOk(), "1")) {
                                identityCodeList = result;
                                initData();
                            } else {
                                hideProgressDialog();
                                ToastUtils.showToastDuration(AtyAgentIdentity.this, result.getMsg(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            hideProgressDialog();
                            ToastUtils.showToastDuration(AtyAgentIdentity.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressDialog();
                        ToastUtils.showToastDuration(AtyAgentIdentity.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                        ErrorHandler.handleError(error, AtyAgentIdentity.this);
                    }
                }
        );
        app.addRequest(jsonObjectRequest, TAG);
    }

    /**
     * Creates the dialog once and reuses it across requests; touches outside do not dismiss it, so
     * the form stays blocked until a callback hides it.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AtyAgentIdentity.this, AlertDialog.THEME_HOLO_LIGHT);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载中...");
        progressDialog.show();
    }

    /**
     * Relies on showProgressDialog having run earlier, since the dialog is only created there.
     */
    private void hideProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * After the normal back handling, hands this activity and TAG to removeActivityAndCancel; the
     * header back button routes here too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivityAndCancel(this, TAG);
    }

    /**
     * Front and back ID photos go through the in-app camera via takePhoto. License, HR, dispatch
     * and bank photos use the system camera after a runtime permission check, each with its own
     * file name and request code from 12 to 15.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.img_front:
                idType = "front";
                takePhoto(1);
                break;
            case R.id.img_back:
                idType = "back";
                takePhoto(2);
                break;
            case R.id.img_license:
                new TedPermission(this)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Set only once permission is granted, so fileName names the file
                                // that the request-code-12 branch of onActivityResult reads.
                                fileName = "identity_license.jpg";
                                Uri uri;
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(AtyAgentIdentity.this, "com.zentaria.irecruit.camera.fileprovider", new File(cache_path, fileName));
                                } else {
                                    uri = Uri.fromFile(new File(cache_path, fileName));
                                }
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                                startActivityForResult(intent, 12);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                ToastUtils.showToast(AtyAgentIdentity.this, "请开启相应权限");
                            }

                        })
                        .check();
                break;
            case R.id.img_hr:
                new TedPermission(this)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Same flow as the license photo, with its own file name and
                                // request code 13.
                                fileName = "identity_hr.jpg";
                                Uri uri;
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(AtyAgentIdentity.this, "com.zentaria.irecruit.camera.fileprovider", new File(cache_path, fileName));
                                } else {
                                    uri = Uri.fromFile(new File(cache_path, fileName));
                                }
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                                startActivityForResult(intent, 13);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                ToastUtils.showToast(AtyAgentIdentity.this, "请开启相应权限");
                            }

                        })
                        .check();
                break;
            case R.id.img_dispatch:
                new TedPermission(this)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Same flow again, stored under its own name and returned with
                                // request code 14.
                                fileName = "identity_dispatch.jpg";
                                Uri uri;
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(AtyAgentIdentity.this, "com.zentaria.irecruit.camera.fileprovider", new File(cache_path, fileName));
                                } else {
                                    uri = Uri.fromFile(new File(cache_path, fileName));
                                }
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                                startActivityForResult(intent, 14);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                ToastUtils.showToast(AtyAgentIdentity.this, "请开启相应权限");
                            }

                        })
                        .check();
                break;
            case R.id.img_account_bank:
                new TedPermission(this)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Same flow for the bank photo, returned with request code 15 and
                                // required by checkContent.
                                fileName = "identity_bank.jpg";
                                Uri uri;
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(AtyAgentIdentity.this, "com.zentaria.irecruit.camera.fileprovider", new File(cache_path, fileName));
                                } else {
                                    uri = Uri.fromFile(new File(cache_path, fileName));
                                }
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                                startActivityForResult(intent, 15);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                ToastUtils.showToast(AtyAgentIdentity.this, "请开启相应权限");
                            }

                        })
                        .check();
                break;
            // Address rows open the division picker over provinceList; the key passed here comes
            // back in actionListener to decide which label is filled.
            case R.id.rl_address:
                choosePicker(0, "ADDRESS", false).show(getFragmentManager(), "dialog");
                break;
            case R.id.rl_id:
                choosePicker(0, "IDADDRESS", false).show(getFragmentManager(), "dialog");
                break;
            // Factory, bank and type open single-choice pickers given identityCodeList and the
            // flag as key; actionListener tells them apart by that same flag.
            case R.id.rl_factory:
                choosePicker(0, "FAC", true).show(getFragmentManager(), "dialog");
                break;
            case R.id.rl_account_bank:
                choosePicker(0, "BANK", true).show(getFragmentManager(), "dialog");
                break;
            case R.id.rl_type:
                choosePicker(0, "COMPANY", true).show(getFragmentManager(), "dialog");
                break;
            case R.id.btn_submit:
                // Submission runs only through checkContent, which calls saveData once every check
                // passes.
                checkContent();
                break;
            case R.id.btn_again:
                showStartDataForCancelAndAgain();
                break;
            // Withdrawal asks for confirmation first; only onConfirm sends cancelData.
            case R.id.tx_cancel:
                IdentityTipsDialog identityTipsDialog = new IdentityTipsDialog(this, "您确定撤销申请?");
                identityTipsDialog.setListener(new IdentityTipsDialog.TipsDialogListener() {
                    @Override
                    public void onConfirm() {
                        cancelData();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                identityTipsDialog.show();
                break;
            case R.id.iv_scan_account_id:
                // The ID scanner is always started for the front side, matching the check in the
                // request-code-80 branch.
                startOCR("front");
                break;
            case R.id.iv_account_number:
                gotoScan();
                break;
        }
    }

    /**
     * Builds but does not show the picker. isSingle selects a single-list picker over the code
     * lists, otherwise a province-city-district picker over provinceList; both report back to
     * actionListener, and every caller passes who as 0.
     */
    BaseDialogFragment choosePicker(int who, String key, boolean isSingle) {
        BaseDialogFragment dialog = null;
        if (isSingle) {
            dialog = new SimplePickerDialog().newSimplePicker(who, actionListener);
            ((SimplePickerDialog) dialog).setData(identityCodeList, key);
        } else {
            dialog = DivisionPickerDialog.newDivisionPicker(who, actionListener);
            ((DivisionPickerDialog) dialog).setData(provinceList, key);
        }
        return dialog;
    }

    /**
     * Writes a confirmed picker choice into the form, told apart first by dialog class and then by
     * the key the dialog was created with. Cancelling a picker changes nothing.
     */
    DialogActionListener actionListener = new DialogActionListener() {
        @Override
        public void onConfirm(BaseDialogFragment dialog) {
            if (dialog instanceof SimplePickerDialog) {
                SimplePickerDialog simple = (SimplePickerDialog) dialog;
                if ("FAC".equals(simple.getFlag2())) {
                    tv_factory.setText(simple.getSelectedItem().getDisplayText());
                    // Label and id change together; saveData sends the id and checkContent checks
                    // the label.
                    mFactoryId = simple.getSelectedItem().getId();
                } else if ("BANK".equals(simple.getFlag2())) {
                    tv_account_bank.setText(simple.getSelectedItem().getDisplayText());
                } else if ("COMPANY".equals(simple.getFlag2())) {
                    tv_type.setText(simple.getSelectedItem().getDisplayText());
                    // Type id "2" shows the extra section and, through mIsNeedOtherParameter,
                    // makes the company name required. The name is cleared on every type change so
                    // a value entered under one type is not submitted under another.
                    if("2".equals(simple.getSelectedItem().getId())){
                        ll_is_hide.setVisibility(View.VISIBLE);
                    }else {
                        ll_is_hide.setVisibility(View.GONE);
                    }
                    edt_company_name.setText("");
                    mIsNeedOtherParameter = simple.getSelectedItem().getId();
                }
            } else if (dialog instanceof DivisionPickerDialog) {
                DivisionPickerDialog division = (DivisionPickerDialog) dialog;
                DivisionNode selectedDivision = division.getSelectedDivision();
                // Build "province-city-district" by walking up the parents
                StringBuilder builder = new StringBuilder(selectedDivision.getName() + "-");
                while (selectedDivision.getParent() != null) {
                    selectedDivision = selectedDivision.getParent();
                    builder.insert(0, selectedDivision.getName() + "-");
                }
                // The builder always ends with a dash, so the last dash found is the trailing one,
                // leaving Z-Y-X.
                builder.deleteCharAt(builder.lastIndexOf("-"));
                if ("ADDRESS".equals(division.getSelectedCode())) {
                    tv_address.setText(builder.toString());
                } else if ("IDADDRESS".equals(division.getSelectedCode())) {
                    tv_id.setText(builder.toString());
                }
            }
        }

        @Override
        public void onCancel(BaseDialogFragment dialog) {

        }
    };

    //拍照功能
    private void takePhoto(int type) {
        // Requests storage permission if missing but carries on regardless. The camera opens only
        // when camera permission is already held; otherwise the request is made and the user must
        // tap the photo again after granting. type goes to CameraActivity.navToCamera unchanged: 1
        // for the front, 2 for the back.
        if (ActivityCompat.checkSelfPermission(AtyAgentIdentity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(AtyAgentIdentity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        if (ContextCompat.checkSelfPermission(AtyAgentIdentity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(AtyAgentIdentity.this, new String[]{Manifest.permission.CAMERA}, 0x12);
        } else {
            CameraActivity.navToCamera(AtyAgentIdentity.this, type);
        }
    }

    /**
     * Checks camera and storage permission, records which side the scan is for, and starts the OCR
     * library with request code 80 and saveImage set, which onActivityResult matches. A denial
     * adds nothing beyond the settings prompt configured here.
     */
    private void startOCR(final String type) {
        new TedPermission(this)
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setDeniedMessage("请在设置中允许本应用使用相机权限")
                .setDeniedCloseButtonText("取消")
                .setGotoSettingButtonText("设置")
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        idTypeOcr = type;
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("saveImage", true);
                        LibraryInitOCR.startScan(AtyAgentIdentity.this, false, 80, bundle);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }

                })
                .check();
    }

    /**
     * Opens AtyScanCamera after the same permission check; its result arrives under SCAN_BANK_CARD
     * and replaces the card number. A denial does nothing further here.
     */
    public void gotoScan(){
        new TedPermission(AtyAgentIdentity.this)
                .setPermissions(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setDeniedMessage("请在设置中允许本应用使用相机权限")
                .setDeniedCloseButtonText("取消")
                .setGotoSettingButtonText("设置")
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(AtyAgentIdentity.this, AtyScanCamera.class);
                        startActivityForResult(intent,SCAN_BANK_CARD);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }
                }).check();
    }
}
