/*
 * Runs the feedback form, where a signed-in user picks a message type, may pick one mood icon,
 * types or dictates the message text and attaches up to three photos from the camera or the
 * gallery. Each attached photo is shown as a preview and also re-encoded, on a background thread,
 * into a cache file named for its slot. On submit, the cache files of the filled slots are
 * decoded, Base64-encoded, joined with "|" and encrypted together with the form fields into a
 * Volley POST. The three photo slots fill in order, because choosing a photo for one slot reveals
 * the next slot's row.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.VoiceInputManager;
import com.zentaria.irecruit.utils.VoiceLogger;
import com.zentaria.irecruit.view.NetworkErrorDialog;
import com.zentaria.irecruit.view.PhotoSourcePopup;
import com.zentaria.irecruit.zxing.tools.BarcodeUtils;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class: 顧客意見箱
 */
public class AtyUserAdvice extends AtyBase implements View.OnClickListener {

    /**
     * Tag under which the submit request is queued with the app's request queue.
     */
    private static final String TAG = AtyUserAdvice.class.getSimpleName();

    private Context mContext;
    private String emoji = "";// 暂存emoji 用户选择的默认不选
    private Button btn_back, btn_confirm;
    private TextView title;
    private EditText et_problem_theme, et_problem_detail;
    private String flag1 = "1";// 单选按钮选择标识，标记选择的为那个值，传入服务器
    private RadioGroup feed_radio_group;
    private ImageView emoji_radio_one, emoji_radio_two, emoji_radio_three,
            emoji_radio_four, emoji_radio_five;
    /**
     * Cache file name for photo slot one, set fresh on each tap of its add button. It is a
     * yyyyMMddHHmmss timestamp followed by the user id and ".jpg".
     */
    private String fileName1 = "";
    private String fileName2 = "";
    private String fileName3 = "";
    private RelativeLayout rl_03, rl_02;

    /**
     * True once slot one holds a chosen photo. Only flagged slots are read back from the cache
     * when the form is sent.
     */
    private boolean fileFlag1 = false;
    private boolean fileFlag2 = false;
    private boolean fileFlag3 = false;
    private int flag = 1;
    private ImageView img_add_one, img_add_two, img_add_three;
    /**
     * Directory that holds the camera output and the re-encoded upload copies. It is joined to the
     * file names by plain string concatenation.
     */
    private String cache_path = "";

    private String filePathFront = "";

    private String diviceId = "";
    private String empNo = "";

    private String urlPic = "";
    private ProgressDialog progressDialog;
    VoiceInputManager speechRecognizerUtil;
    private ImageView iv_voice_record;
    /**
     * The five mood icons, kept together so that selecting one can reset the other four.
     */
    private List<ImageView> Emojis;

    private String site;

    private String picSlot = "0"; // 默认0,没有上传图片 ，1代表一号图片，2代表二号图片，3代表三号图片
    private boolean fromGallery = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_custom_feedback);
        app = App.getInstance();
        app.addActivity(this);
        initView();


        speechRecognizerUtil = VoiceInputManager.getInstance();
        // The recognizer is set up before its listener is attached, and the listener stays in
        // place until onDestroy releases the manager.
        speechRecognizerUtil.init2(AtyUserAdvice.this);
        // 设置语音识别结果监听器
        speechRecognizerUtil.setResultListener(new VoiceInputManager.OnResultListener() {
            @Override
            public void onTextResult(String text) {
                // Dictated text is appended to whatever is already in the detail box rather than
                // replacing it. The cursor is then moved to the end so the next result continues
                // from there.
                String builder = et_problem_detail.getText().toString();
                builder += text;
                et_problem_detail.setText(builder);
                et_problem_detail.setSelection(builder.length());
            }
        });
    }

    private void initView() {
        mContext = this;
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        et_problem_theme = (EditText) findViewById(R.id.et_problem_theme);
        et_problem_detail = (EditText) findViewById(R.id.et_problem_detail);
        feed_radio_group = (RadioGroup) findViewById(R.id.feed_radio_group);
        emoji_radio_one = (ImageView) findViewById(R.id.emoji_radio_one);
        emoji_radio_two = (ImageView) findViewById(R.id.emoji_radio_two);
        emoji_radio_three = (ImageView) findViewById(R.id.emoji_radio_three);
        emoji_radio_four = (ImageView) findViewById(R.id.emoji_radio_four);
        emoji_radio_five = (ImageView) findViewById(R.id.emoji_radio_five);
        img_add_one = (ImageView) findViewById(R.id.img_add_one);
        img_add_two = (ImageView) findViewById(R.id.img_add_two);
        img_add_three = (ImageView) findViewById(R.id.img_add_three);
        rl_03 = (RelativeLayout) findViewById(R.id.rl_03);
        rl_02 = (RelativeLayout) findViewById(R.id.rl_02);

        iv_voice_record = (ImageView) findViewById(R.id.iv_voice_record);
        iv_voice_record.setOnClickListener(this);

        rl_02.setVisibility(View.GONE);
        rl_03.setVisibility(View.GONE);

        // Resolved once here and reused for every camera capture and every compressed copy.
        cache_path = AppConfig.StoragePaths.CACHE_DIR;

        try {
            // If encryption throws, the stack trace is printed and the fields keep their empty
            // defaults.
            diviceId = AppUtils.getEncryptedImei(this);
            empNo = AesCrypto.encrypt(App.getInstance().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        initEmojiView();
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent. JSONObject.put with a null value
        // drops the key, so "Site" is then left out of the request.
        site = intent.getStringExtra("site");
        feed_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int checkId) {
                // Radio ids map to the type codes "1" to "4". Any other id leaves the previous
                // code in place, so the default stays "1" until a button is checked.
                switch (checkId) {
                    case R.id.feed_radio_one:
                        flag1 = "1";
                        break;
                    case R.id.feed_radio_two:
                        flag1 = "2";
                        break;
                    case R.id.feed_radio_three:
                        flag1 = "3";
                        break;
                    case R.id.feed_radio_four:
                        flag1 = "4";
                        break;
                    default:
                        break;
                }
            }
        });

        btn_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        emoji_radio_one.setOnClickListener(this);
        emoji_radio_two.setOnClickListener(this);
        emoji_radio_three.setOnClickListener(this);
        emoji_radio_four.setOnClickListener(this);
        emoji_radio_five.setOnClickListener(this);
        img_add_one.setOnClickListener(this);
        img_add_two.setOnClickListener(this);
        img_add_three.setOnClickListener(this);
        title.setText("在线留言");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.iv_voice_record:
                // Microphone permission is checked on every tap. Dictation starts and a usage log
                // is sent only after the permission is granted; a denial only shows a toast.
                TedPermission permission = new TedPermission(this);
                permission.setPermissions("android.permission.RECORD_AUDIO").setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        //语音听写
                        speechRecognizerUtil.startListening();
                        VoiceLogger.sendVoiceLog(AtyUserAdvice.this, "5022", "2");
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniePermissions) {
                        ToastUtils.showToast(AtyUserAdvice.this, "请开启相应权限");
                    }
                }).check();
                break;
            case R.id.emoji_radio_one:
                emoji = "[smile]";
                emojiScale(v);
                break;
            case R.id.emoji_radio_two:
                emoji = "[angry]";
                emojiScale(v);
                break;
            case R.id.emoji_radio_three:
                emoji = "[crazy]";
                emojiScale(v);
                break;
            case R.id.emoji_radio_four:
                emoji = "[distrust]";
                emojiScale(v);
                break;
            case R.id.emoji_radio_five:
                emoji = "[crying]";
                emojiScale(v);
                break;
            case R.id.img_add_one:
                // A new time-stamped name is made on every tap, so retaking a photo writes a new
                // cache file. Slot number and request code 10 go together here, just as 11 and 12
                // do for slots two and three.
                fileName1 = DateUtil.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyyMMddHHmmss")
                        + App.getInstance().getUserId() + ".jpg";
                picSlot = "1";
                fromGallery = false;
                showPopFormBottom(fileName1, 10);
                break;
            case R.id.img_add_two:
                fileName2 = DateUtil.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyyMMddHHmmss")
                        + App.getInstance().getUserId() + ".jpg";
                picSlot = "2";
                fromGallery = false;
                showPopFormBottom(fileName2, 11);
                break;
            case R.id.img_add_three:
                fileName3 = DateUtil.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyyMMddHHmmss")
                        + App.getInstance().getUserId() + ".jpg";
                picSlot = "3";
                fromGallery = false;
                showPopFormBottom(fileName3, 12);
                break;
            case R.id.btn_confirm:
                feedBack();
                break;
            default:
                break;
        }
    }


    // ////////emoji选中改变//////////

    private void initEmojiView() {
        // List order matches the icons' order on screen. Each tag starts as 0, meaning not
        // selected.
        Emojis = new ArrayList<>();
        Emojis.add(emoji_radio_one);
        Emojis.add(emoji_radio_two);
        Emojis.add(emoji_radio_three);
        Emojis.add(emoji_radio_four);
        Emojis.add(emoji_radio_five);

        emoji_radio_one.setTag(0);
        emoji_radio_two.setTag(0);
        emoji_radio_three.setTag(0);
        emoji_radio_four.setTag(0);
        emoji_radio_five.setTag(0);
    }

    @SuppressLint("NewApi")
    private void emojiScale(View v) {
        // Tags were set as Integer 0 or 1 in initEmojiView, so equals(1) compares against a boxed
        // Integer.
        if (v.getTag().equals(1)) {
            v.setScaleX(1f);
            v.setScaleY(1f);
            v.setTag(0);
        } else {
            v.setScaleX(1.5f);
            v.setScaleY(1.5f);
            v.setTag(1);
        }
        //把其他emoji重置选中状态
        for (int i = 0; i < Emojis.size(); i++) {
            if (!Emojis.get(i).equals(v)) {
                Emojis.get(i).setTag(0);
                Emojis.get(i).setScaleX(1f);
                Emojis.get(i).setScaleY(1f);
            }
        }
        //判断当前选中的emoji数量
        Boolean emotion = false;
        // At most one icon can still be tagged 1 here, so this loop only decides whether any
        // selection remains.
        for (int i = 0; i < Emojis.size(); i++) {
            if (Emojis.get(i).getTag().equals(1)) {
                emotion = true;
            }
        }
        if (!emotion) {
            emoji = "";
        }
    }

    @SuppressLint("NewApi")
    private void resetEmoji() {
        for (int i = 0; i < Emojis.size(); i++) {
            if (Emojis.get(i).getTag().equals(1)) {
                Emojis.get(i).setScaleX(1f);
                Emojis.get(i).setScaleY(1f);
            }
        }
        emoji = "";
    }

    private void feedBack() {
        if (!AppPreferences.isLogin(mContext)) {
            Intent intent = new Intent(mContext, AtyLoginSelect.class);
            startActivity(intent);
        } else {
            // Apostrophes are removed and the text is trimmed only for the checks. A detail made
            // of nothing but spaces and apostrophes counts as empty and is rejected.
            String feed_theme = et_problem_theme.getText().toString().replace("'", "").trim();
            String feed_detail = et_problem_detail.getText().toString().replace("'", "").trim();
            if (TextUtils.isEmpty(feed_detail)) {
                Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
            } else {
                // The button is disabled before the network check to block repeated submits. Every
                // exit path turns it back on: the offline dialog here, and the response or error
                // listeners after a request.
                btn_confirm.setClickable(false);
                if (!getNetworkstate()) {
                    new NetworkErrorDialog(mContext).show();
                    btn_confirm.setClickable(true);
                } else {
                    initDataPic();
                }
            }
        }
    }

    private void initDataPic() {
        // Only flagged slots are decoded, in slot order, from their cache files. A file that
        // cannot be decoded gives a null entry, which submitUserAdvice skips.
        List<Bitmap> list = new ArrayList<Bitmap>();
        if (fileFlag1) {
            Bitmap bitmap = BitmapFactory.decodeFile(cache_path + fileName1);
            list.add(bitmap);
        }
        if (fileFlag2) {
            Bitmap bitmap = BitmapFactory.decodeFile(cache_path + fileName2);
            list.add(bitmap);
        }
        if (fileFlag3) {
            Bitmap bitmap = BitmapFactory.decodeFile(cache_path + fileName3);
            list.add(bitmap);
        }
        submitUserAdvice(list);
    }

    private void submitUserAdvice(final List<Bitmap> bitmaps) {
        JSONObject data = new JSONObject();
        JSONObject jsonRequest = null;

        try {
            // The request carries the user id, the type code from the radio group, the site and
            // the trimmed detail text; the images go separately to the encryption helper.
            data.put("Func", "Message-InsertMess");
            data.put("AccountNo", app.getUserId());
            data.put("ContentType", flag1);
            data.put("Site", site);
            data.put("Content", et_problem_detail.getText().toString().trim());

            StringBuilder imageSB = new StringBuilder("");
            // Each decoded image is Base64-encoded as jpg and followed by "|". Example: two images
            // A and B build "A|B|", and the trailing separator is removed below to give "A|B".
            for (Bitmap bitmap : bitmaps) {
                if (bitmap == null)
                    continue;
                imageSB.append(AppUtils.bitmapToBase64(bitmap, "jpg"));
                imageSB.append("|");
            }
            // When every bitmap was null the builder stays empty, so nothing is deleted and an
            // empty image string is sent.
            if (bitmaps.size() > 0 && imageSB.toString().length() > 0) {// 最后一张图片多余一个|符号，要删除
                imageSB.deleteCharAt(imageSB.toString().length() - 1);
            }

            jsonRequest = AppUtils.encryptJsonWithDevice(data, imageSB.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.iRecruitApiUrl, jsonRequest, new Response.Listener<JSONObject>() {

            // The dialog is hidden and the button re-enabled before parsing, so the form is usable
            // again whatever the outcome.
            public void onResponse(JSONObject obj) {
                hideProgressDialog();
                btn_confirm.setClickable(true);
                obj = ResponseParser.parseResponse(obj).getJson();

                CommonResult commResult = parseResult(obj);

                if (commResult != null) {
                    // "1" in IsOK means success. Any other value shows the server's Msg text, and
                    // a result that could not be parsed shows a generic failure toast.
                    if ("1".equals(commResult.getIsOk())) {
                        Toast.makeText(AtyUserAdvice.this, "提交成功", Toast.LENGTH_SHORT).show();
                        bitmaps.clear();
                        // After a successful submission the form is partly reset. The rows are made
                        // INVISIBLE rather than GONE, so they keep their space.
                        et_problem_detail.setText("");
                        rl_02.setVisibility(View.INVISIBLE);
                        rl_03.setVisibility(View.INVISIBLE);
                        img_add_one.setImageResource(R.drawable.btn_add);
                        fileFlag1 = false;
                        fileFlag2 = false;
                        fileFlag3 = false;
                        fileName1 = "";
                        fileName2 = "";
                        fileName3 = "";
                    } else {
                        Toast.makeText(AtyUserAdvice.this, commResult.getMsg(),
                                Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(AtyUserAdvice.this, "提交失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                btn_confirm.setClickable(true);
                ErrorHandler.handleError(error, AtyUserAdvice.this);
            }
        });
        // The dialog is shown only after the request is fully built, just before it is queued.
        showProgressDialog();
        app.addRequest(jsonObjectRequest, TAG);
    }

    /**
     * Returns null when the response is null or lacks either "IsOK" or "Msg". Otherwise it returns
     * both fields as strings.
     */
    private CommonResult parseResult(JSONObject obj) {
        CommonResult commResult = null;

        if (obj != null) {
            commResult = new CommonResult();
            try {
                commResult.setIsOk(obj.getString("IsOK"));
                commResult.setMsg(obj.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
                commResult = null;
            }
        }

        return commResult;
    }

    /**
     * Creates the dialog lazily on first use and reuses it, skipping show when it is already
     * visible.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Opens the photo source chooser centred on the main view. The file name and request code
     * belong to the tapped slot and are used only by the camera path.
     */
    public void showPopFormBottom(final String fileName, final int requestCode) {
        final PhotoSourcePopup pop = new PhotoSourcePopup(this);
        pop.showAtLocation((View) this.findViewById(R.id.main_view), Gravity.CENTER, 0, 0);
        pop.setCallback(new PhotoSourcePopup.PhotoSourceCallback() {
            @Override
            public void onTakePicture() {
                // An existing file of the same name is deleted and an empty one is created, so the
                // camera writes into a fresh file at that path.
                File out = new File(cache_path, fileName);
                try {
                    if (out.exists()) {
                        out.delete();
                    }
                    out.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                Uri file = android.os.Build.VERSION.SDK_INT < 24 ? Uri.fromFile(out) : FileProvider.getUriForFile(AtyUserAdvice.this, "com.zentaria.irecruit.camera.fileprovider", out);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, file); // 传递路径
                startActivityForResult(intent, requestCode);
            }

            @SuppressLint("InlinedApi")
            @Override
            public void onPickPicture() {
                // Every gallery pick uses request code 14. The target slot is recovered from
                // picSlot, which the add-button tap has already set.
                fromGallery = true;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra("crop", "true");
                // aspectX aspectY是宽高的比例
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                // outputX,outputY 是剪裁图片的宽高
                intent.putExtra("outputX", 80);
                intent.putExtra("outputY", 80);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 14);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 10, 11 and 12 are camera results for slots one to three; the photo is
        // already at cache_path plus that slot's file name. Filling slot one reveals row two, and
        // slot two reveals row three. Slot three reveals nothing further.
        if (requestCode == 10
                && resultCode == Activity.RESULT_OK) {
            fileFlag1 = true;
            rl_02.setVisibility(View.VISIBLE);
            filePathFront = cache_path + fileName1;
            // Any failure while decoding or showing the preview is caught and ignored, but the
            // slot stays flagged.
            try {
                setPicToImageView(img_add_one, new File(filePathFront));
            } catch (Exception e) {
            }
        } else if (requestCode == 11
                && resultCode == Activity.RESULT_OK) {
            fileFlag2 = true;
            rl_03.setVisibility(View.VISIBLE);
            filePathFront = cache_path + fileName2;
            try {
                setPicToImageView(img_add_two, new File(filePathFront));
            } catch (Exception e) {
            }
        } else if (requestCode == 12
                && resultCode == Activity.RESULT_OK) {
            fileFlag3 = true;
            filePathFront = cache_path + fileName3;
            try {
                setPicToImageView(img_add_three, new File(filePathFront));
            } catch (Exception e) {
            }
        } else if (requestCode == 14 && resultCode == RESULT_OK) {
            Cursor cursor = null;
            try {
                String path = null;
                String[] proj = {MediaStore.Images.Media.DATA};
                // Resolves the picked Uri to a file path through the DATA column, falling back to
                // the barcode helper's Uri resolver when the column is null. Any exception,
                // including one on a null cursor, is caught silently, and the cursor is closed in
                // finally.
                cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(column_index);

                    if (path == null) {
                        path = BarcodeUtils.getPathFromUri(getApplicationContext(), data.getData());
                    }
                    // The picked file is previewed from its own path. setPicToImageView then
                    // writes its compressed copy to the slot's cache name, which is the file
                    // submission reads later.
                    if (picSlot.equals("1")) {
                        fileFlag1 = true;
                        filePathFront = path;
                        rl_02.setVisibility(View.VISIBLE);
                        setPicToImageView(img_add_one, new File(filePathFront));
                    } else if (picSlot.equals("2")) {
                        fileFlag2 = true;
                        filePathFront = path;
                        rl_03.setVisibility(View.VISIBLE);
                        setPicToImageView(img_add_two, new File(filePathFront));
                    } else if (picSlot.equals("3")) {
                        fileFlag3 = true;
                        filePathFront = path;
                        setPicToImageView(img_add_three, new File(filePathFront));
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
    }

    @SuppressLint("NewApi")
    private void setPicToImageView(ImageView view, File pictureFile) {
        int widthImageView = view.getWidth();// 获取View的实际宽高值 px
        int heightImageView = view.getHeight();// 获取View的实际宽高值 px
        BitmapFactory.Options opts = new BitmapFactory.Options();// bitmap属性
        int imgWidth = 0;
        int imgHeight = 0;
        // Upload sizing uses the first two entries of the app's integer list as width and height,
        // or 720 by 1080 when the list is null or empty.
        if (app.getIntegerList() != null && app.getIntegerList().size() > 0) {
            imgWidth = app.getIntegerList().get(0);
            imgHeight = app.getIntegerList().get(1);

        } else {
            imgWidth = 720;
            imgHeight = 1080;
        }

        opts.inJustDecodeBounds = true;// 先读取属性
        Bitmap bitmapFlas = BitmapFactory.decodeFile(pictureFile.getPath(), opts);

        int srcWidth = opts.outWidth;// 获取图片的原始宽度 px
        int srcHeight = opts.outHeight;// 获取图片原始高度 px

        // Portrait images scale by width, while landscape and square images scale by height. The
        // division is integer division. Example: a 3000 by 4000 photo in a 240 px wide view gives
        // 3000 / 480 = 6, so inSampleSize is 8. A view that has not been laid out yet reports
        // width 0.
        if (srcWidth < srcHeight) {
            /**
             * 竖向的图片，按宽计算缩放比例
             * */
            // 缩放比例
            double ratio = srcWidth / (widthImageView * 2);
            // 设置缩放比例
            opts.inSampleSize = (int) ratio + 2;
        } else {
            /**
             * 横向的图片，按高计算缩放比例
             * */
            // 缩放比例
            double ratio = srcHeight / (heightImageView * 2);
            // 设置缩放比例
            opts.inSampleSize = (int) ratio + 2;

        }

        opts.outWidth = srcWidth / opts.inSampleSize;// 设置输出bitmap的宽度
        opts.outHeight = srcHeight / opts.inSampleSize;// 设置输出bitmap的高度

        opts.inPurgeable = true;
        opts.inJustDecodeBounds = false;
        bitmapFlas = BitmapFactory.decodeFile(pictureFile.getPath(), opts);
        view.setImageBitmap(bitmapFlas);
        view.setScaleType(ImageView.ScaleType.FIT_XY);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pictureFile.getPath(), options);
        int srcWidth1 = options.outWidth;// 获取图片的原始宽度 px
        int srcHeight1 = options.outHeight;// 获取图片原始高度 px
        // Example with the default 720 width: a 3000 by 4000 photo gives 3000 / 360 = 8, so
        // inSampleSize is 9, which the decoder rounds down to the power of two 8. A landscape
        // photo 3000 px high with height 1080 gives 3000 / 360 = 8 as well.
        if (srcWidth1 < srcHeight1) {
            /**
             * 竖向的图片，按宽计算缩放比例
             * */
            // 去缩放宽，设置成imgWidth的一半
            // 缩放比例
            double ratio1 = srcWidth1 / (imgWidth / 2);
            // 设置缩放比例
            options.inSampleSize = (int) ratio1 + 1;
        } else {
            /**
             * 横向的图片，按高计算缩放比例
             * */
            // 去缩放高，设置与imgHeight的1/3
            // 缩放比例
            double ratio1 = srcHeight1 / (imgHeight / 3);
            // 设置缩放比例
            options.inSampleSize = (int) ratio1 + 1;

        }
        options.outWidth = srcWidth1 / options.inSampleSize;// 设置输出bitmap的宽度
        options.outHeight = srcHeight1 / options.inSampleSize;// 设置输出bitmap的高度

        options.inPurgeable = true;
        options.inJustDecodeBounds = false;
        final Bitmap bitmap = BitmapFactory.decodeFile(pictureFile.getPath(), options);
        // 后台保存压缩后的图片
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (picSlot.equals("1")) {
                        AppUtils.saveBitmap(bitmap, cache_path + fileName1);
                    } else if (picSlot.equals("2")) {
                        AppUtils.saveBitmap(bitmap, cache_path + fileName2);
                    } else if (picSlot.equals("3")) {
                        AppUtils.saveBitmap(bitmap, cache_path + fileName3);
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }

            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // The activity is removed from the app's activity list before finish, so the list does not
        // keep a reference to a closed screen.
        super.onBackPressed();
        app.removeActivity(this);
        finish();
    }

    @Override
    protected void onPause() {
        // Pausing and resuming are forwarded to the voice manager so recognition follows the
        // activity's lifecycle.
        speechRecognizerUtil.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        speechRecognizerUtil.onResume();
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // Releases the shared recognizer before the activity is destroyed.
        speechRecognizerUtil.destroy();
        super.onDestroy();
    }

}
