/*
 * Real-name verification screen: the user types a name, supplies photos of the front and back of
 * an ID card, and submits both with the stored ID number. Tapping a photo frame sets flag and
 * fileName, then showPopFormBottom offers the camera or a file picker, each behind a TedPermission
 * request. Either result reaches onActivityResult, which resolves a file path and calls
 * setPicToImageView. That method decodes the file twice, once as a small preview and once as a
 * larger bitmap kept in bit_left or bit_right with its extension. check requires the name and both
 * bitmaps before setCardCheck posts them through Volley. flag must still name the side being
 * filled when the result arrives.
 */
package com.zentaria.irecruit.agent.aty;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.PhotoSourcePopup;
import com.zentaria.irecruit.zxing.tools.BarcodeUtils;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @apiNote :实名认证页面
 */
public class AtyAgentCheck extends AtyBase implements View.OnClickListener {

    /**
     * The two frames are the tap targets for choosing the front and the back image.
     */
    private FrameLayout fl_front, fl_background;
    private ImageView img_add_front, img_add_background;

    // 身份证正反面图片路径
    private static final String IMG_FRONT_PATH = App.getInstance().getExternalFilesDir("").getAbsolutePath() + "/id_front.png";
    private static final String IMG_BACK_PATH = App.getInstance().getExternalFilesDir("").getAbsolutePath() + "/id_back.png";
    private static final String TAG = AtyAgentCheck.class.getSimpleName();
    private TextView title, tv_id;
    private Button btn_back, btn_check;

    // 上传选择框中左边/右边
    private static final String LEFT = "left";
    private static final String RIGHT = "right";
    /**
     * Names the side (LEFT or RIGHT) that the pending camera or picker result belongs to, and is
     * read in onActivityResult and in setPicToImageView. Any value other than LEFT, including the
     * initial empty string, is handled as the back side.
     */
    private String flag = "";

    // 相机/本地
    private static final int REQUESTCODE_TAKE = 10;
    /**
     * These request codes let onActivityResult tell a camera capture (10) from a picked file (11).
     */
    private static final int REQUESTCODE_PICK = 11;
    /**
     * Set by the frame tap and read twice: once to name the camera output file, and again in
     * onActivityResult to rebuild that path. Both reads must see the same value.
     */
    private String fileName;

    /**
     * 证件照
     */
    private ImageView img_id_front, img_id_back;

    /**
     * These hold the downscaled bitmaps to upload. check refuses to submit while either is null.
     */
    private Bitmap bit_left = null, bit_right = null;
    /**
     * These hold the file extension taken after the last dot of each source path, and are passed
     * to bitmapToBase64 with the matching bitmap.
     */
    private String imgType_left, imgType_right;
    /**
     * This is the folder for camera output. Because fileName starts with "/", cache_path +
     * fileName and new File(cache_path, fileName) point to the same file.
     */
    private String cache_path = App.getInstance().getExternalFilesDir("").getAbsolutePath();

    private String filePathFront = "", filePathBack = "";
    private EditText et_real_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_agent_check);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        tv_id = (TextView) findViewById(R.id.tv_id);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_check = (Button) findViewById(R.id.btn_check);
        et_real_name = (EditText) findViewById(R.id.et_real_name);

        fl_front = (FrameLayout) findViewById(R.id.fl_front);
        fl_background = (FrameLayout) findViewById(R.id.fl_background);
        img_add_front = (ImageView) findViewById(R.id.img_add_front);
        img_add_background = (ImageView) findViewById(R.id.img_add_background);
        img_id_front = (ImageView) findViewById(R.id.Img_id_front);
        img_id_back = (ImageView) findViewById(R.id.img_id_back);

        title.setText("实名认证");
        // The ID number comes from AppPreferences, is shown here and is sent again as UserCardId.
        tv_id.setText(AppPreferences.getIdCard(this));

        btn_back.setOnClickListener(this);
        btn_check.setOnClickListener(this);
        fl_front.setOnClickListener(this);
        fl_background.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_check:
                check();
                break;
            case R.id.fl_front:
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the photo popup opens so it does not cover the
                // choices.
                imm.hideSoftInputFromWindow(et_real_name.getWindowToken(), 0);
                // The side is recorded before the popup so the later result is stored in the right
                // slot.
                flag = LEFT;
                fileName = "/front.jpg";
                showPopFormBottom(fileName);
                break;
            case R.id.fl_background:
                // 隐藏软键盘
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(et_real_name.getWindowToken(), 0);
                flag = RIGHT;
                fileName = "/back.jpg";
                showPopFormBottom(fileName);
                break;
        }
    }

    /**
     * 认证
     */
    private void check() {
        // 未输入真实姓名
        if (TextUtils.isEmpty(et_real_name.getText().toString())) {
            ToastUtils.showToast(AtyAgentCheck.this, "请输入真实姓名");
        } else if (bit_left == null || bit_right == null)
            ToastUtils.showToast(AtyAgentCheck.this, "请选择身份证照片");
        else {
            // The button is disabled and relabelled until the response or error listener restores
            // it, which blocks duplicate submissions.
            btn_check.setClickable(false);
            btn_check.setText("提交中...");
            setCardCheck();
        }
    }

    /**
     * 实名认证
     */
    private void setCardCheck() {
        JSONObject obj = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            obj.put("Func", "Agent-SetCardCheck");
            obj.put("UserId", App.getInstance().getUserId());
            obj.put("UserCardId", AppPreferences.getIdCard(this));
            obj.put("UserName", et_real_name.getText().toString());
            // Front and back are each Base64-encoded with their own extension and joined with "|",
            // front first. The result goes to encryptJsonWithDevice as its own argument, not into
            // obj.
            String UserCardPhoto = AppUtils.bitmapToBase64(bit_left, imgType_left)
                    + "|" + AppUtils.bitmapToBase64(bit_right, imgType_right);
            // If building the body throws JSONException, jsonObject stays the empty object above
            // and the request is still sent.
            jsonObject = AppUtils.encryptJsonWithDevice(obj, UserCardPhoto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleCardCheckResult(response);
            }

            private void handleCardCheckResult(JSONObject response) {
                // Success and error paths both restore the button, so the user can submit again
                // after any outcome.
                btn_check.setClickable(true);
                btn_check.setText("立即认证");
                CommonResult result = ResponseParser.parseResponse(response).toCommonResultRaw();
                // isOk "0" shows the server message and stays; "1" confirms and leaves the screen;
                // any other value only restores the button.
                if (result.getIsOk().equals("0")) {
                    ToastUtils.showToast(AtyAgentCheck.this, result.getMsg());
                } else if (result.getIsOk().equals("1")) {
                    ToastUtils.showToast(AtyAgentCheck.this, "提交成功");
                    onBackPressed();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                btn_check.setClickable(true);
                btn_check.setText("立即认证");
                ErrorHandler.handleError(error, AtyAgentCheck.this);
            }
        });
        App.getInstance().addRequest(request, TAG);
    }

    /**
     * 选择照片来源弹窗
     *
     * @param fileName 拍照保存的文件名
     */
    public void showPopFormBottom(final String fileName) {
        PhotoSourcePopup pop = new PhotoSourcePopup(AtyAgentCheck.this);
        // The popup is centred on the main_view root of this layout.
        pop.showAtLocation((View) findViewById(R.id.main_view), Gravity.CENTER, 0, 0);
        pop.setCallback(new PhotoSourcePopup.PhotoSourceCallback() {
            @Override
            public void onTakePicture() {
                //权限申请回调
                TedPermission tedPermission = new TedPermission(AtyAgentCheck.this);
                // The same three permissions are requested for both choices, and nothing starts
                // unless all are granted.
                tedPermission.setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                Uri imgUri;
                                // From API 24, the camera receives a FileProvider content URI, and
                                // the authority string must match a provider the app declares.
                                // Older versions receive a plain file URI.
                                if (Build.VERSION.SDK_INT >= 24) {
                                    imgUri = FileProvider.getUriForFile(AtyAgentCheck.this, "com.zentaria.irecruit.camera.fileprovider", new File(cache_path, fileName));
                                } else
                                    imgUri = Uri.fromFile(new File(cache_path, fileName));
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // With EXTRA_OUTPUT the camera writes the full image to that file,
                                // so onActivityResult reads the file and not the returned intent.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                                intent.putExtra("android.intent.extra.videoQuality", 0);
                                startActivityForResult(intent, REQUESTCODE_TAKE);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> arrayList) {
                                ToastUtils.showToast(AtyAgentCheck.this, "请开启相应权限");
                            }
                        }).check();

            }

            @Override
            @SuppressLint("InlinedApi")
            public void onPickPicture() {
                TedPermission tedPermission = new TedPermission(AtyAgentCheck.this);
                tedPermission.setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                // Below API 19 the picker uses ACTION_GET_CONTENT; from 19 it uses
                                // ACTION_OPEN_DOCUMENT. Both are limited to openable images.
                                if (Build.VERSION.SDK_INT < 19) {
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                } else {
                                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                                }
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/*");
                                // Crop and return-data extras are sent, but onActivityResult reads
                                // the picked image through its URI rather than any returned
                                // bitmap.
                                intent.putExtra("crop", "true");
                                intent.putExtra("aspectX", 1);
                                intent.putExtra("aspectY", 1);
                                intent.putExtra("outputX", 80);
                                intent.putExtra("outputY", 80);
                                intent.putExtra("return-data", true);
                                startActivityForResult(intent, REQUESTCODE_PICK);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> arrayList) {
                                ToastUtils.showToast(AtyAgentCheck.this, "请开启相应权限");
                            }
                        }).check();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera branch: the path is rebuilt from cache_path and fileName, and flag decides
        // whether it fills the front or the back preview.
        if (requestCode == REQUESTCODE_TAKE && resultCode == RESULT_OK) {
            if (flag.equals(LEFT)) {
                filePathFront = cache_path + fileName;
                try {
                    setPicToImageView(img_id_front, new File(filePathFront));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                filePathBack = cache_path + fileName;
                try {
                    setPicToImageView(img_id_back, new File(filePathBack));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUESTCODE_PICK
                && resultCode == RESULT_OK) {
            // Picker branch: it reads the DATA column for the chosen URI. When that is null it
            // falls back to BarcodeUtils.getPathFromUri. Any exception shows a toast asking for
            // another image, and the cursor is closed in every case.
            String path = null;
            Cursor cursor = null;
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = getContentResolver().query(data.getData(), proj,
                        null, null, null);
                // An empty cursor skips the update silently, so the previous image for that side
                // stays.
                if (cursor.moveToFirst()) {
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(column_index);
                    if (path == null) {
                        path = BarcodeUtils.getPathFromUri(getApplicationContext(), data.getData());
                    }
                    if (flag.equals(LEFT)) {
                        filePathFront = path;
                        setPicToImageView(img_id_front, new File(filePathFront));
                    } else {
                        filePathBack = path;
                        setPicToImageView(img_id_back, new File(filePathBack));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(AtyAgentCheck.this, "图片读取失败，请重新选择");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 展示到imageview上
     *
     * @param mImageView 显示图片的控件
     * @param mImageFile 图片文件
     */
    @SuppressLint("NewApi")
    private void setPicToImageView(ImageView mImageView, File mImageFile) {
        // The ImageView's laid-out size sets the preview's sample size below.
        int width = mImageView.getWidth();
        int height = mImageView.getHeight();

        int MAX_W = 720;
        int MAX_H = 720;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The upload bound defaults to 720 by 720 and is replaced by the first two entries of
        // app.getIntegerList when that list is non-empty.
        List<Integer> list = app.getIntegerList();
        if (list != null && app.getIntegerList().size() > 0) {
            MAX_W = app.getIntegerList().get(0);
            MAX_H = app.getIntegerList().get(1);
        }
        // This first decode reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mImageFile.getPath(), options);
        int bitmap_w = options.outWidth;
        int bitmap_h = options.outHeight;
        if (bitmap_w < bitmap_h) {
            // The preview sample size is based on the shorter side. For example, a 3000x4000 image
            // in a 300-wide view gives 3000/600+2 = 7. A 4000x3000 image in a 200-high view gives
            // 3000/400+2 = 9.
            options.inSampleSize = bitmap_w / (width * 2) + 2;
            options.outWidth = bitmap_w / options.inSampleSize;
            options.outHeight = bitmap_h / options.inSampleSize;
        } else {
            options.inSampleSize = bitmap_h / (height * 2) + 2;
            options.outWidth = bitmap_w / options.inSampleSize;
            options.outHeight = bitmap_h / options.inSampleSize;
        }
        options.inPurgeable = true;
        options.inJustDecodeBounds = false;
        mImageView.setImageBitmap(BitmapFactory.decodeFile(mImageFile.getPath(), options));
        // FIT_XY stretches the preview to fill the view, without keeping its aspect ratio.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);// 设置填充方式

        // The second, independent decode produces the bitmap that is kept for upload; it is not
        // the preview.
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mImageFile.getPath(), op);
        bitmap_w = op.outWidth;
        bitmap_h = op.outHeight;
        if (bitmap_w < bitmap_h) {
            // A portrait image is sampled against half of MAX_W and a landscape one against a
            // third of MAX_H. For example, 3000x4000 with MAX_W 720 gives 3000/360+1 = 9, and
            // 4000x3000 with MAX_H 720 gives 3000/240+1 = 13.
            op.inSampleSize = bitmap_w / ((MAX_W / 2)) + 1;
            op.outWidth = bitmap_w / op.inSampleSize;
            op.outHeight = bitmap_h / op.inSampleSize;
        } else {
            op.inSampleSize = bitmap_h / ((MAX_H / 3)) + 1;
            op.outWidth = bitmap_w / op.inSampleSize;
            op.outHeight = bitmap_h / op.inSampleSize;
        }
        op.inPurgeable = true;
        op.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(mImageFile.getPath(), op);
        // flag picks the slot. The extension is the text after the last dot, so ".../front.jpg"
        // gives "jpg".
        if (flag.equals(LEFT)) {
            bit_left = bitmap;
            imgType_left = mImageFile.getPath().substring(mImageFile.getPath().lastIndexOf(".") + 1, mImageFile.getPath().length());
        } else {
            bit_right = bitmap;
            imgType_right = mImageFile.getPath().substring(mImageFile.getPath().lastIndexOf(".") + 1, mImageFile.getPath().length());
        }
    }

    /**
     * 从相册选择
     */
    private void getImgLicence() {
        // This opens the media store's image picker with the same request code as the file picker,
        // so its result goes through the REQUESTCODE_PICK branch of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUESTCODE_PICK);
    }
}
