/*
 * Collects an ID card number, a phone number and photos of both sides of the ID card, then posts
 * them as an encrypted unlock request for the account whose Uid came in the launching intent.
 * Tapping either photo area asks for camera and storage permissions, then starts the camera with
 * request code 10, which writes to a fixed file name in the cache directory. App's session flag A
 * and the shared fileName field tell onActivityResult which side the result belongs to.
 * setPicToImageView shows a downscaled preview and hands a second, smaller decode to
 * AppUtils.saveBitmap on a worker thread. Submit validates the inputs in order and UploadIDCard
 * sends the request, using btn_submit's tag to block repeat submits while one is in flight.
 */
package com.zentaria.irecruit.aty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.FileUtil;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyUnlockAccountByIdcard extends AtyBase implements View.OnClickListener {
    private static final String TAG = AtyUnlockAccountByIdcard.class
            .getSimpleName();
    private ImageView btn_add_front;
    private ImageView btn_add_back;
    private RelativeLayout rl_add_front;
    private RelativeLayout rl_add_back;
    /**
     * Directory the camera writes into. It is set from AppConfig.StoragePaths.CACHE_DIR in
     * initView, so it is empty only before initView runs.
     */
    private String cache_path = "";
    /**
     * Name of the last photo requested, "front.jpg" or "back.jpg". The permission callbacks set it
     * and onActivityResult rebuilds the path from it, so a second tap before a result changes
     * which file is read.
     */
    private String fileName;
    /**
     * Paths of the chosen front and back photos. Empty means no usable photo yet, which Submit
     * checks; a path is also reset to empty when its preview fails to load.
     */
    private String filePathFront = "";
    private String filePathBack = "";
    private TextView title;
    private Button btn_back, btn_submit;
    private EditText tv_identity_card_number, tv_tel_number;
    private TextView tv_clean_account, tv_clean_pwd;
    private String tv_identity_card_number_str, tv_tel_number_str;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Account id from the intent extra "Uid", sent as the Uid field of the unlock request.
     */
    String uid = "";
    /**
     * Played on the tapped photo area once permissions are granted; it is loaded at the end of
     * initView, and the null checks skip it before then.
     */
    private Animation animation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_unlock_account_idcard);
        app = App.getInstance();
        // Registers this screen in App's activity list; onBackPressed removes it again.
        app.addActivity(this);
        initView();
    }

    private void initView() {
        context = this;
        //填写输入框
        tv_identity_card_number = (EditText) findViewById(R.id.identity_card_number);
        tv_tel_number = (EditText) findViewById(R.id.tel_number);

        //输入清除
        tv_clean_account = (TextView) findViewById(R.id.tv_clean_account);
        tv_clean_pwd = (TextView) findViewById(R.id.tv_clean_pwd);
        //上传照片Layout
        btn_add_front = (ImageView) findViewById(R.id.btn_add_front);
        btn_add_back = (ImageView) findViewById(R.id.btn_add_back);
        rl_add_front = (RelativeLayout) findViewById(R.id.rl_add_front);
        rl_add_back = (RelativeLayout) findViewById(R.id.rl_add_back);
        //返回、提交按钮
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        //标题
        title = (TextView) findViewById(R.id.title);
        title.setText("身份验证");
        //设置点击事件
        rl_add_front.setOnClickListener(this);
        rl_add_back.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        tv_clean_account.setOnClickListener(this);
        tv_clean_pwd.setOnClickListener(this);
        // Tag 1 means no request is in flight. UploadIDCard sets 2 and both response listeners set
        // 1 back, and onClick calls Submit only while the tag equals 1.
        btn_submit.setTag(1);
        cache_path = AppConfig.StoragePaths.CACHE_DIR;
        //焦点改变事件
        tv_identity_card_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_clean_account.setBackgroundResource(R.drawable.alpha00);
                } else {
                    tv_clean_account.setBackgroundResource(R.drawable.alpha255);
                }
            }
        });

        //焦点改变事件
        tv_tel_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_clean_pwd.setBackgroundResource(R.drawable.alpha00);
                } else {
                    tv_clean_pwd.setBackgroundResource(R.drawable.alpha255);
                }
            }
        });
        if (getIntent() != null) {
            // Read once here; UploadIDCard sends whatever value this leaves in uid.
            uid = getIntent().getStringExtra("Uid");
        }
        animation = AnimationUtils.loadAnimation(context, R.anim.item_img);
    }

    @Override
    public void onClick(View view) {
        // Every click first drops the soft keyboard for the clicked view's window, then dispatches
        // on the view id.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_submit:
                if (btn_submit.getTag().equals(1)) {
                    Submit();
                }
                break;
            case R.id.rl_add_back:
                // Back side: the flag is set to false before the camera starts, so
                // onActivityResult routes this photo to btn_add_back.
                new TedPermission(this).setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (animation != null) {
                                    rl_add_back.startAnimation(animation);
                                }
                                fileName = "back.jpg";
                                Uri outUri;
                                if (Build.VERSION.SDK_INT >= 24) {
                                    outUri = FileProvider.getUriForFile(AtyUnlockAccountByIdcard.this, "com.zentaria.irecruit.camera.fileprovider",
                                            new File(cache_path, fileName));
                                } else {
                                    outUri = Uri.fromFile(new File(cache_path, fileName));
                                }
                                App.setSessionFlagA(false);
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");// 照相
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
                                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0); // 质量
                                // Request code 10 marks a camera capture in onActivityResult; both
                                // sides use the same code and are told apart only by the session
                                // flag.
                                startActivityForResult(intent, 10);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                ToastUtils.showToast(AtyUnlockAccountByIdcard.this, "请开启相应权限");
                            }
                        }).check();
                break;
            case R.id.rl_add_front:
                new TedPermission(this).setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (animation != null) {
                                    rl_add_front.startAnimation(animation);
                                }
                                // True routes the result to the front preview and filePathFront.
                                App.setSessionFlagA(true);
                                fileName = "front.jpg";
                                Uri outUri;
                                if (Build.VERSION.SDK_INT >= 24) {
                                    outUri = FileProvider.getUriForFile(AtyUnlockAccountByIdcard.this, "com.zentaria.irecruit.camera.fileprovider",
                                            new File(cache_path, fileName));
                                } else {
                                    outUri = Uri.fromFile(new File(cache_path, fileName));
                                }
                                Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");// 照相
                                camera.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
                                camera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0); // 质量
                                startActivityForResult(camera, 10);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                ToastUtils.showToast(AtyUnlockAccountByIdcard.this, "请开启相应权限");
                            }
                        }).check();
                break;
            case R.id.tv_clean_account:
                tv_identity_card_number.setText("");
                break;
            case R.id.tv_clean_pwd:
                tv_tel_number.setText("");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with code 10 or 11 is handled; a cancelled capture leaves the
        // existing paths and previews as they were.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (App.isSessionFlagA()) {
                filePathFront = cache_path + fileName;
                // If decoding or showing the preview throws, the path is cleared so Submit asks
                // for that side again.
                try {
                    setPicToImageView(btn_add_front, new File(filePathFront));
                } catch (Exception ex) {
                    filePathFront = "";
                    ToastUtils.showToast(this, "请上传身份证正面照");
                }
            } else {
                filePathBack = cache_path + fileName;
                try {
                    setPicToImageView(btn_add_back, new File(filePathBack));
                } catch (Exception ex) {
                    filePathBack = "";
                    ToastUtils.showToast(this, "请上传身份证反面照");
                }
            }
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            // Code 11 returns a picked image URI. The DATA column gives the path, and FileUtil
            // resolves it when that column is null. The flag again decides which side gets the
            // image.
            String[] filepathColumn = {MediaStore.Images.Media.DATA};
            Cursor query = null;
            try {
                query = getContentResolver().query(data.getData(), filepathColumn, null, null, null);
                if (query.moveToFirst()) {
                    String picturePath = query.getString(query.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    if (picturePath == null) {
                        picturePath = FileUtil.getFilePathFromUri(getApplicationContext(), data.getData());
                    }
                    if (App.isSessionFlagA()) {
                        filePathFront = picturePath;
                        setPicToImageView(btn_add_front, new File(filePathFront));
                    } else {
                        filePathBack = picturePath;
                        setPicToImageView(btn_add_back, new File(filePathBack));
                    }
                }
            } catch (Exception e) {
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        }
    }

    /**
     * Checks ID number, phone, front photo and back photo in that order and shows the toast for
     * the first one missing. Only when all four are present and getNetworkstate() returns true is
     * the request sent.
     */
    private void Submit() {
        tv_identity_card_number_str = tv_identity_card_number.getText().toString().trim();
        tv_tel_number_str = tv_tel_number.getText().toString().trim();
        if (TextUtils.isEmpty(tv_identity_card_number_str)) {
            ToastUtils.showToast(this, "请输入身份证号");
        } else if (TextUtils.isEmpty(tv_tel_number_str)) {
            ToastUtils.showToast(this, "请输入手机号码");
        } else if (TextUtils.isEmpty(filePathFront)) {
            ToastUtils.showToast(this, "请上传身份证正面照");
        } else if (TextUtils.isEmpty(filePathBack)) {
            ToastUtils.showToast(this, "请上传身份证反面照");
        } else if (getNetworkstate()) {
            UploadIDCard(tv_identity_card_number_str, tv_tel_number_str);
        }
    }

    private void UploadIDCard(String number, String phone) {
        // The progress dialog stays up until one of the Volley listeners dismisses it.
        progressDialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("正在提交，请稍候……");
        progressDialog.show();
        btn_submit.setTag(2);
        JSONObject jObject_in = new JSONObject();
        JSONObject jObject_out = new JSONObject();
        // Both photos are decoded again from their paths and joined as two JPEG Base64 strings
        // separated by "|", front first.
        Bitmap bitmap1 = BitmapFactory.decodeFile(filePathFront);
        Bitmap bitmap2 = BitmapFactory.decodeFile(filePathBack);
        String imgs = AppUtils.bitmapToJpegBase64(bitmap1) + "|" + AppUtils.bitmapToJpegBase64(bitmap2);
        try {
            jObject_in.put("Func", "AccountII-UnlockApply");
            jObject_in.put("Uid", uid);
            jObject_in.put("IdCardNo", number);
            jObject_in.put("Tel", phone);
            // AppUtils.encryptJsonWithDevice combines the plain fields and the image string into
            // the body that is actually posted; on a JSONException the body stays the empty object
            // created above and is still sent.
            jObject_out = AppUtils.encryptJsonWithDevice(jObject_in, imgs);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jObject_out,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jObject) {
                        // Both listeners re-enable submitting and close the dialog before anything
                        // else, so a failed or odd response never leaves the button blocked.
                        btn_submit.setTag(1);
                        progressDialog.dismiss();
                        CommonResult commonResult2 = ResponseParser.parseResponse(jObject).toCommonResult2();//解析jObject
                        if (commonResult2 != null) {
                            // IsOK values "0" and "1" both show the server message, set result 401
                            // for the caller and close the screen. Any other value only shows a
                            // generic unknown-error toast and keeps the screen open, and a null
                            // parse result shows the server error string.
                            if (commonResult2.getIsOK().equals("0")) {
                                ToastUtils.showToast(context, commonResult2.getMsg());
                                setResult(401);
                                onBackPressed();
                            } else if (commonResult2.getIsOK().equals("1")) {
                                ToastUtils.showToast(context, commonResult2.getMsg());
                                setResult(401);
                                onBackPressed();
                            } else {
                                ToastUtils.showToast(context, "未知错误");
                            }
                        } else {
                            ToastUtils.showToastRes(context, R.string.server_error);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                btn_submit.setTag(1);
                progressDialog.dismiss();
                // Network or HTTP failures go to ErrorHandler, which gets this screen's context.
                ErrorHandler.handleError(volleyError, context);
            }
        });
        // Queued through App with this class's simple name as the request tag.
        app.addRequest(jsonObjectRequest, TAG);
    }

    @Override
    public void onBackPressed() {
        // Runs the normal back handling, then removes this activity from App's list. The submit
        // flow also leaves the screen through here.
        super.onBackPressed();
        app.removeActivity(this);
    }


    @SuppressLint("NewApi")
    private void setPicToImageView(final ImageView imageView, final File file) {
        // The view's current size drives the preview sample. The standard size drives the smaller
        // saved copy; it is 720x1080 unless App's integer list holds a positive first value, in
        // which case its first two entries are used.
        final int heightIV = imageView.getHeight();
        final int widthIV = imageView.getWidth();
        int standardWidth = 720;
        int standardHeight = 1080;
        if ((app.getIntegerList() != null) && (app.getIntegerList().get(0) > 0)) {
            standardWidth = app.getIntegerList().get(0);
            standardHeight = app.getIntegerList().get(1);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The bounds-only pass reads the photo's size without allocating pixels, so the sample
        // size can be chosen before the real decode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        int picWidth = opts.outWidth;
        int picHeight = opts.outHeight;
        // The preview sample uses the shorter side. For a 3000x4000 portrait photo in a 300 px
        // wide view it is 3000 / 600 + 2 = 7; for a 4000x3000 landscape photo in a 400 px tall
        // view it is 3000 / 800 + 2 = 5.
        if (picWidth < picHeight) {
            opts.inSampleSize = picWidth / (2 * widthIV) + 2;
            opts.outWidth = picWidth / opts.inSampleSize;
            opts.outHeight = picHeight / opts.inSampleSize;
        } else {
            opts.inSampleSize = picHeight / (2 * heightIV) + 2;
            opts.outWidth = picWidth / opts.inSampleSize;
            opts.outHeight = picHeight / opts.inSampleSize;
        }
        opts.inPurgeable = true;
        opts.inJustDecodeBounds = false;
        final Bitmap bitmap2 = BitmapFactory.decodeFile(file.getPath(), opts);
        imageView.setImageBitmap(bitmap2);
        // FIT_XY stretches the sampled bitmap to fill the view whatever its aspect ratio.
        imageView.setScaleType(ScaleType.FIT_XY);
        // A second bounds pass sizes the copy to save. With 720x1080, a 3000x4000 portrait gives
        // 3000 / 360 + 1 = 9, and a 4000x3000 landscape gives 3000 / 360 + 1 = 9 as well. A photo
        // whose short side is under 360 px gets 1, full size.
        BitmapFactory.Options opts2 = new BitmapFactory.Options();
        opts2.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts2);
        int picWidth2 = opts2.outWidth;
        int picHeight2 = opts2.outHeight;
        if (picWidth2 < picHeight2) {
            opts2.inSampleSize = picWidth2 / (standardWidth / 2) + 1;
            opts2.outWidth = picWidth2 / opts2.inSampleSize;
            opts2.outHeight = picHeight2 / opts2.inSampleSize;
        } else {
            opts2.inSampleSize = picHeight2 / (standardHeight / 3) + 1;
            opts2.outWidth = picWidth2 / opts2.inSampleSize;
            opts2.outHeight = picHeight2 / opts2.inSampleSize;
        }
        opts2.inPurgeable = true;
        opts2.inJustDecodeBounds = false;
        final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts2);
        // Saving runs on a new thread with the source file's own path as the target, so it may
        // still be running when the user submits and UploadIDCard decodes that path. An
        // IOException there is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppUtils.saveBitmap(bitmap, file.getPath());
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }).start();
    }
}
