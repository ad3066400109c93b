/*
 * Collects a one-inch photo and a phone number, adds the ID-card image paths and card string from
 * a map supplied at launch, and posts them as one encrypted request. The static idCardMap is
 * filled by startActivityFrom and read in initData. onPhoto fixes the capture path before the
 * photo popup opens, and onActivityResult shows the chosen image and writes a compressed copy to
 * INCH_PHOTO_PATH_S. onSubmit validates the inputs, and uploadInfo reads the three compressed
 * files, joins them into one payload and sends it. A success response opens AtyTempBrandResult and
 * closes this screen, and a failure shows a toast.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.bean.GetTempCardInfoResult;
import com.zentaria.irecruit.bean.SubmitIDCardImgsResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.FileImageLoader;
import com.zentaria.irecruit.utils.PermissionHelper;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.PhotoSourcePopup;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyTempBrandPerfect extends AtyBase {

    /**
     * Tag under which uploadInfo registers its request with app.
     */
    private final String TAG = AtyTempBrandPerfect.class.getSimpleName();

    /**
     * Base directory; every photo path below is this value plus "TempBrand/...".
     */
    private String cachePath = AppConfig.StoragePaths.CACHE_DIR;
    /**
     * Full-size photo path, set in onPhoto and replaced in onActivityResult by the path of a
     * picked gallery image.
     */
    private String INCH_PHOTO_PATH = null;
    /**
     * The _S paths name compressed files. The two ID-card paths and idcardStr come from idCardMap
     * in initData, while INCH_PHOTO_PATH_S is set only in onActivityResult after an OK result.
     */
    private String IDCARD_FRONT_PATH_S, IDCARD_BACK_PATH_S, INCH_PHOTO_PATH_S, idcardStr;

    /**
     * Filled in initData. If getEncryptedImei throws, the catch block is reached before empNo is
     * assigned, so empNo stays null too.
     */
    private String diviceId, empNo;
    /**
     * Static, so it outlives a single instance. initData reads the intent only while this is null,
     * so a map already stored is kept until startActivityFrom stores another.
     */
    private static HashMap idCardMap;
    private int flag = 1;
    private String urlPic = "";
    private ProgressDialog progressDialog;
    private Context context;

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.iv_self_photo)
    ImageView iv_self_photo;
    @BindView(R.id.et_phone_number)
    EditText et_phone_number;
    @BindView(R.id.submit)
    TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_temp_brand_perfect);
        ButterKnife.bind(this);
        context = this;
        initView();
        initData();
    }

    private void initData() {
        // Failures are only printed, so the screen still opens without these values.
        try {
            diviceId = AppUtils.getEncryptedImei(this);
            empNo = AesCrypto.encrypt(App.getInstance().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (idCardMap == null) {
            idCardMap = (HashMap) getIntent().getSerializableExtra("idCardMap");
        }
        // idCardMap must be non-null by now; if neither the static field nor the intent extra held
        // a map, these get calls throw NullPointerException.
        IDCARD_FRONT_PATH_S = (String) idCardMap.get("IDCARD_FRONT_PATH_S");
        IDCARD_BACK_PATH_S = (String) idCardMap.get("IDCARD_BACK_PATH_S");
        idcardStr = (String) idCardMap.get("idcardStr");
    }

    /**
     * Non-null only while the loading dialog is on screen; showDialog, hideDialog and the dismiss
     * listener keep it that way.
     */
    ProgressDialog pDialog;

    /**
     * Sets the static map before startActivity, because the new instance reads it in initData and
     * falls back to the intent only when the static map is null.
     */
    public static void startActivityFrom(Context context, HashMap idCardMap) {
        Intent intent = new Intent(context, AtyTempBrandPerfect.class);
        intent.putExtra("idCardMap", idCardMap);
        AtyTempBrandPerfect.idCardMap = (HashMap) intent.getSerializableExtra("idCardMap");
        context.startActivity(intent);
    }

    private void initView() {
        title.setText(getResources().getString(R.string.temp_brand_title));
        submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_submit_recommend_selector));
        // The phone field always starts empty.
        et_phone_number.setText("");
    }

    @OnClick(R.id.btn_back)
    void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.iv_self_photo)
    void onPhoto() {
        // Fixed file name, so each new camera capture overwrites the previous one at this path.
        INCH_PHOTO_PATH = cachePath + "TempBrand/_inch_photo.jpg";
        showPopViewFromBottom(INCH_PHOTO_PATH);
    }

    /**
     * matches() must cover the whole input: a "1" followed by exactly ten digits, 11 characters in
     * all. "12345678901" passes; "2345678901" and "1234567890" fail.
     */
    private boolean isPhone(String mobiles) {
        Pattern p = Pattern.compile("1[0-9]{10}");
        Matcher m = p.matcher(mobiles);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    @OnClick(R.id.submit)
    void onSubmit() {
        // Checks run in order and only the first failure shows a toast. isPhone sees the untrimmed
        // text, so leading or trailing spaces fail the format check.
        if (iv_self_photo.getDrawable() == null) {
            ToastUtils.showToast(this, "您还没有上传一寸照");
        } else if (TextUtils.isEmpty(et_phone_number.getText().toString())) {
            ToastUtils.showToastRes(this, R.string.activity_contacts_tel);
        }else if (!isPhone(et_phone_number.getText().toString())) {
            ToastUtils.showToast(this, "请输入正确的手机号码");
        }else {
            uploadInfo();
        }
    }

    private void uploadInfo() {
        // BitmapFactory.decodeFile returns null when a file cannot be decoded, and the result is
        // passed on to the Base64 encoder as is.
        Bitmap bitmap_front = BitmapFactory.decodeFile(IDCARD_FRONT_PATH_S);
        Bitmap bitmap_back = BitmapFactory.decodeFile(IDCARD_BACK_PATH_S);
        Bitmap bitmap_photo = BitmapFactory.decodeFile(INCH_PHOTO_PATH_S);

        String encodedStr_front = AppUtils.bitmapToJpegBase64(bitmap_front);
        String encodedStr_back = AppUtils.bitmapToJpegBase64(bitmap_back);
        String encodedStr_photo = AppUtils.bitmapToJpegBase64(bitmap_photo);
        // front, back and one-inch photo joined by "|"
        String encodedStr = encodedStr_front + "|" + encodedStr_back + "|" + encodedStr_photo;
        // The dialog is shown before the request is built, and both the success and error
        // listeners hide it again.
        showDialog();
        JSONObject jsonObject = new JSONObject();
        JSONObject innerObject = new JSONObject();
        try {
            innerObject.put("IdCard", idcardStr);
            innerObject.put("Tel", et_phone_number.getText().toString().trim());
            // EmpNo and UserName come from the launch map's "empNo" and "empName" keys, not from
            // the empNo field set in initData.
            innerObject.put("EmpNo", idCardMap.get("empNo"));
            innerObject.put("UserName", idCardMap.get("empName"));
            innerObject.put("Func", "TempCard-SubmitCard");
            // If a put throws JSONException, jsonObject keeps the empty object created above and
            // that empty object is still posted.
            jsonObject = AppUtils.encryptJsonWithDevice(innerObject, encodedStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideDialog();
                        SubmitIDCardImgsResult result = ResponseParser.parseResponse(response).toSubmitIDCardImgsResult();
                        if (result != null) {
                            String isOk = result.getIsOk();
                            // An isOk of "1" leads to AtyTempBrandResult with a result carrying
                            // only isOk and msg. Because "1" equals that screen's BRAND_CHECKING,
                            // it shows the checking section with this message.
                            switch (isOk) {
                                case "1"://成功
                                    Bundle bundle = new Bundle();
                                    GetTempCardInfoResult cardInfoResult = new GetTempCardInfoResult();
                                    cardInfoResult.setIsOk(result.getIsOk());
                                    cardInfoResult.setMsg(result.getMsg());
                                    bundle.putSerializable("result", cardInfoResult);
                                    AtyTempBrandResult.startActivityFrom(context, bundle);
                                    // Finishing here means Back from the result screen does not
                                    // return to this form.
                                    finish();
                                    break;
                                default://失败
                                    ToastUtils.showToast(context, result.getMsg());
                                    break;
                            }
                        } else {
                            ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                ErrorHandler.handleError(error, context);
            }
        });
        // app comes from AtyBase; the request is queued under TAG.
        app.addRequest(jsonObjectRequest, TAG);
    }

    /**
     * The popup is anchored to the bottom of the window via submit. From API 23 (Marshmallow), the
     * camera or gallery opens only inside the permission-granted callback; on older versions it
     * opens at once. photoPath is used only for the camera; the gallery path is read later in
     * onActivityResult.
     */
    private void showPopViewFromBottom(final String photoPath) {
        PhotoSourcePopup popup = new PhotoSourcePopup(this);
        popup.showAtLocation(submit, Gravity.BOTTOM, 0, 0);
        popup.setCallback(new PhotoSourcePopup.PhotoSourceCallback() {
            @Override
            public void onTakePicture() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    PermissionHelper.requestPermission(AtyTempBrandPerfect.this, 4, new PermissionHelper.OnPermissionGrantedListener() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            FileImageLoader.getInstance().openCamera(AtyTempBrandPerfect.this, photoPath, false);
                        }
                    });
                else
                    FileImageLoader.getInstance().openCamera(AtyTempBrandPerfect.this, photoPath, false);
            }

            @Override
            public void onPickPicture() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    PermissionHelper.requestPermission(AtyTempBrandPerfect.this, 7, new PermissionHelper.OnPermissionGrantedListener() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            FileImageLoader.getInstance().openGallery(AtyTempBrandPerfect.this, false);
                        }
                    });
                else
                    FileImageLoader.getInstance().openGallery(AtyTempBrandPerfect.this, false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results change nothing. INCH_PHOTO_PATH_S is assigned on every OK result,
        // whatever the request code.
        if (resultCode == RESULT_OK) {
            INCH_PHOTO_PATH_S = cachePath + "TempBrand/_inch_photo_s.jpg";
            switch (requestCode) {
                case 40:
                    // Request code 40 shows the file at the fixed INCH_PHOTO_PATH from onPhoto,
                    // then compresses it into INCH_PHOTO_PATH_S, the file uploadInfo reads.
                    FileImageLoader.getInstance().loadImage(iv_self_photo, new File(INCH_PHOTO_PATH));
                    FileImageLoader.getInstance().compressImage(new File(INCH_PHOTO_PATH), new File(INCH_PHOTO_PATH_S));
                    break;
                case 41:
                    FileImageLoader.getInstance().handleGalleryResult(AtyTempBrandPerfect.this, data);
                    // Request code 41 first lets FileImageLoader handle the returned intent. It
                    // then replaces INCH_PHOTO_PATH with the picked image path before the same
                    // display and compression steps.
                    INCH_PHOTO_PATH = FileImageLoader.getInstance().getPickedImagePath(AtyTempBrandPerfect.this);
                    FileImageLoader.getInstance().loadImage(iv_self_photo, new File(INCH_PHOTO_PATH));
                    FileImageLoader.getInstance().compressImage(new File(INCH_PHOTO_PATH), new File(INCH_PHOTO_PATH_S));
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back button's onBack also goes through here, so both ways out remove this activity
        // from app's list.
        app.removeActivity(this);
        finish();
    }

    private void showDialog() {
        // The null check keeps repeated calls from stacking a second dialog. The dismiss listener
        // clears the field when the dialog is closed any other way, so the next call can create a
        // new one.
        if (pDialog == null) {
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pDialog = null;
                }
            });
        }
    }

    private void hideDialog() {
        // Sets the field to null right after dismiss, so it is already null if the dismiss
        // listener runs as well.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
