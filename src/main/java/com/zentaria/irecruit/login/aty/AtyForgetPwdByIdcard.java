/*
 * Runs a screen where a user proves identity with an ID card number, a phone number, a locally
 * drawn image captcha, an SMS dynamic code and photos of both sides of the card. Focus and text
 * listeners set phoneIsRight and secruityIsRight, and phoneRight and phoneError turn those flags
 * into the clickable state of the dynamic-code link and the submit button. Submitting posts the
 * dynamic code for a server check first; only on success are both photos encoded as Base64 JPEG,
 * joined with a pipe and posted with the form by uploadIDCard. Camera results return through
 * onActivityResult, where App's session flag A picks front or back, and each photo is shown
 * downscaled and written back to its file smaller.
 */
package com.zentaria.irecruit.login.aty;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.CaptchaGenerator;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.FileUtil;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click and focus listener, so onClick and onFocusChange switch on the view id of
 * every view registered in initView.
 */
public class AtyForgetPwdByIdcard extends AtyBase implements View.OnClickListener,View.OnFocusChangeListener {

    /**
     * Tags every Volley request queued through app.addRequest, and is passed to
     * removeActivityAndCancel when the user backs out.
     */
    private static final String TAG = AtyForgetPwdByIdcard.class.getSimpleName();

    private EditText et_id_card;
    private EditText et_phone;
    private EditText et_security_code;
    private EditText et_dynamic_code;
    private ImageView  btn_add_front;
    private ImageView  btn_add_back;
    private ImageView img_security_code;
    private Button btn_back;
    private Button btn_submit;
    private TextView title;
    private TextView tv_dynamic_code;
    private TextView tv_tip;

    /**
     * Camera output directory, filled in initView; onActivityResult joins it to fileName by plain
     * string concatenation.
     */
    private String cache_path = "";
    /**
     * Set to front.jpg or back.jpg just before the camera is launched and read again when the
     * result comes back.
     */
    private String fileName;

    /**
     * Empty until a front photo returns; Submit refuses to continue while it is empty.
     */
    private String filePathFront = "";
    /**
     * Empty until a back photo returns; Submit refuses to continue while it is empty.
     */
    private String filePathBack = "";
    private String flag = "";
    /**
     * True once the phone has 11 characters and the server check has not returned 0; one of the
     * two gates read by phoneRight.
     */
    private boolean phoneIsRight = false;
    /**
     * True only after the watcher sees exactly 4 characters equal to the current captcha code; the
     * other gate read by phoneRight.
     */
    private boolean secruityIsRight = false;

    private ProgressDialog progressDialog;
    /**
     * Message id returned by a successful GetDynamicPassword call and sent back as Id when the
     * code is checked; stays empty if no code was issued.
     */
    private String dynamicMessageId = "";
    private String dynamicCode = "";
    /**
     * Non-null only while a resend countdown runs; phoneRight reads it to keep the link disabled,
     * and onFinish and onDestroy set it back to null.
     */
    private CodeCountDownTimer connectTimeOut1 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aty_forgetpwd_idcard);
        // Registers the activity with the App, which removeActivityAndCancel later undoes.
        app = App.getInstance();
        app.addActivity(this);
        initView();
        write();//向手机存储训练数据文件,以供后面识别
        // Draws the first captcha; CaptchaGenerator keeps the matching code that the watcher and
        // focus handler read through getCode.
        img_security_code.setImageBitmap(CaptchaGenerator.getInstance().createBitmap());
    }

    /**
     * Binds views and wires listeners; it must run before write and the first captcha in onCreate,
     * because img_security_code is only assigned here.
     */
    private void initView() {
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_security_code = (EditText) findViewById(R.id.et_security_code);
        et_dynamic_code = (EditText) findViewById(R.id.et_dynamic_code);
        btn_add_front = (ImageView) findViewById(R.id.btn_add_front);
        btn_add_back = (ImageView) findViewById(R.id.btn_add_back);
        img_security_code = (ImageView) findViewById(R.id.img_security_code);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        title = (TextView) findViewById(R.id.title);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_dynamic_code = (TextView) findViewById(R.id.tv_dynamic_code);
        title.setText("身份验证");
        btn_add_front.setOnClickListener(this);
        btn_add_back.setOnClickListener(this);
        img_security_code.setOnClickListener(this);
        tv_dynamic_code.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // Set here, before any camera click can need it.
        cache_path = AppConfig.StoragePaths.CACHE_DIR;
        et_security_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // The comparison runs only at length 4: with a captcha code of four characters,
                // typing three changes nothing, an exact match sets the flag and calls phoneRight,
                // and a mismatch at 4 or any fifth character shows an error, clears the flag and
                // disables link and submit. The comparison is case sensitive.
                if(et_security_code.getText().length() == 4 && et_security_code.getText().toString().equals(CaptchaGenerator.getInstance().getCode())){
                    secruityIsRight = true;
                    phoneRight();
                }else if(et_security_code.getText().length() == 4 && !et_security_code.getText().toString().equals(CaptchaGenerator.getInstance().getCode())
                         || et_security_code.getText().length()>4){
                    ToastUtils.showToast(AtyForgetPwdByIdcard.this, "图片验证码输入有误");
                    secruityIsRight = false;
                    phoneError();
                }
                // Any edit hides the tip, so a server message from an earlier request vanishes
                // once the user changes the captcha field.
                tv_tip.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        // Only these two fields get focus handling; onFocusChange covers exactly these ids.
        et_phone.setOnFocusChangeListener(this);
        et_security_code.setOnFocusChangeListener(this);
        et_id_card.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                tv_tip.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {


            }
        });

        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                tv_tip.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        et_dynamic_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                tv_tip.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    /**
     * Dispatches every click; the captcha and dynamic-code branches work on field values, while
     * the photo buttons first go through a runtime permission request.
     */
    @Override
    public void onClick(View v) {
        // The last call hides the keyboard using the clicked view's window token, so it is closed
        // before the camera opens or a toast appears.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.btn_add_front: // 正面
                // Asks for storage read, storage write and camera; the capture starts only from
                // onPermissionGranted, and a denial just shows a toast.
                TedPermission tedPermission1 = new TedPermission(this);
                tedPermission1.setPermissions(permission.READ_EXTERNAL_STORAGE,permission.CAMERA,permission.WRITE_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Marks the pending capture as the front side; onActivityResult
                                // reads this flag back through App to decide which path and image
                                // view to fill.
                                App.setSessionFlagA(true);
                                fileName = "front.jpg";
                                Uri uri;
                                // From Android 7.0 a file URI handed to another app raises
                                // FileUriExposedException, so a FileProvider content URI is built;
                                // the authority string must match the provider declared in the
                                // manifest.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上
                                    uri = FileProvider.getUriForFile(AtyForgetPwdByIdcard.this,
                                            "com.zentaria.irecruit.camera.fileprovider",
                                            new File(cache_path, fileName));
                                } else {//7.0以下
                                    uri = Uri.fromFile(new File(cache_path, fileName));

                                }
                                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // EXTRA_OUTPUT makes the camera write the full image into that
                                // file, and the result intent need not carry data, which is why
                                // onActivityResult rebuilds the path from cache_path and fileName.
                                intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                intent1.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                                // Both sides use request code 10; only the session flag tells them
                                // apart.
                                startActivityForResult(intent1, 10);
                            }
                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                ToastUtils.showToast(AtyForgetPwdByIdcard.this, "请开启相应权限");
                            }
                        })
                        .check();
                break;
            case R.id.btn_add_back: // 反面
                TedPermission tedPermission2 = new TedPermission(this);
                tedPermission2.setPermissions(permission.READ_EXTERNAL_STORAGE, permission.CAMERA ,permission.WRITE_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Same flow as the front button, with back.jpg and the flag set to
                                // false.
                                fileName = "back.jpg";
                                App.setSessionFlagA(false);
                                Uri uri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上
                                    uri = FileProvider.getUriForFile(AtyForgetPwdByIdcard.this,
                                            "com.zentaria.irecruit.camera.fileprovider",
                                            new File(cache_path, fileName));
                                } else {//7.0以下
                                    uri = Uri.fromFile(new File(cache_path, fileName));

                                }
                                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent2.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                intent2.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                                startActivityForResult(intent2, 10);
                            }
                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                ToastUtils.showToast(AtyForgetPwdByIdcard.this, "请开启相应权限");
                            }
                        })
                        .check();
                break;
            case R.id.img_security_code://图片验证码
                // Clearing the field fires the watcher at length 0, which changes neither flag; a
                // new captcha replaces the code to compare against.
                et_security_code.setText("");
                img_security_code.setImageBitmap(CaptchaGenerator.getInstance().createBitmap());
                break;
            case R.id.tv_dynamic_code://获取动态验证码
                // Only presence and a minimum of 4 captcha characters are checked here; the exact
                // match is enforced earlier through the watcher, the focus handler and the link's
                // clickable state.
                if(TextUtils.isEmpty(et_phone.getText())){
                    ToastUtils.showToast(this, "请输入手机号");
                    et_security_code.setText("");
                    img_security_code.setImageBitmap(CaptchaGenerator.getInstance().createBitmap());
                }else if(TextUtils.isEmpty(et_security_code.getText())){
                    ToastUtils.showToast(AtyForgetPwdByIdcard.this, "请输入图片验证码");
                }else if(et_security_code.getText().length()<4){
                    ToastUtils.showToast(AtyForgetPwdByIdcard.this, "图片验证码输入有误");
                }else {
                    getMobileDynamicPwd("E");
                }
                break;
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.btn_submit:
                Submit();
                break;
        }
    }

    /**
     * Receives camera captures under code 10 and picked images under code 11; a result other than
     * RESULT_OK leaves both stored paths unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                if (App.isSessionFlagA()) {
                    // Relies on cache_path ending with a separator for this to name the file the
                    // camera wrote to.
                    filePathFront = cache_path + fileName;
                    // A failed decode or resize is only logged, and the path stays recorded, so
                    // Submit can still go ahead with it.
                    try {
                        setPicToImageView(btn_add_front, new File(filePathFront));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    filePathBack = cache_path + fileName;
                    try {
                        setPicToImageView(btn_add_back, new File(filePathBack));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // Reads the file path from the MediaStore DATA column of the returned content URI.
                String[] proj = {MediaStore.Images.Media.DATA };
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // 最后根据索引值获取图片路径
                        int column_index = cursor.getColumnIndexOrThrow(
                                MediaStore.Images.Media.DATA);
                        String uri = cursor.getString(column_index);
                        // When the column holds no path, FileUtil resolves one from the URI
                        // instead.
                        if (uri == null) {
                            uri = FileUtil.getFilePathFromUri(getApplicationContext(), data.getData());
                        }

                        if (App.isSessionFlagA()) {
                            filePathFront = uri;
                            setPicToImageView(btn_add_front, new File(filePathFront));
                        } else {
                            filePathBack = uri;
                            setPicToImageView(btn_add_back, new File(filePathBack));
                        }
                    }
                } catch (Exception e) {

                } finally {
                    // Closed in finally so the cursor is released even when decoding fails; any
                    // exception in the block is dropped silently and leaves the earlier path.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * Checks fields in a fixed order and reports only the first gap; the photos come last, so a
     * missing ID number is reported before a missing picture.
     */
    private void Submit() {
        if(TextUtils.isEmpty(et_id_card.getText())){
            ToastUtils.showToast(this, "请输入身份证号");
        }else if(TextUtils.isEmpty(et_phone.getText())){
            ToastUtils.showToast(this, "请输入手机号");
        }else if(TextUtils.isEmpty(et_security_code.getText())){
            ToastUtils.showToast(this, "请输入图片验证码");
        }else if(TextUtils.isEmpty(et_dynamic_code.getText())){
            ToastUtils.showToast(this, "请输入动态验证码");
        }else if(TextUtils.isEmpty(filePathFront)){
            ToastUtils.showToast(this, "请上传身份证正面照");
        }else if(TextUtils.isEmpty(filePathBack)){
            ToastUtils.showToast(this, "请上传身份证反面照");
        }else if(getNetworkstate()){
            // Disabled to stop a second check while one is in flight; both callbacks of
            // checkDynamicPwd turn it back on.
            btn_submit.setClickable(false);
            checkDynamicPwd();
        }
    }

    /**
     * 上传身份证正反面照片
     */
    private void uploadIDCard(String data) {
        // Shows a blocking progress dialog for the upload, dismissed first in both callbacks.
        progressDialog = new ProgressDialog(this, 3);
        progressDialog.setMessage("提交信息……");
        progressDialog.show();
        JSONObject params = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            params.put("Func", "AccountIII-AccountIdentityAppeal");
            params.put("SubmitType", "UNLOCK");
            // Sent empty; the account is identified here by CardNo and TelNo.
            params.put("AccountId", "");
            params.put("CardNo", et_id_card.getText().toString());
            params.put("TelNo", et_phone.getText().toString());
            // The pipe-joined image string goes in together with the params; if a put throws,
            // content stays an empty JSONObject and is still posted.
            content = AppUtils.encryptJsonWithDevice(params, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, content, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                // Dismissed before parsing so the dialog closes on every outcome, including an
                // unparsable reply.
                progressDialog.dismiss();

                CommonResult commonResult = ResponseParser.parseResponse(result).toCommonResultRaw();
                tv_tip.setText("");
                tv_tip.setVisibility(View.VISIBLE);
                // An unparsable response re-enables submit and stops here, leaving the empty tip
                // visible.
                if (commonResult == null) {
                    ToastUtils.showToastRes(AtyForgetPwdByIdcard.this, R.string.server_error);
                    btn_submit.setClickable(true);
                    return;
                }
                String isOk = commonResult.getIsOk();
                String msg = commonResult.getMsg();
                // Both 0 and 1 show the server message; only 1 switches the button to the gray
                // background, and the button stays clickable in both cases.
                if (isOk.equals("0")) {
                    tv_tip.setText(commonResult.getMsg());
                } else if (isOk.equals("1")) {
                    tv_tip.setText(commonResult.getMsg());
                    btn_submit.setBackgroundResource(R.drawable.btn_gray_bg_id_card);
                }
                // Every parsed response re-enables the button and sets tag 1 on it.
                btn_submit.setClickable(true);
                btn_submit.setTag(1);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                btn_submit.setClickable(true);
                ErrorHandler.handleError(error, AtyForgetPwdByIdcard.this);
            }
        });


        app.addRequest(jsonObjRequest, TAG);
    }

    /**
     * Calls super first, then has the App drop this activity and pass TAG for its requests.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivityAndCancel(AtyForgetPwdByIdcard.this, TAG);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from updating tv_dynamic_code after the activity is gone.
        if (connectTimeOut1 != null) {
            connectTimeOut1.cancel();
            connectTimeOut1 = null;
        }
        super.onDestroy();
    }

    /**
     * Decodes the file twice: once scaled to the image view for display, and once scaled to the
     * screen size kept by App, and that second bitmap is written back over the same file so later
     * reads get the smaller image.
     */
    @SuppressLint("NewApi")
    private void setPicToImageView(ImageView iv, final File file) {
        int widthimageView = iv.getWidth();
        int heightimageView = iv.getHeight();

        // 按控件大小压缩图片用于显示
        BitmapFactory.Options optsImage = new BitmapFactory.Options();


        // Defaults used when App holds no size list; otherwise index 0 gives width and index 1
        // height.
        int widthpixels = 720;
        int heightpixels = 720;
        if (app.getIntegerList() != null && app.getIntegerList().size() > 0) {
            widthpixels = app.getIntegerList().get(0);
            heightpixels = app.getIntegerList().get(1);
        }
        // A bounds-only pass reads the image dimensions without allocating pixels.
        optsImage.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), optsImage);
        int widthim = optsImage.outWidth;
        int heightim = optsImage.outHeight;
        // The factor comes from the shorter side: a 3000x4000 portrait shown in a 300-wide view
        // gives 3000/600+2 = 7, and the added 2 keeps the factor at 2 or more even when the image
        // is smaller than twice the view.
        if (widthim < heightim) {
            optsImage.inSampleSize = (widthim / (widthimageView*2) +2);
            optsImage.outWidth = widthim / optsImage.inSampleSize;
            optsImage.outHeight = heightim / optsImage.inSampleSize;
        } else {
            // Landscape case: a 4000x3000 image in a 200-high view gives 3000/400+2 = 9.
            optsImage.inSampleSize = (heightim / (heightimageView*2) +2);
            optsImage.outWidth = widthim / optsImage.inSampleSize;
            optsImage.outHeight = heightim / optsImage.inSampleSize;
        }
        optsImage.inPurgeable = true;
        optsImage.inJustDecodeBounds = false;
        Bitmap bitmap1 = BitmapFactory.decodeFile(file.getPath(),
                optsImage);
        iv.setImageBitmap(bitmap1);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        // Second pass, independent of the view, sized for the copy saved to disk.
        BitmapFactory.Options optsFile = new BitmapFactory.Options();
        optsFile.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), optsFile);
        int width = optsFile.outWidth;
        int height = optsFile.outHeight;
        if (width < height) {
            // With widthpixels 720, a 3000x4000 portrait gives 3000/360+1 = 9; the added 1 keeps
            // the factor at least 1 for small images.
            optsFile.inSampleSize = (width / (widthpixels / 2) + 1);
            optsFile.outWidth = width / optsFile.inSampleSize;
            optsFile.outHeight = height / optsFile.inSampleSize;
        } else {
            // Landscape divides by a third of heightpixels: with 720, a 4000x3000 image gives
            // 3000/240+1 = 13, so landscape shots are reduced more than portrait ones.
            optsFile.inSampleSize = (height / (heightpixels / 3) + 1);
            optsFile.outWidth = width / optsFile.inSampleSize;
            optsFile.outHeight = height / optsFile.inSampleSize;
        }
        optsFile.inPurgeable = true;
        optsFile.inJustDecodeBounds = false;
        // Final so the background thread below can capture it.
        final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), optsFile);
        // 压缩后的图片写回原文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Overwrites the source file off the main thread; an IOException is only
                    // logged and leaves the original file.
                    AppUtils.saveBitmap(bitmap, file.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Asks the server about the phone under the given type; the reply can confirm phoneIsRight or
     * clear it and disable link and submit, while a network error only reports and leaves the
     * flags as they were.
     */
    private void checkTelephoneStatus(String type) {
        JSONObject params = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            params.put("Func", "AccountIII-CheckTelephoneStatus");
            params.put("Telephone", et_phone.getText().toString());
            params.put("Type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Plain encryptJson here, unlike the device variant used for the upload.
        content = AppUtils.encryptJson(params);
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST , ApiUrls.iRecruitApiUrl, content, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                CommonResult commonResult = ResponseParser.parseResponse(result).toCommonResultRaw();
                if (commonResult != null) {
                    // A 1 re-runs phoneRight, which enables the controls only if the captcha flag
                    // is also true.
                    if (commonResult.getIsOk().equals("1")) {
                        phoneIsRight = true;
                        phoneRight();
                    } else if (commonResult.getIsOk().equals("0")) {
                        ToastUtils.showToast(AtyForgetPwdByIdcard.this, commonResult.getMsg());
                        phoneIsRight = false;
                        phoneError();
                    }
                } else {
                    ToastUtils.showToastRes(AtyForgetPwdByIdcard.this, R.string.server_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, AtyForgetPwdByIdcard.this);
            }
        });

        app.addRequest(jsonObjRequest, TAG);
    }

    /**
     * Called whenever either flag turns false; it grays the link and disables both link and
     * submit, with no check of the countdown.
     */
    private void phoneError(){
        tv_dynamic_code.setTextColor(getResources().getColor(R.color.light_notes_color));
        tv_dynamic_code.setClickable(false);
        btn_submit.setClickable(false);
    }

    /**
     * Enables the dynamic-code link and submit only when the phone and the captcha are both marked
     * correct; the link stays unclickable while a countdown is running. Otherwise it changes
     * nothing, so it never disables anything.
     */
    private void phoneRight(){
        if(phoneIsRight && secruityIsRight){
            tv_dynamic_code.setTextColor(getResources().getColor(R.color.blue02));
            if (connectTimeOut1 == null) {
                tv_dynamic_code.setClickable(true);
            }
            btn_submit.setClickable(true);
        }
    }

    /**
     * Validates on focus loss and resets the captcha when the phone field gains focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_phone:
                // Local check is length only: 10 or 12 characters show the format error, while 11
                // passes and triggers the server check.
                if (!hasFocus) {
                    if(TextUtils.isEmpty(et_phone.getText().toString())){
                        ToastUtils.showToast(this, "请输入手机号");
                        phoneIsRight = false;
                        phoneError();
                    }else if(et_phone.getText().length()!=11){
                        ToastUtils.showToast(AtyForgetPwdByIdcard.this, "手机号码输入有误");
                        phoneIsRight = false;
                        phoneError();
                    }else {
                        // Set true at once so phoneRight can enable the controls; the server reply
                        // from checkTelephoneStatus may clear it again.
                        phoneIsRight = true;
                        phoneRight();
                        checkTelephoneStatus("REGISTER");
                    }
                } else {
                    // Each return to the phone field forces a new captcha, so a captcha typed
                    // earlier must be entered again.
                    et_security_code.setText("");
                    img_security_code.setImageBitmap(CaptchaGenerator.getInstance().createBitmap());
                }
                break;
            case R.id.et_security_code:
                if (!hasFocus) {
                    // Only a failure changes state here; a correct entry keeps the value the text
                    // watcher already set.
                    if(TextUtils.isEmpty(et_security_code.getText()) ||!et_security_code.getText().toString().equals(CaptchaGenerator.getInstance().getCode())){
                        if(TextUtils.isEmpty(et_security_code.getText())){
                            ToastUtils.showToast(AtyForgetPwdByIdcard.this, "请输入图片验证码");
                        }else {
                            ToastUtils.showToast(AtyForgetPwdByIdcard.this, "图片验证码输入有误");
                        }
                        secruityIsRight = false;
                        phoneError();
                    }
                }
                break;
        }
    }

    /**
     *
     * 获取动态验证码
     *
     * [函数名称]: AccountIII-GetDynamicPassword
     */
    private void getMobileDynamicPwd(String userType) {
        // Requests an SMS code for the typed phone; on success it keeps the returned id and starts
        // the resend countdown, on 2 it shows a toast, on 0 it puts the message in the tip, and
        // errors leave the link as it was.
        JSONObject params = new JSONObject();
        JSONObject content = new JSONObject();
        try{
            params.put("Func", "AccountIII-GetDynamicPassword");
            params.put("Telephone", et_phone.getText().toString());
            params.put("UserType", userType);
        }catch(JSONException e) {
            e.printStackTrace();
        }
        content = AppUtils.encryptJson(params);
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, content, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                CommonResult commonResult = ResponseParser.parseResponse(result).toCommonResultRaw();
                tv_tip.setText("");
                tv_tip.setVisibility(View.VISIBLE);
                if(commonResult != null) {
                    if (commonResult.getIsOk().equals("1")) {
                        // Stores the send time in preferences as well as starting the local timer.
                        AppPreferences.setDynamicPwdTime(AtyForgetPwdByIdcard.this, System.currentTimeMillis());
                        dynamicMessageId = commonResult.getId();
                        // 倒计时期间不可重复获取
                        tv_dynamic_code.setClickable(false);
                        // Runs 60 seconds with one tick per second; link clickability comes back
                        // in onFinish, not through phoneRight.
                        connectTimeOut1 = new CodeCountDownTimer(60000, 1000);
                        connectTimeOut1.start();
                        tv_tip.setText(commonResult.getMsg());
                    } else if(commonResult.getIsOk().equals("2")){
                        ToastUtils.showToast(AtyForgetPwdByIdcard.this, commonResult.getMsg());
                    } else if (commonResult.getIsOk().equals("0")) {
                        tv_tip.setText(commonResult.getMsg());
                    }
                } else {
                    ToastUtils.showToastRes(AtyForgetPwdByIdcard.this, R.string.server_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, AtyForgetPwdByIdcard.this);
            }
        });


        app.addRequest(jsonObjRequest, TAG);
    }

    /**
     * 验证动态密码
     * [函数名称]: AccountIII-CheckDynamicPassword(提交前)
     */
    private void checkDynamicPwd() {
        // Server check of the typed dynamic code against the stored message id; only a 1 goes on
        // to read both photo files and start the upload.
        JSONObject params = new JSONObject();
        JSONObject content = new JSONObject();
        try{
            params.put("Func", "AccountIII-CheckDynamicPassword");
            params.put("Telephone", et_phone.getText().toString());
            params.put("Id", dynamicMessageId);
            params.put("UserType", "E");
            params.put("Password", et_dynamic_code.getText().toString());
        }catch(JSONException e) {
            e.printStackTrace();
        }
        content = AppUtils.encryptJson(params);
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, content, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                CommonResult commonResult = ResponseParser.parseResponse(result).toCommonResultRaw();
                // Re-enabled on every parsed reply so the user can retry after a wrong code; the
                // success branch disables it again before uploading.
                btn_submit.setClickable(true);
                tv_tip.setText("");
                tv_tip.setVisibility(View.VISIBLE);
                if(commonResult != null) {
                    if (commonResult.getIsOk().equals("1")) {
                        // Decodes the stored paths as they are on disk, which is the resized copy
                        // once setPicToImageView's background save has finished.
                        Bitmap bitmapFront = BitmapFactory.decodeFile(filePathFront);		//正面
                        Bitmap bitmapBack = BitmapFactory.decodeFile(filePathBack);	//背面

                        btn_submit.setClickable(false);
                        String jpgBase64Front = AppUtils.bitmapToJpegBase64(bitmapFront);
                        String jpgBase64Back = AppUtils.bitmapToJpegBase64(bitmapBack);

                        // Front first, then back, with a pipe between the two Base64 strings; this
                        // single string is the data argument of uploadIDCard.
                        jpgBase64Front = jpgBase64Front+"|"+jpgBase64Back;
                        uploadIDCard(jpgBase64Front);		//上传身份证正反面照
                    } else if(commonResult.getIsOk().equals("2")){
                        ToastUtils.showToast(AtyForgetPwdByIdcard.this, commonResult.getMsg());
                    } else if (commonResult.getIsOk().equals("0")) {
                        tv_tip.setText(commonResult.getMsg());
                    }
                } else {
                    ToastUtils.showToastRes(AtyForgetPwdByIdcard.this, R.string.server_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error re-enables submit so the user can try again.
                btn_submit.setClickable(true);
                ErrorHandler.handleError(error, AtyForgetPwdByIdcard.this);
            }
        });


        app.addRequest(jsonObjRequest, TAG);
    }


    /**
     * Copies the asset id.traineddata into TESSDATA_DIR on every onCreate, replacing any earlier
     * copy; mkdirs creates missing parent directories, and any IOException is logged while both
     * streams are still closed in finally.
     */
    private void write() {
        InputStream open = null;
        FileOutputStream out = null;
        try {
            open = getResources().getAssets().open("id.traineddata");
            File file = new File(AppConfig.StoragePaths.TESSDATA_DIR);

            if (!file.exists()) {
                file.mkdirs();
            }

            out = new FileOutputStream(AppConfig.StoragePaths.TESSDATA_DIR + "/id.traineddata");
            byte[] buffer = new byte[512];
            int readBytes = -1;
            // Copies in 512-byte chunks until read returns -1 at end of the asset.
            while ((readBytes = open.read(buffer)) > 0) {
                out.write(buffer, 0, readBytes);
            }
            out.flush();
            System.out.println("success");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (open != null) {
                try {
                    open.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //获取动态验证码定时器
    class CodeCountDownTimer extends CountDownTimer{

        /**
         * Countdown for resending the dynamic code; as an inner class it updates the link label
         * and clears connectTimeOut1 directly.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtils2.logDebug(getClass(), "left time : " + millisUntilFinished / 1000);
            // Whole seconds by integer division: 59500 ms left shows 59s.
            tv_dynamic_code.setText( (millisUntilFinished / 1000)+"s");
        }

        @Override
        public void onFinish() {
            // Clearing the field first lets a later phoneRight make the link clickable again; the
            // link is also re-enabled here whatever the flags hold.
            connectTimeOut1 = null;
            tv_dynamic_code.setClickable(true);
            tv_dynamic_code.setText("获取动态验证码");
        }
    }
}
