/*
 * Collects document photos one at a time through the system content picker. Each photo is encoded
 * as JPEG base64 as soon as it is picked, and the counter shows how many strings images holds.
 * Sending joins the strings with "|", passes the joined text with Func, IdCard and EmpNo through
 * the device encryption helper, and posts the result to the recruit API with Volley. The page
 * closes only when the server answers IsOK "1"; otherwise it stays open with its images, so the
 * user can send again.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Entry report attachments (side button of AtyReportOnline; extras EmpNo, name, IdCard): the employee picks photos of the documents asked for, and
 * they go up as JPEG base64 joined by "|", like the ID-card photos of AtyReportOnlineIdCardInfo.
 */
public class AtyReportOnlineUploadAttachment extends AtyBase implements View.OnClickListener {
    private static final String TAG = "AtyReportOnlineUploadAttachment";
    /**
     * Request code of the picker. Results that arrive with any other code are ignored.
     */
    private static final int PICK_IMAGE = 20;

    private String idCard, empNo;
    /**
     * Entries are only ever added on this page, and they stay after an upload that fails.
     */
    private final List<String> images = new ArrayList<>();
    private TextView tv_count;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_report_online_upload_attachment);
        Intent intent = getIntent();
        idCard = intent.getStringExtra("IdCard");
        empNo = intent.getStringExtra("EmpNo");
        ((TextView) findViewById(R.id.title)).setText("上传附件");
        ((TextView) findViewById(R.id.tv_name)).setText("姓名：" + intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_id)).setText("工号：" + empNo);
        tv_count = (TextView) findViewById(R.id.tv_count);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
        showCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for an image that openInputStream
                // can read.
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.addCategory(Intent.CATEGORY_OPENABLE);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
                break;
            case R.id.btn_agree:
                if (images.isEmpty()) {
                    ToastUtils.showToast(this, "请先添加附件照片");
                } else {
                    submit();
                }
                break;
            default:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, adds nothing.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // decodeStream returns null for data it cannot decode, such as a file that is not an
            // image. That case and any read exception show the same toast.
            if (bitmap == null) {
                ToastUtils.showToast(this, "图片读取失败");
                return;
            }
            // Encoding happens when the photo is picked, so only the strings are kept, not the
            // bitmaps.
            images.add(AppUtils.bitmapToJpegBase64(bitmap));
            showCount();
        } catch (Exception e) {
            ToastUtils.showToast(this, "图片读取失败");
        }
    }

    private void showCount() {
        tv_count.setText("已添加 " + images.size() + " 张");
    }

    private void submit() {
        // A separator goes before every image except the first; for example, images A, B and C
        // give "A|B|C".
        StringBuilder joined = new StringBuilder();
        for (String image : images) {
            if (joined.length() > 0) {
                joined.append('|');
            }
            joined.append(image);
        }
        JSONObject request = new JSONObject();
        try {
            request.put("Func", "Register-SubmitAttachment");
            request.put("IdCard", idCard);
            request.put("EmpNo", empNo);
            // The joined images go to the encryption helper as a separate argument, apart from the
            // JSON fields.
            request = AppUtils.encryptJsonWithDevice(request, joined.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is dismissed in both callbacks, so it stays up for exactly as long as the
        // request runs.
        progressDialog = ProgressDialog.show(this, null, "正在加载中...");
        JsonObjectRequest jor = new JsonObjectRequest(JsonObjectRequest.Method.POST, ApiUrls.iRecruitApiUrl, request,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        // A response that cannot be read as a result gives null, which shows the
                        // generic server-error text.
                        CommonResult result = ResponseParser.parseResponse(response).toCommonResultPlain();
                        if (result == null) {
                            ToastUtils.showToast(AtyReportOnlineUploadAttachment.this, getString(R.string.server_error));
                            return;
                        }
                        // The server's message is shown on success and on failure alike.
                        ToastUtils.showToast(AtyReportOnlineUploadAttachment.this, result.getMsg());
                        if ("1".equals(result.getIsOK())) {
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        ErrorHandler.handleError(error, AtyReportOnlineUploadAttachment.this);
                    }
                });
        // The request is queued through the app object under TAG.
        app.addRequest(jor, TAG);
    }
}
