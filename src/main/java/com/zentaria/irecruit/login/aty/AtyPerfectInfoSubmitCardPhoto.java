/*
 * Collects an 18-character ID number plus front and back photos of the ID card, and posts them for
 * manual review. Tapping a photo area asks for camera and storage permissions, records the side in
 * App's session flag A, and starts the camera on front.jpg or back.jpg in the cache directory.
 * onActivityResult reads that flag to store the returned path as the front or back file.
 * setPicToImageView shows a preview and starts a thread that rewrites the file smaller, and submit
 * joins every such thread before it encodes and uploads both files. The submit button's tag gates
 * sending: 1 allows it, 2 blocks it.
 */
package com.zentaria.irecruit.login.aty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.service.LoadMenuStarter;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.utils.FileUtil;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 人工审核
 */
public class AtyPerfectInfoSubmitCardPhoto extends AtyBase implements View.OnClickListener {

    /**
     * Tag given both when queuing the upload request and when leaving the screen, so the two calls
     * refer to the same requests.
     */
    private static final String TAG = AtyPerfectInfoSubmitCardPhoto.class.getSimpleName();

    private TextView title;// 标题
    private Button btn_back;// 返回按钮
    private Button btn_submit;// 提交按钮
    private EditText et_account;// 身份证号
    private TextView tv_phone_error;// 提示信息
    private ImageView btn_add_front;// 正面添加
    private ImageView btn_add_back;// 反面添加
    private TextView tv_show_result;// 审核结果
    private RelativeLayout rl_front;// 正面添加
    private RelativeLayout rl_back;// 反面添加

    /**
     * Set in initView. onActivityResult builds paths as cache_path + fileName, so this value must
     * end with a separator to name the same file the camera was given through new File(cache_path,
     * fileName).
     */
    private String cache_path = "";// 正反面图片缓存路径

    /**
     * Set to "front.jpg" or "back.jpg" just before the camera starts, and read again when request
     * 10 returns.
     */
    private String fileName;// 拍照文件名

    /**
     * Stays empty until a front photo is picked, and submit refuses to send while it is empty; the
     * same holds for filePathBack.
     */
    private String filePathFront = "";// 正面照片的真实路径

    private String filePathBack = "";// 反面照片的真实路径

    private ProgressDialog progressDialog;// 进度条

    private String cardNo = "";// 传入的身份证号

    /**
     * Filled by setPicToImageView. submit joins and then clears this list, so it never decodes a
     * file that is still being rewritten.
     */
    private final List<Thread> saveThreads = new ArrayList<Thread>();// 压缩写回线程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_perfect_info_submit_card_photo);// 人工审核
        app = App.getInstance();
        app.addActivity(this);
        // Null when the caller passes no CARDNO extra, a case initView treats the same as an empty
        // string.
        this.cardNo = getIntent().getStringExtra("CARDNO");
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        et_account = (EditText) findViewById(R.id.et_account);
        tv_phone_error = (TextView) findViewById(R.id.tv_phone_error);
        btn_add_front = (ImageView) findViewById(R.id.btn_add_front);
        btn_add_back = (ImageView) findViewById(R.id.btn_add_back);
        tv_show_result = (TextView) findViewById(R.id.tv_show_result);
        rl_front = (RelativeLayout) findViewById(R.id.rl_front);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        tv_show_result.setVisibility(View.GONE);
        title.setText("人工审核");
        // Tag 1 means a tap may submit. onClick compares with equals(1), which matches because the
        // int is boxed to an Integer here and there.
        btn_submit.setTag(1);
        btn_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        rl_front.setOnClickListener(this);
        rl_back.setOnClickListener(this);

        // A card number passed in is shown read-only, since the field is made unfocusable;
        // otherwise the user types it.
        if (cardNo == null || cardNo.equals("")) {

        } else {
            et_account.setText(cardNo);
            et_account.setFocusable(false);
            et_account.setFocusableInTouchMode(false);
        }

        cache_path = AppConfig.StoragePaths.CACHE_DIR;

        et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 is the camera, which wrote straight to cache_path + fileName, so data is not
        // read. Session flag A is true after a front tap and false after a back tap.
        if (requestCode == 10 && resultCode == RESULT_OK) {

            if (App.isSessionFlagA()) {
                filePathFront = cache_path + fileName;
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


        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            // Request 11 returns a content Uri. The file path comes from the MediaStore DATA
            // column, falling back to FileUtil when that column is null.
            String photoPath = null;
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = null;
            try {
                // Any exception here, including a null cursor, is caught below and leaves both
                // paths unchanged; the finally block still closes a cursor that was opened.
                c = getContentResolver().query(data.getData(), filePathColumns, null, null, null);
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndexOrThrow(filePathColumns[0]);
                    photoPath = c.getString(columnIndex);
                    if (photoPath == null) {// 小米手机等等无法获得到真实路径的手机，需要调用API
                        photoPath = FileUtil.getFilePathFromUri(getApplicationContext(), data.getData());
                    }
                    if (App.isSessionFlagA()) {
                        filePathFront = photoPath;
                        setPicToImageView(btn_add_front, new File(filePathFront));
                    } else {
                        filePathBack = photoPath;
                        setPicToImageView(btn_add_back, new File(filePathBack));
                    }

                }
            } catch (Exception e) {
            } finally {
                if (c != null) {
                    c.close();
                }
            }

        }

    }

    /**
     * Decodes the file twice: once sized to the view for the preview, then once to a limit from
     * app settings for the copy written back to the same file on a new thread. The ImageView must
     * already be laid out, because its width and height are divisors below.
     */
    @SuppressLint("NewApi")
    private void setPicToImageView(ImageView mImageView, final File file) {
        int width = mImageView.getWidth();
        int height = mImageView.getHeight();
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();

        int img_quality = 720;
        int trues = 720;

        List<Integer> list = app.getIntegerList();
        // Both entries are read, so a non-empty list must hold at least two values. Index 0 limits
        // portrait images by width and index 1 limits landscape ones by height; without a list
        // both stay 720.
        if (list != null && app.getIntegerList().size() > 0) {
            img_quality = app.getIntegerList().get(0);
            trues = app.getIntegerList().get(1);
        }
        // 显示图片
        bmpFactoryOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight; no bitmap is
        // kept.
        Bitmap bmp = BitmapFactory.decodeFile(file.getPath(), bmpFactoryOptions);
        int heightRatio = 0;
        int widthRatio = 0;

        int imageH = bmpFactoryOptions.outHeight;
        int imageW = bmpFactoryOptions.outWidth;

        // Portrait images scale by width, others by height. Example: a 3000x4000 photo in a
        // 300-wide view gives widthRatio 3000 / 600 = 5 and inSampleSize 7, which the decoder may
        // round down to a power of two.
        if (imageW < imageH) {
            widthRatio = bmpFactoryOptions.outWidth / (width * 2);
            bmpFactoryOptions.inSampleSize = widthRatio + 2;
            // Only inSampleSize changes the decode; these out fields are outputs that the next
            // decodeFile call overwrites.
            bmpFactoryOptions.outWidth = imageW / bmpFactoryOptions.inSampleSize;
            bmpFactoryOptions.outHeight = imageH / bmpFactoryOptions.inSampleSize;
        } else {
            heightRatio = bmpFactoryOptions.outHeight / (height * 2);
            bmpFactoryOptions.inSampleSize = heightRatio + 2;
            bmpFactoryOptions.outWidth = imageW / bmpFactoryOptions.inSampleSize;
            bmpFactoryOptions.outHeight = imageH / bmpFactoryOptions.inSampleSize;
        }

        bmpFactoryOptions.inPurgeable = true;


        bmpFactoryOptions.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(file.getPath(), bmpFactoryOptions);
        // FIT_XY stretches the preview to fill the view whatever the image's aspect ratio.
        mImageView.setImageBitmap(bmp);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // 压缩后写回原文件
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        Bitmap mBitmap = BitmapFactory.decodeFile(file.getPath(), options);
        int mimage_width = options.outWidth;
        int mimage_height = options.outHeight;
        if (mimage_width < mimage_height) {
            // With the default 720, a 3000x4000 portrait photo gets 3000 / 360 + 1 = 9; a
            // 4000x3000 landscape one gets 3000 / 240 + 1 = 13. The added 1 keeps the sample size
            // at least 1 for small images.
            options.inSampleSize = mimage_width / (img_quality / 2) + 1;
            options.outWidth = mimage_width / options.inSampleSize;
            options.outHeight = mimage_height / options.inSampleSize;
        } else {
            options.inSampleSize = mimage_height / (trues / 3) + 1;
            options.outWidth = mimage_width / options.inSampleSize;
            options.outHeight = mimage_height / options.inSampleSize;


        }
        options.inPurgeable = true;
        options.inJustDecodeBounds = false;
        mBitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // mBitmap is reassigned above, so a final copy is needed for the anonymous Runnable to
        // capture it.
        final Bitmap finalBitmap = mBitmap;
        Thread saveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Writes over the file just decoded; for request 11 that is the gallery path
                    // returned by the query, not a cache copy.
                    AppUtils.saveBitmap(finalBitmap, file.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        saveThread.start();
        // Registered so submit can wait for this write before it reads the file.
        saveThreads.add(saveThread);

    }

    /**
     * 校验输入并提交身份证照片
     */
    private void submit() {
        // Checks run in order and only the first failing one shows a toast: empty number, length
        // other than 18, missing front photo, missing back photo, then network state.
        if (TextUtils.isEmpty(et_account.getText().toString().trim())) {
            ToastUtils.showToast(this, "请输入身份证号");
        } else if (et_account.getText().toString().trim().length() != 18) {
            ToastUtils.showToast(this, "请输入格式正确的身份证号");
        } else if (TextUtils.isEmpty(filePathFront)) {
            ToastUtils.showToast(this, "请上传身份证正面照");
        } else if (TextUtils.isEmpty(filePathBack)) {
            ToastUtils.showToast(this, "请上传身份证反面照");
        } else if (getNetworkstate()) {
            // Set before encoding, so further submit taps are ignored until a failed response.
            btn_submit.setTag(2);
            // Blocks the calling thread until every pending rewrite ends, so the decodes below
            // read the compressed files.
            for (Thread t : saveThreads) {
                try {
                    t.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Cleared so a later submit does not join threads that have already finished.
            saveThreads.clear();

            Bitmap bitmapFront = BitmapFactory.decodeFile(filePathFront);
            Bitmap bitmapBack = BitmapFactory.decodeFile(filePathBack);

            String frontBase64 = AppUtils.bitmapToJpegBase64(bitmapFront);
            String backBase64 = AppUtils.bitmapToJpegBase64(bitmapBack);

            // Both encodings travel as one string, front first, with "|" between them.
            uploadHeadImg(frontBase64 + "|" + backBase64);
        }
    }

    /**
     * 提交身份证号和身份证照片
     */
    @SuppressLint("InlinedApi")
    private void uploadHeadImg(String base64) {
        // A new dialog is created for each upload; the success and error listeners each dismiss
        // it.
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("提交信息……");
        progressDialog.show();
        // 向服务器发起POST请求
        JSONObject jobject = new JSONObject();
        JSONObject he = new JSONObject();
        try {
            jobject.put("Func", "AccountIII-AccountIdentityAppeal");
            jobject.put("SubmitType", "IDENTITYCHK");
            jobject.put("AccountId", App.getInstance().getUserId());
            jobject.put("CardNo", et_account.getText().toString().trim());
            jobject.put("TelNo", AppPreferences.getUserTelNum(this));
            // The request fields and the photo string go into encryptJsonWithDevice, and its
            // result is the body posted below.
            he = AppUtils.encryptJsonWithDevice(jobject, base64);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // Volley delivers both listeners on the main thread, so they may update views and the
        // button tag directly.
        JsonObjectRequest jsonerror = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, he, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleResult(response);

            }

            public void handleResult(final JSONObject result) {
                progressDialog.dismiss();
                CommonResult responseMsg = ResponseParser.parseResponse(result).toCommonResultRaw();
                String status = responseMsg.getIsOk();
                String msg = responseMsg.getMsg();
                // Any status other than "1" re-enables submit; after a success the tag stays 2, so
                // the same data cannot be sent twice.
                if (!status.equals("1")) {
                    btn_submit.setTag(1);
                }
                // "0" shows the server message inline on this screen, and "1" shows a confirm
                // dialog. Any other status only closes the progress dialog and re-enables submit.
                if (status.equals("0")) {
                    tv_show_result.setVisibility(View.VISIBLE);
                    tv_show_result.setText(responseMsg.getMsg());
                } else if (status.equals("1")) {
                    // 成功
                    ExitDialog dialog = new ExitDialog(AtyPerfectInfoSubmitCardPhoto.this, responseMsg.getMsg(), "1");
                    dialog.setCallback(new ExitDialog.ExitCallback() {
                        @Override
                        public void onConfirm() {
                            // Result 71 marks a successful review request to the caller, while the
                            // back button returns 72. It is set before onBackPressed so it is in
                            // place when this screen finishes.
                            setResult(71);
                            startActivity(new Intent(AtyPerfectInfoSubmitCardPhoto.this, AtyMain.class).putExtra("AtyMain", ""));
                            LoadMenuStarter loadMenuStarter = new LoadMenuStarter(AtyPerfectInfoSubmitCardPhoto.this);
                            loadMenuStarter.startLoad();
                            onBackPressed();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // A network or server error lets the user try again.
                btn_submit.setTag(1);

                ErrorHandler.handleError(error, AtyPerfectInfoSubmitCardPhoto.this);

            }
        });
        // Queued under TAG so onBackPressed can cancel it together with this screen.
        app.addRequest(jsonerror, TAG);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which finishes the screen, and removes it from App's
        // list together with its tagged requests.
        app.removeActivityAndCancel(AtyPerfectInfoSubmitCardPhoto.this, TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 返回按钮
                setResult(72);
                onBackPressed();
                break;
            case R.id.btn_submit:// 提交按钮
                if (btn_submit.getTag().equals(1)) {
                    submit();
                }
                break;
            case R.id.rl_front:// 正面
                // Permissions are checked on every tap, and the camera starts only once all three
                // are granted.
                new TedPermission(AtyPerfectInfoSubmitCardPhoto.this)
                        .setPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setPermissionListener(
                                new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        // Must be set before the camera starts so onActivityResult
                                        // files the photo as the front one.
                                        App.setSessionFlagA(true);
                                        fileName = "front.jpg";
                                        Uri imageUri;
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            imageUri = FileProvider.getUriForFile(AtyPerfectInfoSubmitCardPhoto.this, "com.zentaria.irecruit.camera.fileprovider", new File(cache_path, fileName));
                                        } else {
                                            imageUri = Uri.fromFile(new File(cache_path, fileName));
                                        }
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                                        // Front and back share request code 10; session flag A
                                        // alone tells them apart when the result comes back.
                                        startActivityForResult(intent, 10);
                                    }

                                    @Override
                                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                        ToastUtils.showToast(AtyPerfectInfoSubmitCardPhoto.this, "请开启相应权限");
                                    }
                                }).check();

                break;
            case R.id.rl_back:// 反面
                new TedPermission(AtyPerfectInfoSubmitCardPhoto.this)
                        .setPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setPermissionListener(
                                new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        fileName = "back.jpg";
                                        Uri imageUri;
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            imageUri = FileProvider.getUriForFile(AtyPerfectInfoSubmitCardPhoto.this, "com.zentaria.irecruit.camera.fileprovider", new File(cache_path, fileName));
                                        } else {
                                            imageUri = Uri.fromFile(new File(cache_path, fileName));
                                        }
                                        // Cleared here so the returning photo is stored as the
                                        // back one.
                                        App.setSessionFlagA(false);
                                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        intent2.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                                        startActivityForResult(intent2, 10);

                                    }

                                    @Override
                                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                        ToastUtils.showToast(AtyPerfectInfoSubmitCardPhoto.this, "请开启相应权限");
                                    }
                                }).check();

                break;
        }
    }


}
