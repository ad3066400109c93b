/*
 * Runs the screen where a user completes their profile. It loads the account from the server, lets
 * the user change user type, company, credential type, card number, head photo and contact fields
 * through child activities, and submits the result. onCreate reads the "BOOLEAN" extra, then
 * initView wires the views and initData fills them; most pickers do nothing until that load
 * succeeds and sets flag. For credential type "1", the typed 18-character number must match an OCR
 * scan and is checked for an existing account. Submitting first asks whether face comparison is
 * needed: if so, a PhotoDownloadEvent leads to a liveness check, and its OK result sends the final
 * submit.
 */
package com.zentaria.irecruit.login.aty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.app.LogoutHelper;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyCheckFaceLiving;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.AccountBaseInfo;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.FrgMyPhoto;
import com.zentaria.irecruit.bean.GetPwdSetting;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.PerfectAccountInfo;
import com.zentaria.irecruit.bean.PerfectBean;
import com.zentaria.irecruit.bean.PerfectCompanyBean;
import com.zentaria.irecruit.bean.PerfectCredentialsBean;
import com.zentaria.irecruit.bean.PerfectUserTypeBean;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.model.PhotoDownloadEvent;
import com.zentaria.irecruit.service.LoadMenuStarter;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.BitmapUtils;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.DatePickerDialog;
import com.zentaria.irecruit.view.SuspendMenuPopup;
import com.zentaria.irecruit.view.PhotoSourcePopup;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.msd.ocr.idcard.LibraryInitOCR;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits app and getNetworkstate from its AtyBase chain. The activity itself is the click
 * listener for every tappable view, so onClick routes all taps by view id.
 */
public class AtyPerfectInfo extends AtyBase implements View.OnClickListener {
    /**
     * TAG is passed with every Volley request this activity queues through app.addRequest.
     * onBackPressed passes the same tag to removeActivityAndCancel when the screen closes.
     */
    private static final String TAG = AtyPerfectInfo.class.getSimpleName();

    private TextView title;

    private LinearLayout main_view;

    // 标题提示
    private TextView tv_show_result;

    // 用户类型
    private TextView tv_select_type;
    private RelativeLayout rl_user;

    // 单位名称
    private TextView tv_select_name;
    private RelativeLayout rl_company;

    // 返回按钮
    private Button btn_back;

    // 下一步按钮
    private Button btn_agree;

    /**
     * Holds the credential number, typed by the user or filled from the server. The TextWatcher
     * installed in initView derives birth date and sex from it and compares it with the scanned
     * number. It starts unfocusable and becomes editable only when initData or a credential-type
     * change allows it.
     */
    private EditText edit_card_no;

    // 头像
    private RelativeLayout rl_head;

    // 姓名
    private TextView tv_name;
    private RelativeLayout rl_name;

    // 性别
    private TextView tv_sex;
    private RelativeLayout rl_sex;

    // 出生日期
    private TextView tv_brith;
    private RelativeLayout rl_brith;

    // 手机号码
    private TextView tv_num;
    private RelativeLayout rl_num;

    // 邮箱地址
    private TextView tv_mail;
    private RelativeLayout rl_mail;

    // QQ
    private TextView tv_qq;
    private RelativeLayout rl_qq;

    // 微信
    private TextView tv_wechat;
    private RelativeLayout rl_wechat;

    // 微博
    private TextView tv_blog;
    private RelativeLayout rl_blog;

    // 证件类型
    private TextView tv_select_credentials;
    private RelativeLayout rl_credentials;

    private TextView tv_30;

    private ImageView img_head;

    private ImageView img_01;

    private ImageView img_02;

    private ImageView img_20;

    private ImageView img_card;

    /**
     * Set from the result of request code 10. typeId, needCardNO and needCompany are copied out of
     * it at once, so submit never reads the bean itself.
     */
    private PerfectUserTypeBean userTypeBean = null;

    /**
     * companyBean and credentialsBean are set from the results of request codes 11 and 66. Only
     * their ids and names are copied into companyId, cardTypeID and the labels.
     */
    private PerfectCompanyBean companyBean = null;
    private PerfectCredentialsBean credentialsBean = null;

    /**
     * The uri the camera is told to write into: a FileProvider content uri on Android N and later,
     * a file uri before that. The REQUESTCODE_TAKE result hands this same uri to the crop step, so
     * it must keep its value between launching the camera and receiving the result.
     */
    private Uri imageUri;
    // 图片拍照
    private static final int REQUESTCODE_TAKE = 40;

    // 图片拾取
    private static final int REQUESTCODE_PICK = 41;

    // 图片裁剪
    private static final int REQUESTCODE_CUTTING = 42;

    // 图片本地路径
    private String HEADIMG_PATH = AppConfig.StoragePaths.getHeadIconPath(App.getInstance().getUserId());

    /**
     * The last decoded head image, taken from the crop output or reloaded after an upload. It is
     * null when the file at HEADIMG_PATH could not be decoded. HEADIMG_PATH itself is computed
     * from the user id when the activity object is created.
     */
    private Bitmap photo;

    /**
     * Only uploadHeadImg creates this dialog. getAuthSetting and loadPhotoSuccess also dismiss it
     * when it is non-null, so the field may still point at the dialog from an earlier upload.
     */
    private ProgressDialog progressDialog;

    /**
     * Both ids start empty and are filled from the account load or the pickers. An empty typeId
     * blocks the company picker, the credential picker and submit. companyId is demanded only when
     * needCompany is "1".
     */
    private String typeId = "";
    private String companyId = "";

    /**
     * Selects the credential mode. "1" switches the labels to ID card wording, turns on birth date
     * and sex derivation in the TextWatcher and brings in the scan requirement. Any other value
     * lets the user set sex and birth date by hand.
     */
    private String cardTypeID = "";

    /**
     * Becomes true only when initData gets IsOk "1". Until then onClick ignores submit and the
     * user type, company, credential, head photo and phone rows. The name, sex, birth date and
     * contact rows do not check it.
     */
    private boolean flag = false;

    /**
     * needCardNO and needCompany are "1" when the chosen user type requires a card number or a
     * company, and submit compares against exactly that value. Picking a new user type under
     * request 10 replaces both.
     */
    private String needCardNO = "";

    private String needCompany = "";

    /**
     * rl_code is the scan row. Its visibility also acts as state: submit demands a matching scan
     * only while it is VISIBLE, which is why initData hides it when the server already holds a
     * card number.
     */
    private RelativeLayout rl_code;
    /**
     * Shows the number from an OCR scan when it disagrees with the typed one. It is made
     * unfocusable in initView and not changed afterwards, so it only displays. tv_code_over takes
     * its place once a scan matches.
     */
    private EditText edit_card_no_s;
    private TextView tv_code_over;
    private TextView tv_33;

    /**
     * Decides whether onBackPressed finishes the activity. initView sets it from the "BOOLEAN"
     * extra. A successful submit or result code 71 from request 70 forces it true, so under "HOME"
     * the back key does nothing until one of those happens.
     */
    private boolean close = false;

    /**
     * The raw "BOOLEAN" intent extra. "LOGIN" and "HOME" are the two values compared. Any other
     * value, null included, gets the same back button as "LOGIN" but neither its logout on leaving
     * nor the AtyMain launch after submitting.
     */
    private String isClosed;

    /**
     * Stays true until a submit succeeds under "LOGIN". While it is true, leaving the screen under
     * "LOGIN" logs the user out and starts the login screen.
     */
    private boolean isLogin = true;

    /**
     * Comes from the account load and is passed unchanged to the OCR scanner as the "ScanTimeOut"
     * bundle entry.
     */
    private String scanTimeOut = "";

    /**
     * The "num" read from the last OCR result, or empty when no scan has been made or parsing
     * failed. The TextWatcher, the request 80 handler and submit all compare the trimmed,
     * upper-cased typed number against it.
     */
    private String scanCardNo = "";

    /**
     * A snapshot of the typed number taken when img_card is tapped to start a scan. The
     * TextWatcher shows the scan controls again whenever the text differs from this snapshot, so
     * editing the number after a scan asks for a new scan.
     */
    private String cardContent = "";

    /**
     * Tapping this opens AtyPerfectInfoSubmitCardPhoto under request 70. It is hidden once a scan
     * matches and shown again after a mismatched or cancelled scan result.
     */
    private LinearLayout ly_input_card;

    /**
     * Labels the number field. initData and the user-type and credential handlers switch it
     * between ID card and generic credential wording.
     */
    private TextView tv_03;

    /**
     * The menu entry that launched this screen, read from the "itemInfo" extra. initMoreMenu sends
     * its row type and menu id.
     */
    private GridViewItemInfo itemInfo;

    /**
     * listSuspend, isShow, showType and beanSuspend are filled by initMoreMenu and read by
     * toClass. Until that reply arrives, isShow is false and tapping the floating entry does
     * nothing.
     */
    private List<SuspendMenuBean> listSuspend = new ArrayList<SuspendMenuBean>();

    private boolean isShow = false;

    private TextView tv_suspend;
    private ImageView img_suspend;

    private String showType = "";

    private SuspendBean beanSuspend = new SuspendBean();

    /**
     * True only after the typed ID number equals scanCardNo; initData resets it to false. When a
     * number is required, submit refuses a type "1" number without it while rl_code is visible.
     */
    private boolean cardIdRight = false;

    /**
     * Stops loadPhotoSuccess from starting AtyCheckFaceLiving twice. It is set when the liveness
     * check starts and cleared when request code 16 returns.
     */
    private boolean isFaceShow = false;
    /**
     * The last Account-GetAuthSetting reply. Its NeedFace and EmpNo decide whether submission goes
     * through the face check.
     */
    private GetPwdSetting getPwdSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_perfect_info);
        // isClosed must be read before initView, which picks the back-button mode from it.
        // initData comes after initView because its reply writes into the views found there.
        isClosed = getIntent().getStringExtra("BOOLEAN");
        initView();
        initData();
        // The floating menu is requested only when the extra carries both a row type and a menu
        // id.
        itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        if (itemInfo != null && itemInfo.getRowType() != null) {
            if (itemInfo.getMenuID() != null)
                initMoreMenu();
        }
    }

    /**
     * Looks up the views, picks the back-button mode, registers this activity as the click
     * listener and installs the card-number TextWatcher. The head image is loaded here as well,
     * but only when getNetworkstate reports a connection.
     */
    private void initView() {
        tv_suspend = (TextView) findViewById(R.id.tv_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        tv_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);

        main_view = (LinearLayout) findViewById(R.id.main_view);

        title = (TextView) findViewById(R.id.title);

        tv_show_result = (TextView) findViewById(R.id.tv_show_result);

        tv_select_type = (TextView) findViewById(R.id.tv_select_type);

        tv_select_name = (TextView) findViewById(R.id.tv_select_name);

        btn_back = (Button) findViewById(R.id.btn_back);

        btn_agree = (Button) findViewById(R.id.btn_agree);

        edit_card_no = (EditText) findViewById(R.id.edit_card_no);

        tv_name = (TextView) findViewById(R.id.tv_name);

        tv_sex = (TextView) findViewById(R.id.tv_sex);

        tv_brith = (TextView) findViewById(R.id.tv_brith);

        tv_num = (TextView) findViewById(R.id.tv_num);

        tv_mail = (TextView) findViewById(R.id.tv_mail);

        tv_qq = (TextView) findViewById(R.id.tv_qq);

        tv_wechat = (TextView) findViewById(R.id.tv_wechat);

        tv_blog = (TextView) findViewById(R.id.tv_blog);

        tv_select_credentials = (TextView) findViewById(R.id.tv_select_credentials);

        tv_30 = (TextView) findViewById(R.id.tv_30);

        img_head = (ImageView) findViewById(R.id.img_head);
        img_01 = (ImageView) findViewById(R.id.img_01);
        img_02 = (ImageView) findViewById(R.id.img_02);
        img_20 = (ImageView) findViewById(R.id.img_20);
        img_card = (ImageView) findViewById(R.id.img_card);

        rl_user = (RelativeLayout) findViewById(R.id.rl_user);
        rl_company = (RelativeLayout) findViewById(R.id.rl_company);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_brith = (RelativeLayout) findViewById(R.id.rl_brith);
        rl_num = (RelativeLayout) findViewById(R.id.rl_num);
        rl_mail = (RelativeLayout) findViewById(R.id.rl_mail);
        rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
        rl_wechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        rl_blog = (RelativeLayout) findViewById(R.id.rl_blog);
        rl_credentials = (RelativeLayout) findViewById(R.id.rl_credentials);

        ly_input_card = (LinearLayout) findViewById(R.id.ly_input_card);

        rl_code = (RelativeLayout) findViewById(R.id.rl_code);
        edit_card_no_s = (EditText) findViewById(R.id.edit_card_no_s);
        tv_code_over = (TextView) findViewById(R.id.tv_code_over);
        tv_33 = (TextView) findViewById(R.id.tv_33);

        tv_03 = (TextView) findViewById(R.id.tv_03);

        title.setText("完善个人信息");
        // Only the non-"HOME" branches attach the click listener, so under "HOME" the hidden back
        // button has no handler at all.
        if (null != isClosed && isClosed.equals("LOGIN")) {
            btn_back.setClickable(true);
            btn_back.setVisibility(View.VISIBLE);
            btn_back.setOnClickListener(this);
            this.close = true;
        } else if (null != isClosed && isClosed.equals("HOME")) {
            btn_back.setVisibility(View.GONE);
            this.close = false;
        } else {
            btn_back.setClickable(true);
            btn_back.setVisibility(View.VISIBLE);
            btn_back.setOnClickListener(this);
            this.close = true;
        }

        ly_input_card.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
        rl_user.setOnClickListener(this);
        rl_company.setOnClickListener(this);
        rl_head.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_brith.setOnClickListener(this);
        rl_num.setOnClickListener(this);
        rl_mail.setOnClickListener(this);
        rl_qq.setOnClickListener(this);
        rl_wechat.setOnClickListener(this);
        rl_blog.setOnClickListener(this);
        rl_credentials.setOnClickListener(this);
        img_card.setOnClickListener(this);
        // edit_card_no_s only displays a scanned number, so it is made unfocusable.
        edit_card_no_s.setFocusable(false);
        edit_card_no_s.setFocusableInTouchMode(false);

        if (getNetworkstate()) {
            showPhoto();
        }

        // Both stay locked until initData handles the server reply. rl_user.setClickable(false)
        // has to come after its setOnClickListener call above, because setting a click listener
        // makes a view clickable again.
        edit_card_no.setFocusable(false);
        edit_card_no.setFocusableInTouchMode(false);
        rl_user.setClickable(false);

        // The watcher fires on every change, including setText calls from initData, the credential
        // picker and the duplicate-number dialog. Those callers therefore set cardTypeID before
        // changing the text and adjust rl_code afterwards.
        edit_card_no.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Exceptions from the substring and parseInt steps are swallowed here, so a
                // malformed number leaves the fields as they were.
                try {
                    // The first step compares the text with cardContent, the number present when
                    // the last scan started. Any difference brings back the scan icon and scan
                    // field. An unchanged, non-empty type "1" number shows the scan-complete
                    // marker instead.
                    if (!cardContent.equals(edit_card_no.getText().toString())) {
                        rl_code.setVisibility(View.VISIBLE);
                        img_card.setVisibility(View.VISIBLE);
                        tv_code_over.setVisibility(View.GONE);
                        edit_card_no_s.setVisibility(View.VISIBLE);
                    } else if (!cardContent.isEmpty() && cardTypeID.equals("1")) {
                        rl_code.setVisibility(View.VISIBLE);
                        img_card.setVisibility(View.GONE);
                        tv_code_over.setVisibility(View.VISIBLE);
                        edit_card_no_s.setVisibility(View.GONE);
                    }

                    // For type "1", an 18-character number yields birth date and sex. Example
                    // "123456199003071234": characters 6 to 9 give "1990", 10 to 11 give "03", 12
                    // to 13 give "07", so the birth field reads "1990/03/07". Character 16 is "3",
                    // which is odd, so sex becomes 男; an even digit gives 女. A non-digit there
                    // leaves sex unchanged.
                    if (edit_card_no.getText().toString().trim().length() == 18 && cardTypeID.equals("1")) {
                        String content = edit_card_no.getText().toString().trim();
                        String year = content.substring(6, 10);
                        String month = content.substring(10, 12);
                        String days = content.substring(12, 14);
                        tv_brith.setText(year + "/" + month + "/" + days);
                        String num = content.substring(16).substring(0, 1);
                        if ("0,1,2,3,4,5,6,7,8,9".contains(content.substring(16).substring(0, 1))) {
                            if ((Integer.parseInt(num) % 2) == 0) {
                                tv_sex.setText("女");
                            } else {
                                tv_sex.setText("男");
                            }
                        }
                    } else if (edit_card_no.getText().toString().trim().length() != 18 && cardTypeID.equals("1")) {
                        // Any other length for type "1" clears both derived fields, so they stay
                        // blank while the number is still being typed.
                        tv_sex.setText("");
                        tv_brith.setText("");
                    }

                    // The third step matches the number against the scan. A typed final "x"
                    // upper-cases to "X" and so matches a scanned "X". A match marks the number
                    // right, hides the scan controls and asks the server whether the number is
                    // already registered. A full-length mismatch while a scan is on record only
                    // warns and clears cardIdRight.
                    if (edit_card_no.getText().toString().trim().length() == 18
                            && edit_card_no.getText().toString().trim().toUpperCase().equals(scanCardNo) && cardTypeID.equals("1")) {
                        cardIdRight = true;
                        tv_code_over.setVisibility(View.VISIBLE);
                        edit_card_no_s.setVisibility(View.GONE);
                        ly_input_card.setVisibility(View.GONE);
                        img_card.setVisibility(View.GONE);
                        checkCardNo();
                    } else if (edit_card_no.getText().toString().trim().length() == 18 && !edit_card_no.getText().toString().trim().toUpperCase().equals(scanCardNo) && !scanCardNo.isEmpty() && cardTypeID.equals("1")) {
                        cardIdRight = false;
                        ToastUtils.showToast(AtyPerfectInfo.this, "输入与扫描结果不一致,请核对");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down, a touch outside the focused EditText moves focus to main_view and
        // hides the soft keyboard. The event is then dispatched as usual, so the tap still reaches
        // its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                main_view.setFocusable(true);
                main_view.setFocusableInTouchMode(true);
                main_view.requestFocus();
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // For every other action the window gets the event first, and the activity's own handling
        // runs only if nothing in the window consumed it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判断触摸点是否处于编辑框内
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // bounds. A touch exactly on an edge counts as outside because all four comparisons are
        // strict. A null or non-EditText focus returns false.
        if (v != null && (v instanceof EditText)) {
            // getLocationInWindow fills l with the view's left and top edges in window
            // coordinates. Adding its width and height gives the right and bottom edges that the
            // touch point is tested against.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the cached head image from HEADIMG_PATH if it decodes. Otherwise initPhoto asks the
     * server for the photo URL, and the download that follows also refreshes the cache file that
     * this method reads first next time.
     */
    private void showPhoto() {
        Bitmap bitmap = BitmapFactory.decodeFile(HEADIMG_PATH);
        if (bitmap == null) {
            initPhoto();
        } else {
            BitmapDrawable drawable = new BitmapDrawable(BitmapUtils.toRoundBitmap(bitmap));
            // The rounded bitmap is set both as the background and as the image, with the
            // background alpha at 0, so only the foreground bitmap is visible. The other image
            // paths in this class repeat the same pattern.
            img_head.setBackgroundDrawable(drawable);
            img_head.getBackground().setAlpha(0);
            img_head.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
        }
    }

    /**
     * Posts Account-GetUserPhoto for the current user number. IsOk "0" shows the server message.
     * IsOk "1" with a non-empty photo URL downloads it through setPicToViewForInit. A null parse
     * result or any other IsOk value changes nothing.
     */
    @SuppressLint("InlinedApi")
    private void initPhoto() {
        JSONObject json = new JSONObject();
        JSONObject jsonObj = new JSONObject();
        try {
            json.put("Func", "Account-GetUserPhoto");
            json.put("UserNo", App.getInstance().getUserId());
            // If a put throws, jsonObj keeps the empty object created above, and that object is
            // what the request posts.
            jsonObj = AppUtils.encryptJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, jsonObj,
                new Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        handlePhotoResponse(response);
                    }

                    private void handlePhotoResponse(JSONObject response) {
                        FrgMyPhoto result = ResponseParser.parseResponse(response).toFrgMyPhoto();
                        if (result != null) {
                            if (result.getIsOk().equals("0")) {
                                ToastUtils.showToast(AtyPerfectInfo.this, result.getMsg());
                            } else if (result.getIsOk().equals("1")) {
                                if (!TextUtils.isEmpty(result.getPhoto())) {
                                    setPicToViewForInit(result.getPhoto());
                                }
                            }
                        }
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, AtyPerfectInfo.this);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * Downloads the photo URL with a Volley ImageRequest. Passing 0 for maximum width and height
     * tells Volley not to scale the image down, and ARGB_8888 keeps full colour depth. On success
     * the image is shown rounded and saved to HEADIMG_PATH. On failure the bundled frg_my_head
     * drawable is shown and nothing is saved.
     */
    private void setPicToViewForInit(String urlpath) {
        ImageRequest imageRequest = new ImageRequest(
                urlpath,
                new Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        BitmapDrawable drawable = new BitmapDrawable(BitmapUtils.toRoundBitmap(bitmap));
                        img_head.setBackgroundDrawable(drawable);
                        img_head.getBackground().setAlpha(0);
                        img_head.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
                        BitmapUtils.saveBitmap(bitmap, HEADIMG_PATH);
                    }
                }, 0, 0, Config.ARGB_8888, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Bitmap bitmap = BitmapFactory.decodeResource(
                        getResources(),
                        R.drawable.frg_my_head);
                BitmapDrawable drawable = new BitmapDrawable(
                        BitmapUtils.toRoundBitmap(bitmap));
                img_head.setBackgroundDrawable(drawable);
                img_head.getBackground().setAlpha(0);
                img_head.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
            }
        });
        app.addRequest(imageRequest, TAG);
    }

    /**
     * Loads the account with AccountIII-GetAccountInfo and lays out the screen from the reply.
     * Only IsOk "1" fills the fields and sets flag. "0" and "2" show the server message, a null
     * parse shows server_error, and network errors go to ErrorHandler.
     */
    private void initData() {
        JSONObject json = new JSONObject();
        try {
            json.put("Func", "AccountIII-GetAccountInfo");
            json.put("AccountId", App.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject encrytedJsonObject = AppUtils.encryptJson(json);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, encrytedJsonObject,
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        applyAccountInfo(response);
                    }

                    private void applyAccountInfo(JSONObject response) {
                        PerfectBean result = ResponseParser.parseResponse(response).toPerfectBean();
                        if (result != null) {
                            if (TextUtils.equals(result.getIsOk(), "1")) {
                                // flag must be set here, because almost every editing path in
                                // onClick checks it.
                                flag = true;
                                scanTimeOut = result.getScanTimeOut();
                                if (result.getAuditStatus() != null) {
                                    if (TextUtils.equals(result.getAuditStatus(), "1")) {
                                        tv_show_result.setVisibility(View.VISIBLE);
                                        tv_show_result.setText(result.getMsg());
                                    }
                                }

                                // The type, company and credential ids are stored before the card
                                // number is set below. setText triggers the TextWatcher, which
                                // reads cardTypeID.
                                needCardNO = result.getNeedCardNO();
                                needCompany = result.getNeedCompany();
                                typeId = result.getTypeID();
                                companyId = result.getCompanyID();
                                cardTypeID = result.getCardTypeID();
                                cardIdRight = false;

                                // A card number already on the server (anything other than null,
                                // empty or the literal "null") is shown read-only, with the
                                // credential row locked. Hiding rl_code after setText overrides
                                // the scan row the TextWatcher has just shown, and with rl_code
                                // gone submit no longer asks for a scan.
                                if (result.getUserCardNO() != null && !result.getUserCardNO().equals("") && !result.getUserCardNO().equals("null")) {
                                    edit_card_no.setText(result.getUserCardNO());
                                    edit_card_no.setFocusable(false);
                                    edit_card_no.setFocusableInTouchMode(false);
                                    rl_credentials.setClickable(false);
                                    rl_code.setVisibility(View.GONE);
                                    // For type "1", sex and birth date come from the number, so
                                    // their rows are locked. Other types let the user pick them.
                                    if (TextUtils.equals(cardTypeID, "1")) {
                                        tv_03.setText("身份证号码:");
                                        edit_card_no.setHint("请输入您的身份证号码");
                                        rl_sex.setClickable(false);
                                        rl_brith.setClickable(false);
                                    } else {
                                        tv_03.setText("证件号码:");
                                        edit_card_no.setHint("请输入您的证件号码");
                                        rl_sex.setClickable(true);
                                        rl_brith.setClickable(true);
                                    }
                                } else {
                                    // Without a stored number the field becomes editable. Type "1"
                                    // also shows the scan row with its prompts; other types hide
                                    // it and unlock sex and birth date.
                                    if (TextUtils.equals(cardTypeID, "1")) {
                                        edit_card_no.setFocusable(true);
                                        edit_card_no.setFocusableInTouchMode(true);
                                        rl_code.setVisibility(View.VISIBLE);
                                        img_card.setVisibility(View.VISIBLE);
                                        tv_code_over.setVisibility(View.GONE);
                                        edit_card_no_s.setVisibility(View.VISIBLE);
                                        tv_03.setText("身份证号码:");
                                        edit_card_no.setHint("请输入您的身份证号码");
                                        tv_33.setText("扫描身份证:");
                                        edit_card_no_s.setHint("请扫描您的身份证号码");
                                        rl_credentials.setClickable(true);
                                        rl_sex.setClickable(false);
                                        rl_brith.setClickable(false);
                                    } else {
                                        edit_card_no.setFocusable(true);
                                        edit_card_no.setFocusableInTouchMode(true);
                                        rl_code.setVisibility(View.GONE);
                                        tv_03.setText("证件号码:");
                                        edit_card_no.setHint("请输入您的证件号码");
                                        rl_credentials.setClickable(true);
                                        rl_sex.setClickable(true);
                                        rl_brith.setClickable(true);
                                    }
                                }

                                // TypeModifyFlag "N" locks the user-type row and hides its arrow
                                // img_01. Any other value, null included, unlocks it.
                                if (TextUtils.equals(result.getTypeModifyFlag(), "N")) {
                                    rl_user.setClickable(false);
                                    img_01.setVisibility(View.INVISIBLE);
                                } else {
                                    rl_user.setClickable(true);
                                    img_01.setVisibility(View.VISIBLE);
                                }

                                if (TextUtils.isEmpty(result.getTypeName())) {
                                    tv_select_type.setText("请选择");
                                } else {
                                    tv_select_type.setText(result.getTypeName());
                                }

                                // With no company on record, the row is offered only when
                                // needCompany is "1". A stored company name leaves the row open
                                // whatever needCompany says.
                                if (TextUtils.isEmpty(result.getCompanyName())) {
                                    if (TextUtils.equals(needCompany, "1")) {
                                        img_02.setVisibility(View.VISIBLE);
                                        tv_select_name.setText("请选择");
                                        rl_company.setClickable(true);
                                    } else {
                                        tv_select_name.setText("");
                                        img_02.setVisibility(View.INVISIBLE);
                                        rl_company.setClickable(false);
                                    }

                                } else {
                                    tv_select_name.setText(result.getCompanyName());
                                    rl_company.setClickable(true);
                                    img_02.setVisibility(View.VISIBLE);
                                }

                                if (TextUtils.isEmpty(result.getCardTypeName())) {
                                    tv_select_credentials.setText("请选择");
                                } else {
                                    tv_select_credentials.setText(result.getCardTypeName());
                                }

                                // These server values are set after the card number, so they
                                // replace the sex and birth date the TextWatcher derived from it.
                                tv_name.setText(result.getUserName());
                                tv_sex.setText(result.getUserSex());
                                tv_brith.setText(result.getUserBirth());
                                tv_num.setText(result.getTelNO());
                                tv_mail.setText(result.getUserMail());
                                tv_qq.setText(result.getUserQQ());
                                tv_wechat.setText(result.getUserWechat());
                                tv_blog.setText(result.getUserBlog());


                            } else if (TextUtils.equals(result.getIsOk(), "2")) {
                                ToastUtils.showToast(AtyPerfectInfo.this, result.getMsg());
                            } else if (TextUtils.equals(result.getIsOk(), "0")) {
                                ToastUtils.showToast(AtyPerfectInfo.this, result.getMsg());
                            }
                        } else {
                            ToastUtils.showToastRes(AtyPerfectInfo.this, R.string.server_error);
                        }

                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, AtyPerfectInfo.this);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * Routes child-activity results by request code. 10, 11 and 66 come from the user-type,
     * company and credential pickers. 12 and 13 come from the text and sex editors, 14 and 20
     * update the phone number, and 40 to 42 are the camera, gallery and crop steps. 16 is the face
     * check, 70 the card-photo screen and 80 the OCR scanner. Unmatched codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10:
                switch (resultCode) {
                    case 101:
                        // A new user type replaces needCardNO, needCompany and typeId. The company
                        // label is reset to "请选择" or blank according to the new needCompany.
                        userTypeBean = (PerfectUserTypeBean) data.getSerializableExtra("USERTYPE");
                        tv_select_type.setText(userTypeBean.getTypeName());
                        needCardNO = userTypeBean.getNeedCardNO();
                        needCompany = userTypeBean.getNeedCompany();
                        typeId = userTypeBean.getTypeID();
                        // The number label and the lock on sex and birth date follow cardTypeID,
                        // which a user-type change leaves as it was.
                        if (TextUtils.equals(cardTypeID, "1")) {
                            tv_03.setText("身份证号码:");
                            edit_card_no.setHint("请输入您的身份证号码");
                            rl_sex.setClickable(false);
                            rl_brith.setClickable(false);
                        } else {
                            tv_03.setText("证件号码:");
                            edit_card_no.setHint("请输入您的证件号码");
                            rl_sex.setClickable(true);
                            rl_brith.setClickable(true);
                        }

                        if (TextUtils.equals(needCompany, "1")) {
                            tv_select_name.setText("请选择");
                            img_02.setVisibility(View.VISIBLE);
                            rl_company.setClickable(true);
                        } else {
                            tv_select_name.setText("");
                            img_02.setVisibility(View.INVISIBLE);
                            rl_company.setClickable(false);
                        }
                        break;
                }
                break;
            case 11:
                switch (resultCode) {
                    case 201:
                        companyBean = (PerfectCompanyBean) data.getSerializableExtra("COMPANY");
                        tv_select_name.setText(companyBean.getCompanyName());
                        companyId = companyBean.getCompanyID();
                        break;
                }
                break;

            // Request 12 is shared by the name, mail, QQ, WeChat and blog editors. The result
            // code, 20 to 24, selects the field that takes the "VALUE" extra, and 29 changes
            // nothing.
            case 12:
                switch (resultCode) {
                    case 20:
                        tv_name.setText(data.getStringExtra("VALUE"));
                        break;
                    case 21:
                        tv_mail.setText(data.getStringExtra("VALUE"));
                        break;
                    case 22:
                        tv_qq.setText(data.getStringExtra("VALUE"));
                        break;
                    case 23:
                        tv_wechat.setText(data.getStringExtra("VALUE"));
                        break;
                    case 24:
                        tv_blog.setText(data.getStringExtra("VALUE"));
                        break;
                    case 29:
                        break;
                }
                break;
            case 13:
                switch (resultCode) {
                    case 30:
                        tv_sex.setText(data.getStringExtra("VALUE"));
                        break;
                }
                break;
            case 14:
                switch (resultCode) {
                    case 40:
                        tv_num.setText(data.getStringExtra("VALUE"));
                        break;
                }
                break;
            case REQUESTCODE_TAKE:
                // The camera has written the photo to imageUri, which is then cropped into
                // HEADIMG_PATH.
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(imageUri);
                }
                break;
            case REQUESTCODE_PICK:
                // On API 19 and later the gallery can return a document uri, which needs
                // handleImageOnKitKat; older versions use handleImageBeforeKitKat.
                if (resultCode == RESULT_OK) {
                    // 判断手机版本号
                    if (Build.VERSION.SDK_INT >= 19) {
                        handleImageOnKitKat(data);
                    } else {
                        handleImageBeforeKitKat(data);
                    }
                }
                break;
            case REQUESTCODE_CUTTING:
                // The cropped image is not carried in data, because startPhotoZoom sets
                // return-data to false; it was written to HEADIMG_PATH. data only has to be
                // non-null here.
                if (resultCode == RESULT_OK && data != null) {
                    setPicToView(HEADIMG_PATH);
                }
                break;
            case 16:
                // Only an OK result from AtyCheckFaceLiving submits. isFaceShow is cleared
                // whatever the result, so a later attempt can start the check again.
                isFaceShow = false;
                if (resultCode == RESULT_OK) {
                    initDataSubmit();
                }
                break;
            case 20:
                switch (resultCode) {
                    case 11:
                        tv_num.setText(data.getStringExtra("VALUE"));
                        break;
                }
                break;
            case 66:
                switch (resultCode) {
                    case 601:
                        // Result 601 carries the chosen credential type. A different type clears
                        // the number first, which runs the TextWatcher with the old cardTypeID.
                        // cardTypeID is updated only after that, and the layout below depends on
                        // the new type and on whether a number remains.
                        credentialsBean = (PerfectCredentialsBean) data.getSerializableExtra("CREDENTIALS");
                        if (credentialsBean != null) {

                            if (!StringUtils.isEmpty((CharSequence) credentialsBean.getTypeName())) {
                                tv_select_credentials.setText(credentialsBean.getTypeName());
                            }

                            if (!cardTypeID.equals(credentialsBean.getTypeID())) {
                                edit_card_no.setText("");
                            }
                            cardTypeID = credentialsBean.getTypeID();

                            // With an empty number the field is set up for fresh input: type "1"
                            // shows the scan row and its prompts, while other types hide it and
                            // unlock sex and birth date. When a number remains, only the label,
                            // hint, scan-row visibility and row locks are refreshed.
                            if (TextUtils.isEmpty(edit_card_no.getText().toString())) {

                                if (TextUtils.equals(cardTypeID, "1")) {
                                    edit_card_no.setFocusable(true);
                                    edit_card_no.setFocusableInTouchMode(true);
                                    rl_code.setVisibility(View.VISIBLE);
                                    img_card.setVisibility(View.VISIBLE);
                                    tv_code_over.setVisibility(View.GONE);
                                    edit_card_no_s.setVisibility(View.VISIBLE);
                                    tv_03.setText("身份证号码:");
                                    edit_card_no.setHint("请输入您的身份证号码");
                                    tv_33.setText("扫描身份证:");
                                    edit_card_no_s.setHint("请扫描您的身份证号码");
                                    rl_credentials.setClickable(true);
                                } else {
                                    edit_card_no.setFocusable(true);
                                    edit_card_no.setFocusableInTouchMode(true);
                                    rl_code.setVisibility(View.GONE);
                                    tv_03.setText("证件号码:");
                                    edit_card_no.setHint("请输入您的证件号码");
                                    rl_credentials.setClickable(true);
                                    rl_sex.setClickable(true);
                                    rl_brith.setClickable(true);
                                }
                            } else {
                                edit_card_no.setFocusable(true);
                                edit_card_no.setFocusableInTouchMode(true);
                                if (TextUtils.equals(cardTypeID, "1")) {
                                    rl_credentials.setClickable(true);
                                    rl_code.setVisibility(View.VISIBLE);
                                    tv_03.setText("身份证号码:");
                                    edit_card_no.setHint("请输入您的身份证号码");
                                } else {
                                    rl_code.setVisibility(View.GONE);
                                    tv_03.setText("证件号码:");
                                    edit_card_no.setHint("请输入您的证件号码");
                                    rl_sex.setClickable(true);
                                    rl_brith.setClickable(true);
                                }
                            }
                        }
                        break;
                }
                break;
            case 70:
                // Result 71 from AtyPerfectInfoSubmitCardPhoto forces close to true and leaves
                // through onBackPressed. Under "LOGIN", that also logs out if no submit has
                // succeeded yet.
                if (resultCode == 71) {
                    close = true;
                    onBackPressed();
                }
                break;
            case 80:
                // The scanner returns a JSON string in the "OCRResult" extra, and json pulls out
                // its "num". A match with the trimmed, upper-cased typed number behaves like a
                // match in the TextWatcher and runs checkCardNo. A mismatch shows the scanned
                // number next to the typed one and offers ly_input_card. A cancelled scan only
                // offers ly_input_card.
                if (resultCode == RESULT_OK) {
                    rl_code.setVisibility(View.VISIBLE);
                    scanCardNo = json(data.getStringExtra("OCRResult"));
                    if (scanCardNo.equals(edit_card_no.getText().toString().trim().toUpperCase())) {
                        cardIdRight = true;
                        tv_code_over.setVisibility(View.VISIBLE);
                        edit_card_no_s.setVisibility(View.GONE);
                        ly_input_card.setVisibility(View.GONE);
                        img_card.setVisibility(View.GONE);
                        checkCardNo();
                    } else {
                        cardIdRight = false;
                        img_card.setVisibility(View.VISIBLE);
                        tv_code_over.setVisibility(View.GONE);
                        edit_card_no_s.setVisibility(View.VISIBLE);
                        edit_card_no_s.setText(scanCardNo);
                        ly_input_card.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(AtyPerfectInfo.this, "输入与扫描结果不一致,请核对");
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    ly_input_card.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Returns the "num" string from a JSON text, or "" when it is empty. Any exception also yields
     * "": a malformed or null string, or a missing key, which getString reports by throwing.
     * Callers therefore never receive null.
     */
    public static String json(String content) {
        String ss = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            ss = jsonObject.getString("num");
            if (TextUtils.isEmpty(ss)) {
                return "";
            }
            return ss;
        } catch (Exception es) {
            return "";
        }
    }


    /**
     * Asks the server, with AccountIII-CheckCardNOExistsB, whether the typed number is already
     * tied to an account. IsOk "1" opens ShowResultDialog with the number and the account name and
     * image from the reply. "0" and "2" change nothing, and a null parse shows server_error.
     */
    private void checkCardNo() {
        JSONObject json = new JSONObject();
        try {
            json.put("Func", "AccountIII-CheckCardNOExistsB");
            json.put("CardNo", edit_card_no.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = AppUtils.encryptJson(json);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, jsonObject,
                new Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        handleCardCheckResult(response);
                    }

                    private void handleCardCheckResult(JSONObject response) {
                        AccountBaseInfo loginbean = ResponseParser.parseResponse(response).toAccountNameInfo();
                        if (loginbean != null) {
                            if (TextUtils.equals(loginbean.getIsOk(), "1")) {
                                ShowResultDialog showResultDialog = new ShowResultDialog(AtyPerfectInfo.this, edit_card_no.getText().toString(), loginbean.getAccountName(), loginbean.getImgUrl());
                                showResultDialog.setListener(new ShowResultDialog.ResultDialogListener() {
                                    @Override
                                    public void onClose() {
                                        // Closing the dialog clears the number. The TextWatcher
                                        // runs while cardContent still holds the old snapshot, so
                                        // a non-empty snapshot already restores the scan controls
                                        // and the derived sex and birth date are cleared. The
                                        // lines below set the same layout whatever the snapshot
                                        // was.
                                        edit_card_no.setText("");
                                        cardContent = "";
                                        rl_code.setVisibility(View.VISIBLE);
                                        img_card.setVisibility(View.VISIBLE);
                                        tv_code_over.setVisibility(View.GONE);
                                        edit_card_no_s.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onConfirm() {
                                        // Confirming passes the number to
                                        // AtyPerfectInfoSubmitCardPhoto under request 70, whose
                                        // result 71 closes this screen.
                                        Intent intent = new Intent(AtyPerfectInfo.this, AtyPerfectInfoSubmitCardPhoto.class);
                                        intent.putExtra("CARDNO", edit_card_no.getText().toString());
                                        startActivityForResult(intent, 70);
                                    }
                                });
                                showResultDialog.show();
                            } else if (TextUtils.equals(loginbean.getIsOk(), "2")) {

                            } else if (TextUtils.equals(loginbean.getIsOk(), "0")) {

                            }
                        } else {
                            ToastUtils.showToastRes(AtyPerfectInfo.this, R.string.server_error);
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, AtyPerfectInfo.this);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * 4.4以上 从相册获取图片地址
     *
     * @param data
     */
    @TargetApi(19)
    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();

        LogUtils2.logDebug("TAG", "handleImageOnKitKat: uri is " + uri);
        // Document uris are resolved through their document id. For the media provider, the part
        // after ":" is the row id looked up in the external images table. For the downloads
        // provider, the whole id is parsed as a number and appended to the public downloads uri; a
        // non-numeric id is caught. Plain content uris are queried directly, and file uris give
        // their path.
        if (android.provider.DocumentsContract.isDocumentUri(this, uri)) {
            // 如果是document类型的uri，则通过document id处理
            String docId = android.provider.DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = docId.split(":")[1]; // 解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        selection);
            } else if ("com.android.providers.downloads.documents"
                    .equals(uri.getAuthority())) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的uri，则使用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是file类型的uri，直接获取图片路径即可
            imagePath = uri.getPath();
        }
        startPhotoZoom(uri);
    }

    /**
     * 获取图片的路径
     *
     * @param uri
     * @param selection
     * @return
     */
    private String getImagePath(Uri uri, String selection) {
        // Returns the DATA column of the first matching row, or null when the query returns no
        // cursor or no rows. A non-null cursor is closed before returning.
        String path = null;
        // 通过uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null,
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 4.4以下 从相册获取图片地址
     *
     * @param data
     */
    private void handleImageBeforeKitKat(Intent data) {
        // Before API 19 the gallery uri is queried directly, then cropped the same way as on newer
        // versions.
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        startPhotoZoom(uri);
    }

    /**
     * 裁剪图片
     *
     * @param
     */
    private void startPhotoZoom(Uri uri) {
        // Launches the "com.android.camera.action.CROP" action with a 1:1 aspect, 400 by 450
        // output and scaling on. return-data is false, so the image is written to HEADIMG_PATH
        // through EXTRA_OUTPUT rather than returned in the intent. Completion comes back as
        // REQUESTCODE_CUTTING.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From Android N the input can be a FileProvider content uri, so read permission on it is
        // granted to the crop activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 输出图片大小
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 450);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);

        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(HEADIMG_PATH)));
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * 保存裁剪后的图片
     *
     * @param
     */
    private void setPicToView(String photoPath) {
        // Decodes the crop output and shows it rounded. When getNetworkstate reports a connection
        // and the decode produced a bitmap, it is uploaded as JPEG Base64 through uploadHeadImg; a
        // failed decode shows the 修改头像出错 toast instead.
        photo = BitmapFactory.decodeFile(photoPath);
        BitmapDrawable drawable = new BitmapDrawable(BitmapUtils.toRoundBitmap(photo));
        img_head.setBackgroundDrawable(drawable);

        img_head.getBackground().setAlpha(0);
        img_head.setImageBitmap(BitmapUtils.toRoundBitmap(photo));
        if (getNetworkstate()) {
            if (photo != null) {
                String base64Photo = AppUtils.bitmapToJpegBase64(photo);
                uploadHeadImg(base64Photo);
            } else {
                ToastUtils.showToast(AtyPerfectInfo.this, "修改头像出错");
            }
        }
    }

    /**
     * Shows a progress dialog and posts AccountIII-SetUserPhoto, passing the Base64 image to
     * encryptJsonWithDevice alongside json rather than storing it in json. The response and error
     * paths both dismiss the dialog. IsOk "1" reloads the image from HEADIMG_PATH, falling back to
     * frg_my_head, and shows the server message; "0" only shows the message.
     */
    @SuppressLint("InlinedApi")
    private void uploadHeadImg(String base64Photo) {
        progressDialog = new ProgressDialog(this,
                ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("提交信息……");
        progressDialog.show();
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            json.put("Func", "AccountIII-SetUserPhoto");
            json.put("AccountId", App.getInstance().getUserId());
            object = AppUtils.encryptJsonWithDevice(json, base64Photo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, object,
                new Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        handleHeadUploadResult(response);
                    }

                    private void handleHeadUploadResult(JSONObject response) {
                        progressDialog.dismiss();
                        CommonResult result = ResponseParser.parseResponse(response).toCommonResultRaw();
                        String ret_IsOk = result.getIsOk();
                        String ret_Msg = result.getMsg();
                        if (ret_IsOk.equals("0")) {
                            ToastUtils.showToast(AtyPerfectInfo.this, ret_Msg);
                        } else if (ret_IsOk.equals("1")) {
                            photo = BitmapFactory.decodeFile(HEADIMG_PATH);
                            if (null == photo) {
                                photo = BitmapFactory.decodeResource(
                                        getResources(),
                                        R.drawable.frg_my_head);
                            }
                            BitmapDrawable drawable = new BitmapDrawable(BitmapUtils.toRoundBitmap(photo));
                            img_head.setBackgroundDrawable(drawable);
                            img_head.getBackground().setAlpha(0);
                            img_head.setImageBitmap(BitmapUtils.toRoundBitmap(photo));
                            ToastUtils.showToast(AtyPerfectInfo.this, ret_Msg);
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ErrorHandler.handleError(error, AtyPerfectInfo.this);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * Opens PhotoSourcePopup centred over main_view. Taking a picture needs TedPermission to grant
     * read storage, camera and write storage first. Picking a picture opens the gallery when write
     * storage is already granted; otherwise it requests that permission with request code 1.
     */
    public void showPopFormBottom() {
        PhotoSourcePopup popup = new PhotoSourcePopup(this);
        popup.showAtLocation((View) this.findViewById(R.id.main_view),
                Gravity.CENTER, 0, 0);
        popup.setCallback(new PhotoSourcePopup.PhotoSourceCallback() {
            @Override
            public void onTakePicture() {
                new TedPermission(AtyPerfectInfo.this)
                        .setPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setPermissionListener(
                                new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        // 创建File对象，存储拍摄后的图片
                                        File outputImage = new File(HEADIMG_PATH);
                                        try {
                                            // Any old file is deleted and an empty one created, so
                                            // the camera writes to a fresh file. An IOException is
                                            // only printed, and the camera is launched anyway.
                                            if (outputImage.exists()) {
                                                outputImage.delete();
                                            }
                                            outputImage.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // From Android N a file uri may not be handed to another
                                        // app (it raises FileUriExposedException), so a
                                        // FileProvider uri with the app's camera authority is
                                        // used. If camera or write permission is missing at this
                                        // point, they are requested with code 1 instead.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            if (ContextCompat.checkSelfPermission(AtyPerfectInfo.this, Manifest.permission.CAMERA)
                                                    == PackageManager.PERMISSION_GRANTED &&
                                                    ContextCompat.checkSelfPermission(AtyPerfectInfo.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                            == PackageManager.PERMISSION_GRANTED) {
                                                imageUri = FileProvider.getUriForFile(
                                                        AtyPerfectInfo.this,
                                                        "com.zentaria.irecruit.camera.fileprovider",
                                                        outputImage);
                                            } else {
                                                //请求权限
                                                ActivityCompat.requestPermissions(AtyPerfectInfo.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                            }
                                        } else {
                                            imageUri = Uri.fromFile(outputImage);
                                        }

                                        // 启动相机组件
                                        Intent intent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                imageUri);
                                        intent.putExtra(
                                                MediaStore.EXTRA_VIDEO_QUALITY, 0);
                                        // 开启一个带有返回值的Activity，请求码为REQUESTCODE_TAKE
                                        startActivityForResult(intent,
                                                REQUESTCODE_TAKE);
                                    }

                                    @Override
                                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                        ToastUtils.showToast(AtyPerfectInfo.this, "请开启相应权限");
                                    }
                                }).check();
            }

            @SuppressLint("InlinedApi")
            @Override
            public void onPickPicture() {
                if (ContextCompat.checkSelfPermission(AtyPerfectInfo.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            AtyPerfectInfo.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                } else {
                    openAlbum();
                }
            }
        });
    }

    /**
     * 启动系统相册的Action
     */
    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUESTCODE_PICK);
    }

    /**
     * Drops the EventBus registration made for the face check, then leaves in up to two steps; any
     * exception is ignored. Under "LOGIN" with no successful submit yet, the user is logged out
     * and the login screen started. Only when close is true does the activity finish through
     * super.onBackPressed and removeActivityAndCancel with TAG; otherwise the back key has no
     * visible effect.
     */
    @Override
    public void onBackPressed() {
        try {
            EventBus.getDefault().unregister(this);
            if (null != isClosed && isClosed.equals("LOGIN") && isLogin) {
                new LogoutHelper(this, app).logout();
                startActivity(new Intent(AtyPerfectInfo.this, AtyLoginNew.class));
            }
            if (this.close) {
                super.onBackPressed();
                app.removeActivityAndCancel(this, TAG);
            }
        }catch (Exception e){

        }
    }

    /**
     * Dispatches taps by view id. Submit and the user type, company, credential, head photo and
     * phone rows need flag, and the company and credential pickers also need typeId. Name, mail,
     * QQ, WeChat and blog share AtyPerfectModifyMsg under request 12, told apart here by the TITLE
     * extra and on return by the result code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_agree:

                if (flag) {
                    submit();
                }
                break;

            case R.id.rl_user:

                if (flag) {
                    Intent intent = new Intent(AtyPerfectInfo.this, AtyPerfectUserType.class);
                    intent.putExtra("TYPEID", typeId);
                    startActivityForResult(intent, 10);
                }

                break;

            case R.id.rl_company:

                // Any exception thrown while building or starting the company intent is swallowed.
                try {
                    if (flag) {
                        if (!typeId.equals("")) {
                            Intent intentCompany = new Intent(AtyPerfectInfo.this, AtyPerfectCompanyType.class);
                            intentCompany.putExtra("TYPEID", typeId);
                            intentCompany.putExtra("COMPANYID", companyId);
                            startActivityForResult(intentCompany, 11);
                        } else {
                            ToastUtils.showToastDuration(this, "请选择用户类型", Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                }

                break;
            case R.id.rl_credentials:

                if (flag) {
                    if (!typeId.equals("")) {
                        Intent intentCredentials = new Intent(AtyPerfectInfo.this, AtyPerfectCredentialsType.class);
                        intentCredentials.putExtra("TYPEID", typeId);
                        intentCredentials.putExtra("CARDTYPEID", cardTypeID);
                        startActivityForResult(intentCredentials, 66);
                    } else {
                        ToastUtils.showToastDuration(this, "请选择用户类型", Toast.LENGTH_SHORT);
                    }
                }
                break;
            case R.id.img_card:
                // A scan is offered only after a number has been typed. That number is saved into
                // cardContent for the TextWatcher. Once camera and storage permission are granted,
                // LibraryInitOCR starts the scanner under request 80 without saving images, using
                // the server's scanTimeOut. Denial does nothing here beyond the denial dialog
                // configured on TedPermission.
                cardContent = edit_card_no.getText().toString();
                if (cardContent.equals("")) {
                    ToastUtils.showToastDuration(AtyPerfectInfo.this, "请输入身份证号", Toast.LENGTH_SHORT);
                } else {
                    new TedPermission(this)
                            .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .setDeniedMessage("请在设置中允许本应用使用相机权限")
                            .setDeniedCloseButtonText("取消")
                            .setGotoSettingButtonText("设置")
                            .setPermissionListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    Bundle bundle = new Bundle();// 传入参数
                                    bundle.putBoolean("saveImage", false);//是否保存图片
                                    bundle.putString("ScanTimeOut", scanTimeOut);
                                    LibraryInitOCR.startScan(AtyPerfectInfo.this, false, 80, bundle);
                                }

                                @Override
                                public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                }
                            }).check();
                }
                break;

            case R.id.rl_head:

                if (flag) {
                    showPopFormBottom();
                }
                break;

            case R.id.rl_name:

                Intent intentName = new Intent(AtyPerfectInfo.this, AtyPerfectModifyMsg.class);
                intentName.putExtra("TITLE", "姓名");
                intentName.putExtra("CONTENT", tv_name.getText().toString());
                startActivityForResult(intentName, 12);
                break;

            case R.id.rl_sex:

                Intent intentSex = new Intent(AtyPerfectInfo.this, AtyPerfectModifySex.class);
                intentSex.putExtra("CONTENT", tv_sex.getText().toString());
                startActivityForResult(intentSex, 13);
                break;

            case R.id.rl_brith:
                DatePickerDialog datePickerDialog = new DatePickerDialog(AtyPerfectInfo.this);
                datePickerDialog.setListener(new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        // Month and day are zero-padded, as in the date taken from an ID number:
                        // 1990, 3, 7 gives "1990/03/07".
                        String date = String.format("%d/%02d/%02d", year, month, day);
                        tv_brith.setText(date);
                    }
                });
                datePickerDialog.show();
                break;

            case R.id.rl_num:
                // The phone number is changed through AtyRegister with flag "F" and the stored
                // user id. Its result 11 under request 20 updates tv_num.
                if (flag) {
                    Intent intentframe = new Intent(AtyPerfectInfo.this, AtyRegister.class);
                    intentframe.putExtra("TYPE", "更改手机号码").putExtra("flag", "F").putExtra("ACCOUNT_ID", AppPreferences.getUserId(this));
                    startActivityForResult(intentframe, 20);
                }
                break;

            case R.id.rl_mail:

                Intent intentMail = new Intent(AtyPerfectInfo.this, AtyPerfectModifyMsg.class);
                intentMail.putExtra("TITLE", "邮箱");
                intentMail.putExtra("CONTENT", tv_mail.getText().toString());
                startActivityForResult(intentMail, 12);
                break;

            case R.id.rl_qq:

                Intent intentQQ = new Intent(AtyPerfectInfo.this, AtyPerfectModifyMsg.class);
                intentQQ.putExtra("TITLE", "QQ");
                intentQQ.putExtra("CONTENT", tv_qq.getText().toString());
                startActivityForResult(intentQQ, 12);
                break;

            case R.id.rl_wechat:

                Intent intentWeChat = new Intent(AtyPerfectInfo.this, AtyPerfectModifyMsg.class);
                intentWeChat.putExtra("TITLE", "微信");
                intentWeChat.putExtra("CONTENT", tv_wechat.getText().toString());
                startActivityForResult(intentWeChat, 12);
                break;

            case R.id.rl_blog:

                Intent intentBlog = new Intent(AtyPerfectInfo.this, AtyPerfectModifyMsg.class);
                intentBlog.putExtra("TITLE", "微博");
                intentBlog.putExtra("CONTENT", tv_blog.getText().toString());
                startActivityForResult(intentBlog, 12);
                break;

            case R.id.ly_input_card:
                // Opens AtyPerfectInfoSubmitCardPhoto without a CARDNO extra, unlike the
                // duplicate-number dialog. Result 71 under request 70 closes this screen.
                startActivityForResult(new Intent(AtyPerfectInfo.this, AtyPerfectInfoSubmitCardPhoto.class), 70);
                break;
            // The floating image and the floating text both lead to toClass.
            case R.id.img_suspend:
                toClass();
                break;
            case R.id.tv_suspend:
                toClass();
                break;

        }
    }

    private void submit() {
        // Checks in order, and stops at the first failure: a user type; a company when needCompany
        // is "1"; and when needCardNO is "1", a non-blank number. For type "1" with the scan row
        // visible, the number must also have matched a scan. If that check fails, the toast
        // reports a mismatch when a scan exists and asks for a scan otherwise. Passing leads to
        // getAuthSetting.
        if (TextUtils.isEmpty(typeId)) {
            ToastUtils.showToastDuration(this, "请选择用户类型", Toast.LENGTH_SHORT);
            return;
        } else {
            if (needCompany.equals("1")) {
                if (TextUtils.isEmpty(companyId)) {
                    ToastUtils.showToastDuration(this, "请选择企业名称", Toast.LENGTH_SHORT);
                    return;
                }
            }
            if (needCardNO.equals("1")) {
                if (TextUtils.isEmpty(edit_card_no.getText().toString().trim())) {
                    ToastUtils.showToastDuration(this, "请输入身份证号码", Toast.LENGTH_SHORT);
                    return;
                } else {
                    if (!cardIdRight && cardTypeID.equals("1") && rl_code.getVisibility() == View.VISIBLE) {
                        if (!scanCardNo.isEmpty()) {
                            ToastUtils.showToastDuration(this, "输入与扫描结果不一致,请核对", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.showToastDuration(this, "请扫描身份证", Toast.LENGTH_SHORT);
                        }
                        return;
                    }
                }
            }
        }
        // scanCardNo is normalised to "", so the submitted ScanCardNo is never null.
        if (TextUtils.isEmpty(scanCardNo))
            scanCardNo = "";

        getAuthSetting();
    }

    /**
     * 获取认证设置，需要人脸比对时先下载比对照片，否则直接提交
     */
    private void getAuthSetting() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Func", "Account-GetAuthSetting");
            jsonObject.put("UserIdCard", edit_card_no.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject2 = AppUtils.encryptJson(jsonObject);
        // The reply is checked in order: non-null response, non-null parse, IsOk "1", NeedFace.
        // Failing any of the first three shows server_error. NeedFace "Y" defers submission: the
        // activity registers with EventBus, AtyMain.mobileCardGetEmpPhotos is called with the
        // reply's EmpNo, and loadPhotoSuccess continues when a PhotoDownloadEvent arrives. Any
        // other NeedFace value submits at once.
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, jsonObject2,
                response -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (response != null) {
                        getPwdSetting = ResponseParser.parseResponse(response).toGetPwdSetting();
                        if (getPwdSetting != null) {
                            if (getPwdSetting.getIsOk().equals("1")) {
                                if (getPwdSetting.getNeedFace().equals("Y")) {
                                    if (!EventBus.getDefault().isRegistered(AtyPerfectInfo.this)) {
                                        // Inside this lambda, this is the activity itself rather
                                        // than a listener object, so the activity is what gets
                                        // registered. The isRegistered check matters on a repeated
                                        // submit, because EventBus throws when the same subscriber
                                        // registers twice.
                                        EventBus.getDefault().register(this);
                                    }
                                    AtyMain.mobileCardGetEmpPhotos(true,getPwdSetting.getEmpNo());
                                } else {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    initDataSubmit();
                                }
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                ToastUtils.showToastRes(AtyPerfectInfo.this, R.string.server_error);
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.showToastRes(AtyPerfectInfo.this, R.string.server_error);
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.showToastRes(AtyPerfectInfo.this, R.string.server_error);
                    }

                }, error -> ErrorHandler.handleError(error, AtyPerfectInfo.this));
        app.addRequest(request, TAG);
    }

    /**
     * btn_agree stops being clickable while this request is pending, so a second tap cannot submit
     * twice. It is made clickable again once a response is parsed or the request fails.
     */
    private void initDataSubmit() {
        btn_agree.setClickable(false);
        JSONObject json = new JSONObject();
        try {
            // Each value is sent trimmed, as shown on screen. Sex is the displayed label. Birth
            // date is the "year/month/day" text written by the server, the TextWatcher or the date
            // picker, such as "1990/03/07".
            json.put("Func", "AccountIII-SubmitAccountInfoB");
            json.put("AccountId", App.getInstance().getUserId());
            json.put("UserType", typeId);
            json.put("CompanyId", companyId);
            json.put("CardType", cardTypeID);
            json.put("CardNo", edit_card_no.getText().toString().trim());
            json.put("AccountName", tv_name.getText().toString().trim());
            json.put("AccountSex", tv_sex.getText().toString().trim());
            json.put("AccountBirth", tv_brith.getText().toString().trim());
            json.put("Mail", tv_mail.getText().toString().trim());
            json.put("Qq", tv_qq.getText().toString().trim());
            json.put("Wetchat", tv_wechat.getText().toString().trim());
            json.put("Blog", tv_blog.getText().toString().trim());
            json.put("ScanCardNo", scanCardNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject encrytedJsonObject = AppUtils.encryptJson(json);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl,
                encrytedJsonObject, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleSubmitResult(response);
            }

            private void handleSubmitResult(JSONObject response) {
                PerfectAccountInfo loginbean = ResponseParser.parseResponse(response).toPerfectAccountInfo();
                btn_agree.setClickable(true);
                if (loginbean != null) {
                    // IsOk "1" stores the returned user name, role, phone, user number and uid,
                    // plus the ID number when cardTypeID is "1", and starts the menu reload. Under
                    // "LOGIN", isLogin is cleared first so that the onBackPressed below does not
                    // log out, and AtyMain is opened. Apart from that the three branches are
                    // alike.
                    if (loginbean.getIsOk().equals("1")) {
                        if (null != isClosed && isClosed.equals("LOGIN")) {
                            isLogin = false;
                            AppPreferences.setUserName(AtyPerfectInfo.this, loginbean.getUserName());
                            AppPreferences.setUserType(AtyPerfectInfo.this, loginbean.getRoleID());
                            AppPreferences.setUserTelNum(AtyPerfectInfo.this, loginbean.getTelephone());
                            AppPreferences.setEuid(AtyPerfectInfo.this, loginbean.getUserNO());
                            AppPreferences.setUserId(AtyPerfectInfo.this, loginbean.getUid());
                            if (cardTypeID.equals("1")) {
                                AppPreferences.setIdCard(AtyPerfectInfo.this, edit_card_no.getText().toString().trim());
                            }
                            new LoadMenuStarter(AtyPerfectInfo.this).startLoad();
                            startActivity(new Intent(AtyPerfectInfo.this, AtyMain.class).putExtra("AtyMain", ""));
                        } else if (null != isClosed && isClosed.equals("HOME")) {
                            AppPreferences.setUserName(AtyPerfectInfo.this, loginbean.getUserName());
                            AppPreferences.setUserType(AtyPerfectInfo.this, loginbean.getRoleID());
                            AppPreferences.setUserTelNum(AtyPerfectInfo.this, loginbean.getTelephone());
                            AppPreferences.setEuid(AtyPerfectInfo.this, loginbean.getUserNO());
                            AppPreferences.setUserId(AtyPerfectInfo.this, loginbean.getUid());
                            if (cardTypeID.equals("1")) {
                                AppPreferences.setIdCard(AtyPerfectInfo.this, edit_card_no.getText().toString().trim());
                            }
                            new LoadMenuStarter(AtyPerfectInfo.this).startLoad();
                        } else {
                            AppPreferences.setUserName(AtyPerfectInfo.this, loginbean.getUserName());
                            AppPreferences.setUserType(AtyPerfectInfo.this, loginbean.getRoleID());
                            AppPreferences.setUserTelNum(AtyPerfectInfo.this, loginbean.getTelephone());
                            AppPreferences.setEuid(AtyPerfectInfo.this, loginbean.getUserNO());
                            AppPreferences.setUserId(AtyPerfectInfo.this, loginbean.getUid());
                            if (cardTypeID.equals("1")) {
                                AppPreferences.setIdCard(AtyPerfectInfo.this, edit_card_no.getText().toString().trim());
                            }
                            new LoadMenuStarter(AtyPerfectInfo.this).startLoad();
                        }
                        // Result 11 tells the caller the profile was saved. close is forced true
                        // so that onBackPressed finishes even under "HOME".
                        setResult(11);
                        AtyPerfectInfo.this.close = true;
                        onBackPressed();
                    } else if (loginbean.getIsOk().equals("2")) {
                        ToastUtils.showToast(AtyPerfectInfo.this, loginbean.getMsg());
                    } else if (loginbean.getIsOk().equals("0")) {
                        ToastUtils.showToast(AtyPerfectInfo.this, loginbean.getMsg());
                    }
                } else {
                    ToastUtils.showToastRes(AtyPerfectInfo.this, R.string.server_error);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                btn_agree.setClickable(true);
                ErrorHandler.handleError(error, AtyPerfectInfo.this);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * Acts on the floating entry configured by initMoreMenu, and only while isShow is true.
     * ShowType "TabList" drops a SuspendMenuPopup listing listSuspend below img_suspend when the
     * list is non-empty. "ToInfo" follows beanSuspend: link type "W" opens AtyWebView with name,
     * URL, menu id and row type, "N" opens getAndroidClass with menu id and row type, and other
     * types do nothing.
     */
    @SuppressLint("NewApi")
    private void toClass() {
        if (isShow) {
            if (showType.equals("TabList")) {
                if (listSuspend != null && listSuspend.size() > 0) {
                    SuspendMenuPopup popup = new SuspendMenuPopup(AtyPerfectInfo.this);
                    popup.setCallback(new SuspendMenuPopup.SuspendMenuCallback() {

                        @Override
                        public void onItemSelected(int index) {
                        }

                        @Override
                        public List<SuspendMenuBean> getItems() {
                            return listSuspend;
                        }
                    });
                    popup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                }
            } else if (showType.equals("ToInfo")) {
                if (beanSuspend.getLinkType().equals("W")) {
                    Intent intent = new Intent(AtyPerfectInfo.this, AtyWebView.class);
                    // A fresh GridViewItemInfo is built for the target screen. This local variable
                    // hides the field itemInfo, which stays unchanged.
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setFlag(1);
                    itemInfo.setMenuName(beanSuspend.getItemName());
                    itemInfo.setWebURL(beanSuspend.getLinkTo());
                    itemInfo.setMenuID(beanSuspend.getMenuId());
                    itemInfo.setRowType(beanSuspend.getRowType());
                    intent.putExtra("itemInfo", itemInfo);
                    startActivity(intent);
                } else if (beanSuspend.getLinkType().equals("N")) {
                    if (beanSuspend.getAndroidClass() != null) {
                        Intent intent = new Intent(AtyPerfectInfo.this, beanSuspend.getAndroidClass());
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setMenuID(beanSuspend.getMenuId());
                        itemInfo.setRowType(beanSuspend.getRowType());
                        intent.putExtra("itemInfo", itemInfo);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Requests Frame-GetMoreList with the account id, encrypted app version, stored device id, and
     * the row type and menu id from itemInfo, which onCreate checked to be non-null. Only IsOk "1"
     * with IsShow "Y" enables the floating entry. A picture URL shows img_suspend, with
     * banner_default passed as the default image; otherwise a non-empty name shows tv_suspend.
     */
    private void initMoreMenu() {
        JSONObject jsonObj = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObj.put("Func", "Frame-GetMoreList");
            jsonObj.put("AccountId", App.getInstance().getUserId());
            jsonObj.put("AppVersion",
                    AppUtils.getEncryptedAppVersion(this));
            jsonObj.put("DeviceId", AppUtils.getStoredImei(this));
            jsonObj.put("Type", itemInfo.getRowType());
            jsonObj.put("MenuId", itemInfo.getMenuID());
            jsonObject = AppUtils.encryptJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, jsonObject,
                new Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        handleMoreMenuResponse(response);
                    }

                    private void handleMoreMenuResponse(JSONObject response) {
                        SuspendBean result = ResponseParser.parseResponse(response).toSuspendBean();
                        if (result != null) {
                            if (result.getIsOk().equals("1")) {
                                beanSuspend = result;
                                if (!StringUtils.isEmpty((CharSequence) result.getIsShow())) {
                                    if (result.getIsShow().equals("Y")) {
                                        isShow = true;
                                        showType = result.getShowType();
                                        if (!TextUtils.isEmpty(result.getPicUrl())) {
                                            img_suspend.setVisibility(View.VISIBLE);
                                            AppUtils.loadImageWithDefault(img_suspend, R.drawable.banner_default, result.getPicUrl());
                                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
                                            // rightMargin is in pixels, as LayoutParams margins
                                            // are, and is changed on the existing params object.
                                            lp.rightMargin = 25;
                                        } else if (!TextUtils.isEmpty(result.getName())) {
                                            tv_suspend.setVisibility(View.VISIBLE);
                                            tv_suspend.setText(result.getName());
                                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_suspend.getLayoutParams();
                                            lp.rightMargin = 25;
                                        }

                                        // listSuspend is replaced only by a non-empty list, so an
                                        // empty reply keeps the previous list.
                                        if (result.getList() != null && result.getList().size() > 0) {
                                            listSuspend = result.getList();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, AtyPerfectInfo.this);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * EventBus subscriber that continues the face-check path started in getAuthSetting. The
     * download-success type dismisses any progress dialog and starts AtyCheckFaceLiving under
     * request 16, with workStation and pocketmanager false and NATIVEONLYFACE true, unless
     * isFaceShow says a check has already started. The error type shows the event's message, or a
     * default asking the user to log in again. Other types are ignored.
     */
    @Subscribe
    public void loadPhotoSuccess(PhotoDownloadEvent event) {
        if (event == null) {
            return;
        }
        if (event.type.equals("com.zentaria.irecruit.mobilePhotoDownloadSuccess")) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            Intent intent = new Intent();
            intent.putExtra("workStation", false);//工作台调用
            intent.putExtra("pocketmanager", false);//口袋工具调用
            intent.putExtra("NATIVEONLYFACE", true);
            intent.setClass(AtyPerfectInfo.this, AtyCheckFaceLiving.class);
            if (!isFaceShow) {
                isFaceShow = true;
                startActivityForResult(intent, 16);
            }
        } else if (event.type.equals("com.zentaria.irecruit.mobilePhotoDownloadError")) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ToastUtils.showToast(AtyPerfectInfo.this, !TextUtils.isEmpty(event.message) ? event.message : "获取比对图片失败，请重新登录");
        }
    }

}
