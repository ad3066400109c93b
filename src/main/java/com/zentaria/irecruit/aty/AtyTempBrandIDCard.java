/*
 * Lets the user supply front and back photos of an ID card, from the camera or the gallery, then
 * passes the local paths, the ID number and fields from the earlier lookup to AtyTempBrandPerfect.
 * startActivityFrom stores the incoming number and lookup result in static fields before
 * launching, so they outlive any one instance. A tap on either image records the wanted side in a
 * session flag on App and opens the photo-source popup. onActivityResult reads that flag back to
 * choose which ImageView to fill and which compressed copy to write. onSubmit checks that both
 * images are shown and a result exists, then forwards and finishes.
 */
package com.zentaria.irecruit.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.bean.GetTempCardInfoResult;
import com.zentaria.irecruit.utils.FileImageLoader;
import com.zentaria.irecruit.utils.PermissionHelper;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.PhotoSourcePopup;

import java.io.File;
import java.util.HashMap;

/**
 * 厂牌办理上传照片
 */

public class AtyTempBrandIDCard extends AtyBase {

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.request_front_idcard)
    ImageView request_front_idcard;
    @BindView(R.id.request_back_idcard)
    ImageView request_back_idcard;
    @BindView(R.id.submit)
    TextView submit;

    /**
     * Base directory for the files here; for example, the camera shot of the front goes to
     * cachePath + "TempBrand/_front.jpg".
     */
    private String cachePath = AppConfig.StoragePaths.CACHE_DIR;
    private String IDCARD_FRONT_PATH = null;                 //本地身份证正面照片
    private String IDCARD_BACK_PATH = null;                  //本地身份证反面照片
    /**
     * These stay empty until the first RESULT_OK in onActivityResult, which sets both at once even
     * when only one side was chosen; submit sends them as they stand.
     */
    private String IDCARD_FRONT_PATH_S = "";                 //本地身份证正面上传照片
    private String IDCARD_BACK_PATH_S = "";                  //本地身份证反面上传照片
    /**
     * Static and shared by all instances, set only by startActivityFrom and never cleared here; a
     * launch whose bundle lacks "result" keeps the previous value.
     */
    private static String idcardStr;                         //前一页面输入的身份证号
    private static GetTempCardInfoResult result = null; //前一页面获取到的一些信息
    public static final String TEMPTAG = "TempBrand/";      //缓存照片children路径

    private int flag = 1; // 提交照片标志位

    // 外部启动入口
    public static void startActivityFrom(Context from, Bundle bundle) {
        Intent intent = new Intent(from, AtyTempBrandIDCard.class);
        idcardStr = bundle.getString("idcardStr", "");
        if (bundle.getSerializable("result") != null) {
            result = (GetTempCardInfoResult) bundle.getSerializable("result");
        }
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_temp_brand_idcard);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Registered in app's activity list here and removed in onBackPressed.
        app = App.getInstance();
        app.addActivity(this);
        title.setText(getResources().getString(R.string.temp_brand_title));
        submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_submit_recommend_selector));
    }

    // 拍摄身份证正面
    @OnClick(R.id.request_front_idcard)
    void onRequestFrontIdcard() {
        // 设置标记
        App.getInstance().setSessionFlagA(true);
        // The flag set just above is true for the front side; onActivityResult reads it to route
        // the returned image, so it is set before the popup opens.
        IDCARD_FRONT_PATH = cachePath + "TempBrand/_front.jpg";
        showPopViewFromBottom(IDCARD_FRONT_PATH);
    }

    // 拍摄身份证反面
    @OnClick(R.id.request_back_idcard)
    void onRequestBackIdcard() {
        // 设置标记
        App.getInstance().setSessionFlagA(false);
        // A false flag sends the next returned image to the back-side view and paths.
        IDCARD_BACK_PATH = cachePath + "TempBrand/_back.jpg";
        showPopViewFromBottom(IDCARD_BACK_PATH);
    }

    //提交身份证
    @OnClick(R.id.submit)
    void onSubmit() {
        flag = 1;
        submitIDCard();
    }

    //返回
    @OnClick(R.id.btn_back)
    void onBack() {
        // Goes through onBackPressed so this activity is also removed from app's list.
        onBackPressed();
    }

    //提交身份证信息
    private void submitIDCard() {
        // Completeness is judged by whether each ImageView has a drawable, not by the stored
        // paths.
        if (request_front_idcard.getDrawable() == null || request_back_idcard.getDrawable() == null) {
            //请完整选择身份证的正反面
            ToastUtils.showToast(this, "您还没有完整选择身份证的正反面");
        } else if (result == null) {
            // result is null only if no launch has ever supplied one.
            ToastUtils.showToast(this, "信息已失效，请返回重新获取");
        } else {
            // 携带某一参数，进入基本信息填写页面
            HashMap<String, String> identMap = new HashMap<>();
            identMap.put("IDCARD_FRONT_PATH_S", IDCARD_FRONT_PATH_S); //正面上传照片
            identMap.put("IDCARD_BACK_PATH_S", IDCARD_BACK_PATH_S);   //反面上传照片
            identMap.put("idcardStr", idcardStr);       //身份证号
            identMap.put("empNo", result.getEmpNo());  //工号
            identMap.put("empName", result.getEmpName());  //姓名
            // Keys in identMap are read by AtyTempBrandPerfect; finishing removes this screen from
            // the back stack.
            AtyTempBrandPerfect.startActivityFrom(this, identMap);
            this.finish();
        }
    }

    /**
     * 底部弹出照片来源布局
     */
    private void showPopViewFromBottom(final String path) {
        PhotoSourcePopup photoSourcePopup = new PhotoSourcePopup(this);
        // The popup is anchored to the submit view's window and shown at the bottom.
        photoSourcePopup.showAtLocation(submit, Gravity.BOTTOM, 0, 0);
        photoSourcePopup.setCallback(new PhotoSourcePopup.PhotoSourceCallback() {
            @Override
            public void onTakePicture() {
                // From API 23 on, the camera is launched only after PermissionHelper reports a
                // grant for request code 4; older versions launch it at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    PermissionHelper.requestPermission(AtyTempBrandIDCard.this, 4, new PermissionHelper.OnPermissionGrantedListener() {

                        @Override
                        public void onPermissionGranted(int requestCode) {
                            // path is captured from the tap handler, so the photo is written to
                            // the front or back file chosen there.
                            FileImageLoader.getInstance().takePhoto(AtyTempBrandIDCard.this, path, false);
                        }
                    });
                } else {
                    FileImageLoader.getInstance().takePhoto(AtyTempBrandIDCard.this, path, false);
                }
            }

            @Override
            public void onPickPicture() {
                if (Build.VERSION.SDK_INT >= 23) {
                    PermissionHelper.requestPermission(AtyTempBrandIDCard.this, 7, new PermissionHelper.OnPermissionGrantedListener() {

                        @Override
                        public void onPermissionGranted(int requestCode) {
                            // pickPhoto gets no path; the picked file's path is read later in
                            // onActivityResult.
                            FileImageLoader.getInstance().pickPhoto(AtyTempBrandIDCard.this, false);
                        }
                    });
                } else {
                    FileImageLoader.getInstance().pickPhoto(AtyTempBrandIDCard.this, false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled capture or pick leaves the images and paths as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            IDCARD_FRONT_PATH_S = cachePath + "TempBrand/_front_s.jpg";
            IDCARD_BACK_PATH_S = cachePath + "TempBrand/_back_s.jpg";
            switch (requestCode) {
                case 40: //拍照
                    // Example: tapping the front sets the flag to true, the camera returns with
                    // code 40, so _front.jpg is shown in request_front_idcard and compressed into
                    // _front_s.jpg.
                    if (App.getInstance().isSessionFlagA()) {
                        IDCARD_FRONT_PATH = cachePath + "TempBrand/_front.jpg";
                        FileImageLoader.getInstance().displayImage(request_front_idcard, new File(IDCARD_FRONT_PATH));
                        FileImageLoader.getInstance().compressImage(new File(IDCARD_FRONT_PATH), new File(IDCARD_FRONT_PATH_S));
                    } else {
                        IDCARD_BACK_PATH = cachePath + "TempBrand/_back.jpg";
                        FileImageLoader.getInstance().displayImage(request_back_idcard, new File(IDCARD_BACK_PATH));
                        FileImageLoader.getInstance().compressImage(new File(IDCARD_BACK_PATH), new File(IDCARD_BACK_PATH_S));
                    }
                    break;
                case 41: // 从相册选取
                    // 从相册中选择了图片
                    FileImageLoader.getInstance().handlePickResult(this, data);
                    // handlePickResult processes data before getPickedImagePath is read; the
                    // gallery file's own path, not a cache path, then becomes the front or back
                    // path.
                    if (App.getInstance().isSessionFlagA()) {
                        IDCARD_FRONT_PATH = FileImageLoader.getInstance().getPickedImagePath(this);
                        FileImageLoader.getInstance().displayImage(request_front_idcard, new File(IDCARD_FRONT_PATH));
                        FileImageLoader.getInstance().compressImage(new File(IDCARD_FRONT_PATH), new File(IDCARD_FRONT_PATH_S));
                    } else {
                        IDCARD_BACK_PATH = FileImageLoader.getInstance().getPickedImagePath(this);
                        FileImageLoader.getInstance().displayImage(request_back_idcard, new File(IDCARD_BACK_PATH));
                        FileImageLoader.getInstance().compressImage(new File(IDCARD_BACK_PATH), new File(IDCARD_BACK_PATH_S));
                    }
                    break;
                // Other request codes are ignored, though both upload paths were already set
                // above.
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes this activity from app's list as it leaves.
        app.removeActivity(this);
        this.finish();
    }

}
