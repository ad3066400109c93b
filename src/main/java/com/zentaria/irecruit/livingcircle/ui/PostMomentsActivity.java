/*
 * Lets the user write a title and text, attach photos from the camera or a picker, and submit
 * everything as one post. Each photo's file path is appended to bitmapUrls in onActivityResult,
 * and the grid adapter shows that same list. A click on the cell one past the last photo opens the
 * photo-source popup. publish checks the text, Base64-encodes each photo, joins the photos with
 * '|' and sends them with the post fields in one Volley POST; a successful reply clears the form.
 * takePhoto must set photoPath before the camera starts, because onActivityResult reads it back
 * for request code 1.
 */
package com.zentaria.irecruit.livingcircle.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.frg.FrgFullImage;
import com.zentaria.irecruit.livingcircle.adapter.PhotoGridAdapter;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.BitmapUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.FileUtil;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.PhotoSourcePopup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostMomentsActivity extends AtyBase {
    private static final String TAG = "PostMomentsActivity";
    /**
     * Directory that takePhoto writes camera shots into.
     */
    private String cache_path = AppConfig.StoragePaths.CACHE_DIR;
    /**
     * Local file paths of the chosen photos, in the order they were added. The same list instance
     * is handed to PhotoGridAdapter, so any change here appears in the grid after
     * notifyDataSetChanged.
     */
    private List<String> bitmapUrls;

    private EditText et_inform_title;
    private EditText et_inform_content;
    private RecyclerView rv_photos;
    private PhotoGridAdapter adapter;

    private PhotoSourcePopup popWindow;

    private Context context;
    private TextView tv_publish;
    private ProgressDialog progressDialog;
    /**
     * Path of the latest photo: set by takePhoto before the camera launches, and overwritten with
     * the converted path when a picked image returns.
     */
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_publish);
        initWidget();
    }

    private void initWidget() {
        context = this;
        et_inform_title = (EditText) findViewById(R.id.et_inform_title);
        et_inform_content = (EditText) findViewById(R.id.et_inform_content);
        rv_photos = (RecyclerView) findViewById(R.id.rv_photos);
        // The header's tv_suspend view is reused as the publish button, relabelled and made
        // visible.
        tv_publish = (TextView) findViewById(R.id.tv_suspend);
        tv_publish.setText("发布");
        tv_publish.setVisibility(View.VISIBLE);
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publish();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Four columns, scrolling vertically.
        rv_photos.setLayoutManager(new GridLayoutManager(context, 4,
                LinearLayoutManager.VERTICAL, false));
        bitmapUrls = new ArrayList<>();
        adapter = new PhotoGridAdapter(this, bitmapUrls);
        adapter.setListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to the list size is the extra cell after the last photo. With 3
                // photos, position 3 opens the source popup and positions 0 to 2 open that photo
                // full screen.
                if (position == bitmapUrls.size()) {
                    showPopWindow();
                } else {
                    Bundle args = new Bundle();
                    args.putString("bitmapPath", bitmapUrls.get(position));
                    args.putString("type", "local");
                    FrgFullImage.getInstance(context, args).show(getFragmentManager(), "1");
                }
            }
        });
        rv_photos.setAdapter(adapter);
    }

    private void showPopWindow() {
        // The popup is built once and reused, while its callback is set again on every show.
        if (popWindow == null) {
            popWindow = new PhotoSourcePopup(context);
        }
        popWindow.setCallback(new PhotoSourcePopup.PhotoSourceCallback() {
            @Override
            public void onTakePicture() {
                takePhoto();
            }

            @Override
            public void onPickPicture() {
                pickPhoto();
            }
        });
        popWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }

    private void pickPhoto() {
        // Without storage permission the request is made with code 2. onRequestPermissionsResult
        // calls pickPhoto again when the permission is granted, so the picker then opens without a
        // second tap.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //用户未允许权限申请时
            ActivityCompat.requestPermissions(PostMomentsActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        } else {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent();
                // Below API 19 the generic GET_CONTENT chooser is used. From 19 on,
                // ACTION_OPEN_DOCUMENT with the openable category limits results to Uris that can
                // be opened as streams.
                if (Build.VERSION.SDK_INT < 19) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra("crop", "true");
                    intent.putExtra("scale", "true");
                    intent.putExtra("scaleUpIfNeeded", true);
                }
                intent.setType("image/*");
                // Request code 2 is matched in onActivityResult, which turns the returned Uri into
                // a file path.
                startActivityForResult(intent, 2);
            } else {
                Toast.makeText(PostMomentsActivity.this, "没有SD卡", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    private void takePhoto() {
        //获取系统时间 用于照片命名
        String time = DateUtil.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyyMMddHHmmss");
        // The name is a seconds-precision timestamp followed by the user id, so two shots by the
        // same user within one second get the same name.
        File outputImage = new File(cache_path, time + App.getInstance().getUserId() + ".jpg");
        photoPath = outputImage.getAbsolutePath();
        // Any existing file with that name is replaced by an empty one for the camera to write
        // into.
        if (outputImage.exists())
            outputImage.delete();
        try {
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(outputImage);
        } else {
            uri = FileProvider.getUriForFile(this, "com.zentaria.irecruit.camera.fileprovider", outputImage);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera writes the full image to the EXTRA_OUTPUT Uri, so onActivityResult uses the
        // saved photoPath and ignores the returned data.
        startActivityForResult(intent, 1);
    }

    private void publish() {
        String title = et_inform_title.getText().toString();
        String content = et_inform_content.getText().toString();
        // Checks run in order: empty content, then a title over 30 characters, then content over
        // 500. The first failure shows a toast and returns before anything is sent. An empty title
        // passes.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(PostMomentsActivity.this, "难道你就不想说点儿什么吗？~~");
            return;
        }
        if (title.length() > 30) {
            ToastUtils.showToast(PostMomentsActivity.this, "标题不能超过30个字");
            return;
        }
        if (content.length() > 500) {
            ToastUtils.showToast(PostMomentsActivity.this, "内容描述不能超过500个字");
            return;
        }
        StringBuilder strBmps = new StringBuilder("");
        for (String path : bitmapUrls) {
            // Paths that are empty, or whose bitmap comes back null, are skipped, so fewer images
            // than bitmapUrls entries may be sent.
            if (!TextUtils.isEmpty(path)) {
                Bitmap bitmap = BitmapUtils.loadScaledBitmap(path, 480, 800);
                if (bitmap != null) {
                    String bmpStr = AppUtils.bitmapToBase64(bitmap, "jpg");
                    strBmps.append(bmpStr);
                    strBmps.append("|");
                }
            }
        }

        // Removes the trailing separator: two photos build 'A|B|', which becomes 'A|B'. If no
        // photo decoded, the builder is empty and nothing is removed.
        if (bitmapUrls.size() > 0 && strBmps.length() > 0) {
            strBmps.deleteCharAt(strBmps.toString().length() - 1);
        }
        JSONObject FuncArgv = new JSONObject();
        try {
            FuncArgv.put("Func", "Posts-SubmitPost");
            FuncArgv.put("AccountId", app.getUserId());
            FuncArgv.put("Subject", title);
            FuncArgv.put("Content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The joined photo string goes with the function arguments into encryptJsonWithDevice, and
        // the result becomes the POST body.
        JSONObject json = AppUtils.encryptJsonWithDevice(FuncArgv, strBmps.toString());

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is hidden first on both the success and the error path, so it does
                // not stay up after any reply.
                PostMomentsActivity.this.hideProgressDialog();
                ResponseParser parser = ResponseParser.parseResponse(response);
                JSONObject result = parser.getJson();
                CommonResult commonResult = parseJsonObj(result);
                if (commonResult != null) {
                    // An IsOK value of "1" means success and clears the form; any other value
                    // shows the server's Msg. If parsing returns null, no message appears.
                    if ("1".equals(commonResult.getIsOk())) {
                        Toast.makeText(PostMomentsActivity.this.context, "发布成功~~", Toast.LENGTH_SHORT).show();
                        resetDataAndUI();
                    } else {
                        Toast.makeText(PostMomentsActivity.this.context, commonResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ErrorHandler.handleError(error, context);
            }
        });
        // The dialog is shown before the request is queued under TAG.
        showProgressDialog();
        app.addRequest(request, TAG);
    }

    /**
     * 点击确定成功后，清除已输入的数据和图片信息
     */
    private void resetDataAndUI() {
        bitmapUrls.clear();
        et_inform_title.setText("");
        et_inform_content.setText("");
        // The adapter holds this same list, so notifying it is enough to empty the grid.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns null when result is null or when IsOK or Msg is missing, because getString throws in
     * that case. Otherwise both fields are filled.
     */
    private CommonResult parseJsonObj(JSONObject result) {
        CommonResult commonResult = null;
        if (result != null) {
            commonResult = new CommonResult();
            try {
                commonResult.setIsOk(result.getString("IsOK"));
                commonResult.setMsg(result.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return commonResult;
    }

    private void showProgressDialog() {
        // Created once and reused; the isShowing check avoids calling show on a dialog that is
        // already visible.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this, 3);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgressDialog(){
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Code 1 (camera) adds the path prepared in takePhoto. Code
        // 2 (picker) first converts the returned Uri to a file path. The grid refreshes whenever
        // the list is non-empty.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1)
                bitmapUrls.add(photoPath);
            else if (requestCode == 2 && data != null) {
                photoPath = FileUtil.getFilePathFromUri(this, data.getData());
                bitmapUrls.add(photoPath);
            }
            if (!bitmapUrls.isEmpty()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 2 comes from pickPhoto's storage request; a grant retries that action and a refusal
        // shows a toast. grantResults can be empty when the request is interrupted, which is why
        // its length is checked.
        switch (requestCode) {
            case 1://申请相机权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    Toast.makeText(context, "你拒绝了获取相机的权限，请开启该权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickPhoto();
                } else {
                    Toast.makeText(context, "你拒绝了获取相册的权限，请开启该权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
