/*
 * Collects photos of both sides of a new hire's ID card, from the camera or the gallery, and
 * uploads them for online check-in. Each image tap records which side is being filled in fileName
 * and cardFlag, then offers a PhotoSourcePopup; the chosen source returns to onActivityResult,
 * which hands the image to setPicToImageView. That method shows a downsampled preview and writes a
 * smaller copy to cache_path + fileName on saveThread, and filePathFront or filePathBack then
 * points at that copy. Submitting waits for the write, encodes both copies as Base64 JPEG and
 * posts them with IdCard and EmpNo as an encrypted Register-SubmitCardImage call.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.IdentityBean;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.PhotoSourcePopup;
import com.zentaria.irecruit.zxing.tools.BarcodeUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyReportOnlineIdCardInfo extends AtyBase implements
        View.OnClickListener {

    private static final String TAG = AtyReportOnlineIdCardInfo.class
            .getSimpleName();

    private Button btn_back, btn_agree;
    private TextView title;// 标题文字
    private ProgressDialog progressDialog;
    private TextView tv_name, tv_id;
    private ImageView request_front_idcard,
            request_back_idcard;

    /**
     * fileName is online_front.jpg or online_back.jpg, set on each image tap and read later by the
     * camera launch, onActivityResult and setPicToImageView; it is null until the first tap unless
     * restored from saved state.
     */
    private String idCard = "", name = "", empNo = "", cache_path = "",
            fileName;
    /**
     * The two paths stay empty until a side has an image, which is what the submit checks test.
     * cardFlag is "0" for front and "1" for back and is only consulted for gallery results, since
     * the gallery always returns with request code 12.
     */
    private String filePathFront = "", filePathBack = "", cardFlag = "0";
    /**
     * The most recent background write of a downsampled copy; joinSaveThread waits on it before a
     * new write starts and before submission reads the files.
     */
    private Thread saveThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_report_online_idcard_info);

        // The activity registers itself with app here and removes itself again in onBackPressed.
        app = App.getInstance();
        app.addActivity(this);

        cache_path = AppConfig.StoragePaths.CACHE_DIR;
        // fileName and cardFlag are restored because the activity may be recreated while the
        // camera or gallery is in front; otherwise fileName would be null and the result path
        // would end in "null".
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString("fileName");
            cardFlag = savedInstanceState.getString("cardFlag", "0");
        }

        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileName", fileName);
        outState.putString("cardFlag", cardFlag);
    }

    /**
     * Blocks the calling thread until the previous write finishes; an interrupt is only logged and
     * the caller carries on as if the write had finished.
     */
    private void joinSaveThread() {
        if (saveThread != null) {
            try {
                saveThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        title = (TextView) findViewById(R.id.title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_id = (TextView) findViewById(R.id.tv_id);
        request_front_idcard = (ImageView) findViewById(R.id.request_front_idcard);
        request_back_idcard = (ImageView) findViewById(R.id.request_back_idcard);

        title.setText("线上报到");

        btn_back.setOnClickListener(this);

        request_front_idcard.setOnClickListener(this);
        request_back_idcard.setOnClickListener(this);

        btn_agree.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();

        // IdCard is not shown, only sent back with the images; name and EmpNo are displayed.
        idCard = intent.getStringExtra("IdCard");
        name = intent.getStringExtra("name");
        empNo = intent.getStringExtra("EmpNo");

        tv_name.setText("姓名：" + name);
        tv_id.setText("工号：" + empNo);
    }

    private void saveData(String str) {
        showProgressDialog();

        JSONObject jsonParam = new JSONObject();
        JSONObject map = new JSONObject();
        try {
            jsonParam.put("Func", "Register-SubmitCardImage");
            jsonParam.put("IdCard", idCard);
            jsonParam.put("EmpNo", empNo);
            // str carries both images; if building the parameters throws, map stays the empty
            // object made above and that is what gets posted.
            map = AppUtils
                    .encryptJsonWithDevice(jsonParam, str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.iRecruitApiUrl, map,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleSaveResponse(response);
                    }

                    private void handleSaveResponse(JSONObject response) {
                        // The dialog shown at the start of saveData is dismissed on every reply
                        // before it is parsed.
                        hideProgressDialog();

                        IdentityBean data = ResponseParser
                                .parseResponse(response).toIdentityBean();

                        // IsOk "1" toasts and closes, "0" toasts the message, any other value does
                        // nothing, and an unparsed reply shows the generic server error.
                        if (data != null) {
                            if (TextUtils.equals(data.getIsOk(), "1")) {
                                ToastUtils.showToastDuration(
                                        AtyReportOnlineIdCardInfo.this,
                                        data.getMsg(), Toast.LENGTH_SHORT);

                                onBackPressed();
                            } else if (TextUtils.equals(data.getIsOk(), "0")) {
                                ToastUtils.showToastDuration(
                                        AtyReportOnlineIdCardInfo.this,
                                        data.getMsg(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtils.showToastDuration(
                                    AtyReportOnlineIdCardInfo.this,
                                    getString(R.string.server_error),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ErrorHandler.handleError(error, AtyReportOnlineIdCardInfo.this);
            }
        });
        app.addRequest(request, TAG);
    }

    private void showProgressDialog() {
        // One dialog is created lazily and reused for every submission; hideProgressDialog relies
        // on this having run first.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this,
                    ProgressDialog.THEME_HOLO_LIGHT);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载中...");

        progressDialog.show();
    }

    private void hideProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 照相
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                // The path is recorded before decoding, so it stays set even if setPicToImageView
                // throws.
                filePathFront = cache_path + fileName;
                try {
                    setPicToImageView(request_front_idcard, new File(
                            filePathFront));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                filePathBack = cache_path + fileName;
                try {
                    setPicToImageView(request_back_idcard, new File(filePathBack));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 相册展示图片
        else if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                // The gallery URI is resolved to a file path through the DATA column, falling back
                // to BarcodeUtils.getPathFromUri when that column is null; a null cursor or
                // missing column raises an exception that is caught below and toasted.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(data.getData(), proj,
                            null, null, null);
                    if (cursor.moveToFirst()) {
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        String img_path = cursor.getString(column_index);

                        if (img_path == null) {
                            img_path = BarcodeUtils.getPathFromUri(
                                    getApplicationContext(), data.getData());
                        }

                        // cardFlag picks the side; the gallery file itself is only read, and the
                        // path kept is the downsampled copy written under fileName.
                        if (cardFlag.equals("0")) {
                            setPicToImageView(request_front_idcard, new File(
                                    img_path));
                            filePathFront = cache_path + fileName;
                        } else if (cardFlag.equals("1")) {
                            setPicToImageView(request_back_idcard, new File(
                                    img_path));
                            filePathBack = cache_path + fileName;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToastDuration(AtyReportOnlineIdCardInfo.this,
                            "图片读取失败", Toast.LENGTH_SHORT);
                } finally {
                    // Closed in finally so the cursor is released on both success and failure.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * 设置图片信息
     */
    @SuppressLint("NewApi")
    private void setPicToImageView(ImageView mImage, final File file) {
        // 重新设置图片大小
        int width = mImage.getWidth();
        // The view must already be laid out: a width or height of 0 makes the divisions below
        // throw ArithmeticException, which the callers catch and log.
        int height = mImage.getHeight();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // 720 by 720 is the cap unless app.getIntegerList() is non-empty, in which case its first
        // two entries replace the width and height.
        int user_max_width = 720;
        int user_max_height = 720;

        List<Integer> list = app.getIntegerList();
        // 手机分辨率
        if (list != null && app.getIntegerList().size() > 0) {
            user_max_width = app.getIntegerList().get(0);
            user_max_height = app.getIntegerList().get(1);
        }

        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int be = 1;// be=1表示不缩放

        // 获取图片的宽高
        int i_width = options.outWidth;
        int i_height = options.outHeight;

        // Preview pass: portrait sizes by width, landscape by height, against twice the view size
        // plus 2, so the preview is never full resolution. For a 3000x4000 photo in a
        // 500-pixel-wide view, 3000/1000+2 = 5, which BitmapFactory rounds down to 4, giving
        // 750x1000.
        if (i_width < i_height) {
            be = (i_width / (2 * width)) + 2;
            options.inSampleSize = be;
            options.outWidth = i_width / options.inSampleSize;
            options.outHeight = i_height / options.inSampleSize;
        } else {
            be = (i_height / (2 * height)) + 2;
            options.inSampleSize = be;
            options.outWidth = i_width / options.inSampleSize;
            options.outHeight = i_height / options.inSampleSize;
        }
        options.inPurgeable = true;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        mImage.setImageBitmap(bitmap);
        // FIT_XY stretches the preview to the view's bounds without keeping the aspect ratio.
        mImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // A second pass sizes the copy saved to the cache file. Portrait uses width/(maxW/2)+1
        // and landscape uses height/(maxH/3)+1. For example, 3000x4000 with maxW 720 gives
        // 3000/360+1 = 9, decoded at 8, about 375x500.
        BitmapFactory.Options options_saveFile = new BitmapFactory.Options();
        options_saveFile.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options_saveFile);
        i_width = options_saveFile.outWidth;
        i_height = options_saveFile.outHeight;

        if (i_width < i_height) {
            be = (i_width / (user_max_width / 2)) + 1;
            options_saveFile.inSampleSize = be;
            options_saveFile.outWidth = i_width / options_saveFile.inSampleSize;
            options_saveFile.outHeight = i_height / options_saveFile.inSampleSize;
        } else {
            // Landscape example: 4000x3000 with a 720 max height gives 3000/240+1 = 13, decoded at
            // 8, about 500x375.
            be = (i_height / (user_max_height / 3)) + 1;
            options_saveFile.inSampleSize = be;
            options_saveFile.outWidth = i_width / options_saveFile.inSampleSize;
            options_saveFile.outHeight = i_height / options_saveFile.inSampleSize;
        }
        options_saveFile.inPurgeable = true;
        options_saveFile.inJustDecodeBounds = false;
        final Bitmap bitmap_temp = BitmapFactory.decodeFile(file.getPath(),
                options_saveFile);

        // 压缩文件保存
        final String savePath = cache_path + fileName;
        // Waiting here keeps two writes from overlapping, as when front and back are picked in
        // quick succession.
        joinSaveThread();
        saveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed write is only logged; the recorded path then names a missing or
                    // older file.
                    AppUtils.saveBitmap(bitmap_temp, savePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        saveThread.start();
    }

    //activity 点返回键结束本页面
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 返回
                onBackPressed();
                break;
            case R.id.btn_agree:// 获取图片的base64编码
                // Both sides must have an image before anything is encoded.
                if (TextUtils.isEmpty(filePathFront)) {
                    ToastUtils.showToastDuration(AtyReportOnlineIdCardInfo.this,
                            "请上传身份证正面照", Toast.LENGTH_SHORT);
                    return;
                }

                if (TextUtils.isEmpty(filePathBack)) {
                    ToastUtils.showToastDuration(AtyReportOnlineIdCardInfo.this,
                            "请上传身份证反面照", Toast.LENGTH_SHORT);
                    return;
                }

                // Waits for the last copy to be written, so the decodes below read a finished file
                // rather than a partial or earlier one.
                joinSaveThread();
                Bitmap bitmap_face = BitmapFactory.decodeFile(filePathFront);

                Bitmap bitmap_reverse = BitmapFactory.decodeFile(filePathBack);

                String str_face = AppUtils
                        .bitmapToJpegBase64(bitmap_face);

                String str_reverse = AppUtils
                        .bitmapToJpegBase64(bitmap_reverse);

                // Front comes first and back second, joined by a single |.
                saveData(str_face + "|" + str_reverse);

                break;
            case R.id.request_front_idcard:
                // fileName and cardFlag are set before the popup opens, so whichever source is
                // picked writes to and reads back the right side; 10 becomes the camera request
                // code.
                fileName = "online_front.jpg";
                cardFlag = "0";
                showPopFormBottom(10);
                break;
            case R.id.request_back_idcard:
                fileName = "online_back.jpg";
                cardFlag = "1";
                showPopFormBottom(11);
                break;

        }
    }

    /**
     * type is used only as the camera request code; the gallery always uses 12 and relies on
     * cardFlag instead.
     */
    public void showPopFormBottom(final int type) {

        PhotoSourcePopup popup = new PhotoSourcePopup(AtyReportOnlineIdCardInfo.this);
        View rootView = findViewById(R.id.main_view);
        popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        popup.setCallback(new PhotoSourcePopup.PhotoSourceCallback() {

            @Override
            public void onTakePicture() {
                Uri imageUri = null;
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(AtyReportOnlineIdCardInfo.this,
                            "com.zentaria.irecruit.camera.fileprovider", new File(
                                    cache_path, fileName));
                } else {
                    imageUri = Uri.fromFile(new File(cache_path, fileName));
                }
                Intent in = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                in.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                in.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                startActivityForResult(in, type);
            }

            @SuppressLint("InlinedApi")
            @Override
            public void onPickPicture() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                // Below API 19 the intent keeps ACTION_GET_CONTENT; from 19 on it opens the
                // document picker, and CATEGORY_OPENABLE limits results to content that can be
                // opened as a stream.
                if (Build.VERSION.SDK_INT < 19) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                }
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                intent.setType("image/*");
                // onActivityResult reads the file behind data.getData() and never reads a returned
                // bitmap, whatever these crop extras yield.
                intent.putExtra("crop", "true");// 设置可以裁剪
                intent.putExtra("aspectX", 1);// X方向上的比例
                intent.putExtra("aspectY", 1);// Y方向上的比例
                intent.putExtra("outputX", 80);// 裁剪区的宽
                intent.putExtra("outputY", 80);// 裁剪区的高
                intent.putExtra("return-data", true);// 是否返回数据,设置true返回数据
                startActivityForResult(intent, 12);
            }
        });
    }

}
