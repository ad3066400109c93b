/*
 * Shows the account's document categories for upload and submits their image URLs. initData
 * fetches the category list, and showview turns each row into a list of image slots bound to a
 * RecyclerView whose rows hold image grids. Picked images arrive through onActivityResult or a
 * broadcast, and removals arrive as EventBus IntPair events; each of these edits mList in place.
 * ID-card images upload as soon as they are picked and fill a fixed cell, while other local images
 * upload only when saveData runs on submit. saveData and uploadHeadImg append URLs to per-category
 * pipe-terminated strings and count resolved rows in up_size; once every row is counted,
 * submitMessage sends all five strings. The handler then dismisses the progress dialog, whose
 * listener reopens the submit gate and clears the strings.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.BaseHolderAdapter;
import com.zentaria.irecruit.adapter.ImageGridAdapter;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.ImageInfo;
import com.zentaria.irecruit.bean.PicResultBean;
import com.zentaria.irecruit.bean.Picbean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.pic.IntPair;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ImagePicker;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.LinearLayoutManagerWrapper;
import com.zentaria.irecruit.view.MyGridView;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.evvavio.utlis.MessageUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebViewBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照片上传的界面
 */
public class PicUpActivity extends AtyBase {


    /**
     * Tag attached to every request this screen queues through app.addRequest.
     */
    private static final String TAG = PicUpActivity.class.getSimpleName();
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_up)
    Button btnUp;
    @BindView(R.id.title)
    TextView title;
    private PicAdapter mAdapter;
    /**
     * Rows from the init response. The adapter is built over this same list, and the receiver,
     * onActivityResult and getBigPicMessage edit each row's image list in place before refreshing.
     */
    private List<Picbean.ListBean> mList = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * up_size counts rows resolved in the current submission; saveData resets it and compares it
     * with mList.size() to decide when to call submitMessage.
     */
    private int item_size, up_size;
    private ImagePicker imagePicker;
    //是否可以提交
    private boolean ischeck = true;
    /**
     * Only cleared in onDestroy.
     */
    private Map<String, ArrayList<IX5WebViewBase.ImageInfo>> maplist = new HashMap<>();
    /**
     * Registered in onCreate and unregistered in onDestroy; it delivers images chosen in a
     * multi-select picker.
     */
    private ImageSelectReceiver receiver;

    //所有照片的路径
    private String resumeUrl = "";
    /**
     * This field and its neighbours each hold one category's server URLs as a pipe-terminated
     * string such as "a|b|". saveData and uploadHeadImg append to them, submitMessage strips the
     * final pipe, and the progress dialog's dismiss listener empties all five.
     */
    private String idcardUrl = "";
    private String graduUrl = "";
    private String insuranceUrl = "";
    private String otherUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_up);
        // Binding must follow setContentView so that the annotated views exist.
        ButterKnife.bind(this);

        // Registration lets getBigPicMessage receive IntPair removal events.
        EventBus.getDefault().register(this);
        receiver = new ImageSelectReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this exact action reach ImageSelectReceiver, so the sender must use
        // the same string.
        intentFilter.addAction("MyBroadcastReceiver");
        registerReceiver(receiver, intentFilter);
        title.setText("资料上传");
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter holds mList itself, so later clear/addAll calls and slot edits show after a
        // refresh.
        mAdapter = new PicAdapter(PicUpActivity.this, R.layout.item_pic, mList);
        mRecyclerView.setAdapter(mAdapter);
        // Runs last because its response callback writes to btnUp and mAdapter, which exist by
        // this point.
        initData();
    }

    /**
     * Requests the category list for the current account. The payload is encrypted with
     * AppUtils.encryptJson and posted with Volley, and the listener runs on the main thread, where
     * it can touch views.
     */
    private void initData() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Func", "Tech-GetEmpdataUploadInit");
            jsonObject.put("AccountId", App.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject requestObject = AppUtils.encryptJson(jsonObject);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
                requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ResponseParser responseParser = ResponseParser.parseResponse(response);
                String rawJson = responseParser.getRawJson();
                // fastjson maps the raw JSON onto Picbean; a null result is reported as a server
                // error.
                Picbean result = com.alibaba.fastjson.JSONObject.parseObject(rawJson, Picbean.class);
                if (result != null) {
                    // IsOK "1" is success, "2" and "0" only show the server message, and any other
                    // value does nothing.
                    if (TextUtils.equals(result.getIsOK(), "1")) {
                        // IsRegister "1" hides the submit button and "0" shows it; showview also
                        // passes the same value to the adapter as its mode.
                        if (result.getIsRegister().equals("1")) {
                            btnUp.setVisibility(View.GONE);
                        } else if (result.getIsRegister().equals("0")) {
                            btnUp.setVisibility(View.VISIBLE);
                        }
                        showview(result);
                    } else if (TextUtils.equals(result.getIsOK(), "2")) {
                        ToastUtils.showToast(mContext, result.getMsg());
                    } else if (TextUtils.equals(result.getIsOK(), "0")) {
                        ToastUtils.showToast(mContext, result.getMsg());
                    }
                } else {
                    ToastUtils.showToastRes(mContext, R.string.server_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //处理错误信息
                ErrorHandler.handleError(error, mContext);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * 添加图片信息
     */
    private void showview(Picbean bean) {
        // Builds each row's ImageInfo slot list from its URL and PicRemark fields. When the list
        // is null or empty nothing changes, and the screen keeps what it showed before.
        List<Picbean.ListBean> list = bean.getList();
        if (list != null && list.size() > 0) {
            // Replacing the contents instead of the reference keeps the adapter, which holds
            // mList, in step.
            mList.clear();
            mList.addAll(list);
            for (Picbean.ListBean be : mList) {
                String url = be.getUrl();
                // No stored URL yet, so the row gets empty placeholder slots carrying only a name
                // and a type.
                if (StringUtils.isEmpty(url)) {
                    if (be.getDataType().contains("身份证")) {
                        List<ImageInfo> listinfo = new ArrayList<>();
                        // ID-card rows get two named slots from the first two pipe-separated parts
                        // of PicRemark; for example, "A|B" gives slots named A and B. The remark
                        // needs at least two parts, or split[1] throws
                        // ArrayIndexOutOfBoundsException.
                        String[] split = be.getPicRemark().split("\\|");
                        ImageInfo imageInfo1 = new ImageInfo();
                        imageInfo1.setPicName(split[0]);
                        imageInfo1.setDataType(be.getDataType());
                        listinfo.add(imageInfo1);
                        ImageInfo imageInfo2 = new ImageInfo();
                        imageInfo2.setPicName(split[1]);
                        imageInfo2.setDataType(be.getDataType());
                        listinfo.add(imageInfo2);
                        be.setListImageInfo(listinfo);
                    } else {
                        List<ImageInfo> listinfo = new ArrayList<>();
                        ImageInfo imgDataBean = new ImageInfo();
                        imgDataBean.setPicName(be.getPicRemark());
                        imgDataBean.setDataType(be.getDataType());
                        listinfo.add(imgDataBean);
                        be.setListImageInfo(listinfo);
                    }
                } else {
                    // Several stored URLs produce one slot per URL; for example, "u1|u2" yields
                    // two slots holding u1 and u2.
                    if (url.contains("|")) {
                        List<String> split = null;
                        split = Arrays.asList(url.split("\\|"));
                        List<ImageInfo> listinfo = new ArrayList<>();
                        for (int j = 0; j < split.size(); j++) {

                            // Each ID-card slot takes the PicRemark part at the same index as its
                            // URL, so the remark needs at least as many parts as there are URLs.
                            if (be.getDataType().contains("身份证")) {
                                ImageInfo imageInfo = new ImageInfo();
                                imageInfo.setPicUrl(split.get(j));
                                imageInfo.setPicName(be.getPicRemark().split("\\|")[j]);
                                imageInfo.setDataType(be.getDataType());
                                listinfo.add(imageInfo);
                            } else {
                                // In editable mode ("0") every filled slot carries the row's
                                // remark; in read-only mode ("1") only the first one does, and the
                                // rest get an empty name.
                                if (bean.getIsRegister().equals("0")) {
                                    ImageInfo imageInfo = new ImageInfo();
                                    imageInfo.setPicUrl(split.get(j));
                                    if (StringUtils.isEmpty(be.getPicRemark())) {
                                        imageInfo.setPicName(be.getPicRemark());
                                    } else {
                                        imageInfo.setPicName(be.getPicRemark());
                                    }
                                    imageInfo.setDataType(be.getDataType());
                                    listinfo.add(imageInfo);
                                } else if (bean.getIsRegister().equals("1")) {
                                    ImageInfo imageInfo = new ImageInfo();
                                    imageInfo.setPicUrl(split.get(j));
                                    if (j == 0) {
                                        imageInfo.setPicName(be.getPicRemark());
                                    } else {
                                        imageInfo.setPicName("");
                                    }
                                    imageInfo.setDataType(be.getDataType());
                                    listinfo.add(imageInfo);
                                }
                            }
                        }
                        //非身份证类型追加一个用于添加图片的空位
                        if (!be.getDataType().contains("身份证")) {
                            // Only editable mode appends an empty add slot after the filled ones,
                            // and only for non-ID-card rows.
                            if (bean.getIsRegister().equals("0")) {
                                ImageInfo imageInfo = new ImageInfo();
                                imageInfo.setPicName(be.getPicRemark());
                                imageInfo.setDataType(be.getDataType());
                                listinfo.add(imageInfo);
                            }
                        }
                        be.setListImageInfo(listinfo);
                    } else {
                        // A single URL without a pipe. ID-card rows holding one URL also reach
                        // this branch.
                        List<ImageInfo> listinfo = new ArrayList<>();
                        // Editable mode gives the filled slot followed by an empty add slot, two
                        // cells in all; read-only mode gives just the filled slot.
                        if (bean.getIsRegister().equals("0")) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setPicUrl(url);
                            if (StringUtils.isEmpty(be.getPicRemark())) {
                                imageInfo.setPicName(be.getPicRemark());
                            } else {
                                imageInfo.setPicName(be.getPicRemark());
                            }
                            imageInfo.setDataType(be.getDataType());
                            listinfo.add(imageInfo);
                            ImageInfo midimg = new ImageInfo();
                            midimg.setPicName(be.getPicRemark());
                            midimg.setDataType(be.getDataType());
                            listinfo.add(midimg);
                        } else if (bean.getIsRegister().equals("1")) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setPicUrl(url);
                            imageInfo.setPicName(be.getPicRemark());
                            imageInfo.setDataType(be.getDataType());
                            listinfo.add(imageInfo);
                        }
                        be.setListImageInfo(listinfo);
                    }
                }
            }

            // setData and setMode come before refresh so that convert reads the new rows and the
            // new mode.
            mAdapter.setData(mList);
            mAdapter.setMode(bean.getIsRegister());
            mAdapter.refresh();
        }
    }

    /**
     * Back closes the screen. Submit calls saveData only while ischeck is open; otherwise it shows
     * a message not to resubmit.
     */
    @OnClick({R.id.btn_back, R.id.btn_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_up:
                if (ischeck) {
                    saveData();
                } else {
                    MessageUtils.showMessage(mContext, "正在上传资料，请勿重复提交！");
                }
                break;
        }
    }

    /**
     * Walks the rows in order and resolves each category's filled slots to server URLs. Stored
     * URLs are appended at once, and local files upload asynchronously. Each resolved row
     * increments up_size, and whichever row brings it to mList.size() triggers submitMessage. A
     * validation failure dismisses the dialog and returns, so later rows are not checked.
     */
    private void saveData() {
        progressDialog = new ProgressDialog(PicUpActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("提交中...");
        progressDialog.show();
        // Every ending passes through dismiss: validation failures here, and handler messages
        // after uploads or the final request. This listener is therefore the one place that
        // re-enables the button, reopens ischeck and clears the URL accumulators for the next
        // attempt.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                btnUp.setEnabled(true);
                ischeck = true;
                //所有图片的路径清空
                resumeUrl = "";//简历url
                idcardUrl = "";//身份证
                graduUrl = "";//毕业证
                insuranceUrl = "";//参保记录
                otherUrl = "";//其它证件
            }
        });
        // Only the counter restarts here; the accumulators depend on the previous run's dismiss
        // listener to have emptied them.
        up_size = 0;
        for (int i = 0; i < mList.size(); i++) {
            List<ImageInfo> imageInfos = mList.get(i).getListImageInfo();
            List<ImageInfo> image = new ArrayList<>();
            for (int j = 0; j < imageInfos.size(); j++) {
                // Placeholder slots have neither a server URL nor a local file path, so they are
                // left out.
                if (!StringUtils.isEmpty(imageInfos.get(j).getPicUrl()) || !StringUtils.isEmpty(imageInfos.get(j).getFilePath())) {
                    image.add(imageInfos.get(j));
                }
            }
            if (image.size() > 0) {
                // An ID card needs both sides; a row with exactly one filled cell stops the whole
                // submission.
                if (mList.get(i).getDataType().contains("身份证") && image.size() == 1) {
                    MessageUtils.showMessage(mContext, "请上传完整的身份证信息！");
                    progressDialog.dismiss();
                    btnUp.setEnabled(true);
                    ischeck = true;
                    return;
                }
                // From the first non-empty row on, the button is disabled and ischeck blocks
                // clicks until the dialog is dismissed.
                btnUp.setEnabled(false);
                ischeck = false;
                item_size = 0;
                for (int k = 0; k < image.size(); k++) {
                    ImageInfo imgDataBean = image.get(k);
                    // A slot with a URL but no local file is already on the server, so its URL
                    // goes straight into its category's accumulator. Categories are matched by
                    // substring of the data type, and the first match wins.
                    if (StringUtils.isEmpty(imgDataBean.getFilePath())) {
                        if (!StringUtils.isEmpty(imgDataBean.getPicUrl())) {
                            if (imgDataBean.getDataType().contains("个人简历")) {
                                resumeUrl = resumeUrl + imgDataBean.getPicUrl() + "|";
                            } else if (imgDataBean.getDataType().contains("身份证")) {
                                idcardUrl = idcardUrl + imgDataBean.getPicUrl() + "|";
                            } else if (imgDataBean.getDataType().contains("毕业证")) {
                                graduUrl = graduUrl + imgDataBean.getPicUrl() + "|";
                            } else if (imgDataBean.getDataType().contains("参保记录")) {
                                insuranceUrl = insuranceUrl + imgDataBean.getPicUrl() + "|";
                            } else if (imgDataBean.getDataType().contains("其他证件")) {
                                otherUrl = otherUrl + imgDataBean.getPicUrl() + "|";
                            }
                        }
                    } else {
                        //需要把Bitmap 转换成string
                        Bitmap bitmap = BitmapFactory.decodeFile(imgDataBean.getFilePath());
                        // A local file is decoded, re-encoded as low-quality JPEG Base64 and sent;
                        // its URL reaches the accumulator later, in the upload callback.
                        String base64 = AppUtils.bitmapToLowJpegBase64(bitmap);
                        uploadHeadImg(base64, imgDataBean.getDataType(), k, image);
                    }
                    // After each slot, the category's accumulator is split on the pipe. Java's
                    // split drops the trailing empty part, so "a|b|" yields two entries.
                    List<String> split = new ArrayList<>();
                    if (imgDataBean.getDataType().contains("个人简历")) {
                        if (resumeUrl.contains("|")) {
                            split = Arrays.asList(resumeUrl.split("\\|"));
                        }
                    } else if (imgDataBean.getDataType().contains("身份证")) {
                        if (idcardUrl.contains("|")) {
                            split = Arrays.asList(idcardUrl.split("\\|"));
                        }
                    } else if (imgDataBean.getDataType().contains("毕业证")) {
                        if (graduUrl.contains("|")) {
                            split = Arrays.asList(graduUrl.split("\\|"));
                        }
                    } else if (imgDataBean.getDataType().contains("参保记录")) {
                        if (insuranceUrl.contains("|")) {
                            split = Arrays.asList(insuranceUrl.split("\\|"));
                        }
                    } else if (imgDataBean.getDataType().contains("其他证件")) {
                        if (otherUrl.contains("|")) {
                            split = Arrays.asList(otherUrl.split("\\|"));
                        }
                    }
                    // A row counts as resolved once its accumulator holds as many URLs as the row
                    // has filled slots. With two stored URLs, "a|" gives 1 of 2 after the first
                    // slot, and "a|b|" gives 2 of 2 after the second, so up_size rises. A row
                    // still waiting on an upload is counted by the same check in uploadHeadImg.
                    if (split.size() == image.size()) {
                        //上传接口信息
                        up_size++;
                        if (up_size == mList.size()) {
                            submitMessage();
                        }
                    }
                }
            } else {
                // An empty required row ("1") aborts with that row's RecMsg; an empty optional row
                // counts as resolved at once.
                if (mList.get(i).getIsRequired().equals("1")) {
                    progressDialog.dismiss();
                    btnUp.setEnabled(true);
                    ischeck = true;
                    MessageUtils.showMessage(mContext, mList.get(i).getRecMsg());
                    return;
                } else {
                    // A trailing optional empty row can therefore be the one that triggers the
                    // final submission.
                    up_size++;
                    if (up_size == mList.size()) {
                        submitMessage();
                    }
                }
            }
        }
    }

    /**
     * 上传图片并记录返回的路径
     */
    @SuppressLint("InlinedApi")
    private void uploadHeadImg(String image, String dataType, final int position, final List<ImageInfo> image2) {

        // Uploads one Base64 image as a "Tech-UploadInterviewFile" request, with
        // encryptJsonWithDevice combining the fields and the image into the body. On success the
        // returned URL joins the accumulator for dataType. image2, the row's filled slot list from
        // saveData, sets how many URLs complete the row.
        final String[] imgUrls = new String[1];
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject.put("Func", "Tech-UploadInterviewFile");
            jsonObject.put("AccountId", App.getInstance().getUserId());
            jsonObject2 = AppUtils.encryptJsonWithDevice(jsonObject, image);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
                jsonObject2, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ResponseParser responseParser = ResponseParser.parseResponse(response);
                String rawJson = responseParser.getRawJson();
                PicResultBean result = com.alibaba.fastjson.JSONObject.parseObject(rawJson, PicResultBean.class);
                // A failed or unparsable upload goes through the handler, which shows the message
                // and dismisses the dialog; the toast repeats the same text.
                if (result == null || !TextUtils.equals(result.getIsOK(), "1")) {
                    Bundle b = new Bundle();
                    b.putString("result", result != null ? result.getMsg() : getString(R.string.server_error));
                    Message msg = new Message();
                    msg.what = 1;
                    msg.setData(b);
                    handler.sendMessage(msg);
                    //错误信息，直接进行提示
                    ToastUtils.showToast(mContext, b.getString("result"));
                } else {
                    //region 上传图片的后续处理（完成两个步骤，第一把路径存放起来，第二、判断是否图片已全部上传）
                    List<String> split = new ArrayList<>();
                    // Each success appends exactly one URL plus a pipe, so the split count rises
                    // by one per response, in whatever order responses arrive.
                    imgUrls[0] = result.getImgUrls();
                    if (dataType.contains("个人简历")) {
                        resumeUrl = resumeUrl + result.getImgUrls() + "|";
                        if (resumeUrl.contains("|")) {
                            split = Arrays.asList(resumeUrl.split("\\|"));
                        }
                    } else if (dataType.contains("身份证")) {
                        idcardUrl = idcardUrl + result.getImgUrls() + "|";
                        if (idcardUrl.contains("|")) {
                            split = Arrays.asList(idcardUrl.split("\\|"));
                        }
                    } else if (dataType.contains("毕业证")) {
                        graduUrl = graduUrl + result.getImgUrls() + "|";
                        if (graduUrl.contains("|")) {
                            split = Arrays.asList(graduUrl.split("\\|"));
                        }
                    } else if (dataType.contains("参保记录")) {
                        insuranceUrl = insuranceUrl + result.getImgUrls() + "|";
                        if (insuranceUrl.contains("|")) {
                            split = Arrays.asList(insuranceUrl.split("\\|"));
                        }
                    } else if (dataType.contains("其他证件")) {
                        otherUrl = otherUrl + result.getImgUrls() + "|";
                        if (otherUrl.contains("|")) {
                            split = Arrays.asList(otherUrl.split("\\|"));
                        }
                    }
                    // Same completion rule as in saveData: when this response brings the row's
                    // last URL, the row is counted, and if it is the final row the submission
                    // request is sent.
                    if (split.size() == image2.size()) {
                        //上传接口信息
                        up_size++;
                        if (up_size == mList.size()) {
                            submitMessage();
                        }
                    }
                    //endregion
                    Log.e("上传的图片信息", rawJson);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Bundle b = new Bundle();
                b.putString("result", error.getMessage());
                Message msg = new Message();
                msg.what = 1;
                msg.setData(b);
                handler.sendMessage(msg);
                LogUtils2.logDebug("提交失败********" + error.getMessage());
                ErrorHandler.handleError(error, mContext);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages run there. It
     * is the shared ending for upload failures and for the final request.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 is the only one sent. The "result" text is shown, then dismissing the dialog
            // runs the listener that resets ischeck and the accumulators.
            if (msg.what == 1) {
                Bundle b = msg.getData();
                if (b != null) {
                    MessageUtils.showMessage(mContext, b.getString("result"));
                }
                progressDialog.dismiss();
                btnUp.setEnabled(true);
                ischeck = true;
            }
        }
    };

    /**
     * 发送最后的提交
     */
    private void submitMessage() {
        // Drops the trailing pipe from each accumulator, so "a|b|" becomes "a|b"; an empty string
        // stays empty.
        if (resumeUrl.endsWith("|")) {
            resumeUrl = resumeUrl.substring(0, resumeUrl.length() - 1);
        }
        if (idcardUrl.endsWith("|")) {
            idcardUrl = idcardUrl.substring(0, idcardUrl.length() - 1);
        }
        if (graduUrl.endsWith("|")) {
            graduUrl = graduUrl.substring(0, graduUrl.length() - 1);
        }
        if (insuranceUrl.endsWith("|")) {
            insuranceUrl = insuranceUrl.substring(0, insuranceUrl.length() - 1);
        }
        if (otherUrl.endsWith("|")) {
            otherUrl = otherUrl.substring(0, otherUrl.length() - 1);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends all five category strings in one call; categories without images go as empty
            // strings.
            jsonObject.put("Func", "Tech-GetEmpdataUpload");
            jsonObject.put("AccountId", App.getInstance().getUserId());
            jsonObject.put("ResumeUrl", resumeUrl);//简历
            jsonObject.put("IdcardUrl", idcardUrl);//身份证
            jsonObject.put("GraduUrl", graduUrl);//毕业证
            jsonObject.put("InsuranceUrl", insuranceUrl);//参保记录
            jsonObject.put("OtherUrl", otherUrl);//其他证件
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The posted body is this encrypted object; json1 is a second encrypted copy used only in
        // the log below.
        JSONObject requestObject = AppUtils.encryptJson(jsonObject);
        String json = jsonObject.toString();
        String json1 = AppUtils.encrypt(json);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
                requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ResponseParser responseParser = ResponseParser.parseResponse(response);
                String rawJson = responseParser.getRawJson();
                // As in initData, a null parse is reported as a server error through the handler.
                PicResultBean result = com.alibaba.fastjson.JSONObject.parseObject(rawJson, PicResultBean.class);
                if (result != null) {
                    if (TextUtils.equals(result.getIsOK(), "1")) {
                        // On success the activity finishes, and the handler still shows the server
                        // message and dismisses the dialog.
                        finish();
                        Bundle b = new Bundle();
                        b.putString("result", result.getMsg());
                        Message msg = new Message();
                        msg.what = 1;
                        msg.setData(b);
                        handler.sendMessage(msg);
                        Log.e("最后提交的参数", json1);
                        Log.e("最后提交的信息", rawJson);
                    } else {
                        Bundle b = new Bundle();
                        b.putString("result", result.getMsg());
                        Message msg = new Message();
                        msg.what = 1;
                        msg.setData(b);
                        handler.sendMessage(msg);
                        //错误信息，直接进行提示
                    }
                } else {
                    Bundle b = new Bundle();
                    b.putString("result", getString(R.string.server_error));
                    Message msg = new Message();
                    msg.what = 1;
                    msg.setData(b);
                    handler.sendMessage(msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Bundle b = new Bundle();
                b.putString("result", error.getMessage());
                Message msg = new Message();
                msg.what = 1;
                msg.setData(b);
                handler.sendMessage(msg);
                //处理错误信息
                ErrorHandler.handleError(error, mContext);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * 初始化展示数据的adapter
     */
    private class PicAdapter extends BaseHolderAdapter<Picbean.ListBean> {

        private Activity activity;
        /**
         * IsRegister value from the init response: "0" makes grids editable and "1" makes them
         * read-only.
         */
        private String mode;

        public void setMode(String mode) {
            this.mode = mode;
        }

        /**
         * Also creates the activity-wide ImagePicker used by onActivityResult, the permission
         * callback and the receiver. The picker exists only once onCreate has built this adapter.
         */
        public PicAdapter(Activity activity, int layoutResId, List<Picbean.ListBean> data) {
            super(layoutResId, data);
            this.activity = activity;
            imagePicker = new ImagePicker(activity);
        }


        //展示类别的标题， 是否必填的符号
        @Override
        protected void convert(BaseViewHolder helper, final Picbean.ListBean item) {
            // Binds one category row: data type as title, remark, required marker and an image
            // grid built from the row's slot list.
            TextView tv_select_count = (TextView) helper.getView(R.id.tv_select_count);
            TextView tvName = (TextView) helper.getView(R.id.tv_name);
            // ID-card rows hide the remark line; their remark holds the pipe-separated cell names
            // instead.
            if (item.getDataType().contains("身份证")) {
                tvName.setVisibility(View.GONE);
            } else {
                if (!com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty(item.getPicRemark())) {
                    tvName.setText(item.getPicRemark());
                    tvName.setVisibility(View.VISIBLE);
                } else {
                    tvName.setVisibility(View.GONE);
                }
            }
            TextView tvXing = (TextView) helper.getView(R.id.tv_xing);
            // IsRequired "0" hides the asterisk but keeps its space (INVISIBLE); "1" shows it.
            if (item.getIsRequired().equals("0")) {
                tvXing.setVisibility(View.INVISIBLE);
            } else if (item.getIsRequired().equals("1")) {
                tvXing.setVisibility(View.VISIBLE);
            }
            tv_select_count.setText(item.getDataType());
            final MyGridView gridView = (MyGridView) helper.getView(R.id.mGrid_img);
            // Each bind builds a new grid adapter into the gridAdapter field. When mode is empty
            // or another value, the adapter from the previous bind is the one filled below.
            if (!com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty(mode)) {
                if (mode.equals("1")) {
                    // Read-only mode passes no action listener, so cells cannot be edited.
                    gridAdapter = new ImageGridAdapter(PicUpActivity.this, helper.getAdapterPosition(), null);
                } else if (mode.equals("0")) {
                    gridAdapter = new ImageGridAdapter(PicUpActivity.this, helper.getAdapterPosition(), new ImageGridAdapter.ImageActionListener() {
                        @Override
                        public void onItemEdit(int position) {
                            // The server's MaxNum caps how many images the picker allows;
                            // Integer.valueOf throws NumberFormatException when the value is not
                            // numeric.
                            imagePicker.setMaxImageCount(Integer.valueOf(item.getMaxNum()));
                            if (item.getDataType().contains("身份证")) {
                                // The first argument is the slot count minus the cells that are
                                // not user images: two for ID-card rows, one trailing add slot
                                // otherwise. The row and cell positions are passed so the result
                                // can come back to this cell.
                                imagePicker.showPicker(item.getListImageInfo().size() - 2, gridView, helper.getAdapterPosition(), position);
                            } else {
                                imagePicker.showPicker(item.getListImageInfo().size() - 1, gridView, helper.getAdapterPosition(), position);
                            }
                        }

                        @Override
                        public void onItemDelete(int position) {

                        }
                    });
                }
            }
            // The grid reads the row's own slot list, so edits to that list appear on the next
            // refresh.
            gridAdapter.addImages(item.getListImageInfo());
            gridView.setAdapter(gridAdapter);
        }

        private ImageGridAdapter gridAdapter;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations from onCreate and drops the picker reference.
        EventBus.getDefault().unregister(mContext);
        maplist.clear();
        imagePicker = null;
        unregisterReceiver(receiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 489 is the request code handled for a single picked or captured image; the picker holds
        // that image and its row/cell target.
        if (resultCode == RESULT_OK && requestCode == 489) {
            ImageInfo imageInfo = imagePicker.getImageInfo();
            if (imageInfo != null) {
                ImageInfo file = null;
                // The compressed copy replaces the path only when compressImage returns one;
                // otherwise the original file is kept.
                file = imagePicker.compressImage(imageInfo.getFilePath(), imageInfo.getFileName());
                if (file != null) {
                    imageInfo.setFilePath(file.getFilePath());
                }
                int position = imagePicker.position;
                int position2 = imagePicker.position2;
                // ID-card images upload at once and fill the chosen cell through
                // uploadHeadImg_idcard. Other images go in at index 0, keeping the add slot last,
                // and upload only on submit.
                if (mList.get(position).getDataType().contains("身份证")) {
                    String base64 = AppUtils.bitmapToLowJpegBase64(BitmapFactory.decodeFile(imageInfo.getFilePath()));
                    uploadHeadImg_idcard(base64, position, position2);
                } else {
                    imageInfo.setDataType(mList.get(position).getDataType());
                    imageInfo.setPicName(mList.get(position).getPicRemark());
                    mList.get(position).getListImageInfo().add(0, imageInfo);
                    mAdapter.refreshItem(position);
                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //相机权限
        if (requestCode == 888) {
            // Code 888 continues to the camera and 666 to the gallery once the first permission is
            // granted; an empty result array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePicker.takePhoto();
            } else {
                Toast.makeText(PicUpActivity.this, "相机权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        //图库权限
        } else if (requestCode == 666) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePicker.startGalleryActivity();
            } else {
                Toast.makeText(PicUpActivity.this, "图库权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 广播： 处理添加的图片信息，更新布局
     */
    private class ImageSelectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The extras carry the chosen images plus the target row and cell as strings,
                // which Integer.valueOf requires to be numeric.
                ArrayList<ImageInfo> selectItems = (ArrayList<ImageInfo>) intent.getSerializableExtra("selectItems");
                String position = intent.getStringExtra("position");
                String position2 = intent.getStringExtra("position2");
                int pos = Integer.valueOf(position);
                int pos2 = Integer.valueOf(position2);
                if (selectItems != null && selectItems.size() > 0) {
                    for (ImageInfo imgDataBean : selectItems) {
                        //先压缩
                        ImageInfo file = null;
                        // Each image is compressed and tagged with its row's data type and remark,
                        // so saveData can route its URL to the right accumulator.
                        file = imagePicker.compressImage(imgDataBean.getFilePath(), imgDataBean.getFileName());
                        imgDataBean.setFilePath(file.getFilePath());
                        imgDataBean.setDataType(mList.get(pos).getDataType());
                        imgDataBean.setPicName(mList.get(pos).getPicRemark());
                    }
                    // For ID-card rows, one image goes to cell pos2. With two images, the second
                    // goes to the other cell, 1 - pos2: pos2 = 0 fills cells 0 and 1, and pos2 = 1
                    // fills cells 1 and 0. Any other count is not uploaded.
                    if (mList.get(pos).getDataType().contains("身份证")) {
                        if (selectItems.size() == 1) {
                            //需要把Bitmap 转换成string
                            Bitmap bitmap = BitmapFactory.decodeFile(selectItems.get(0).getFilePath());
                            String base64 = AppUtils.bitmapToLowJpegBase64(bitmap);
                            uploadHeadImg_idcard(base64, pos, pos2);
                        } else if (selectItems.size() == 2) {
                            Bitmap bitmap = BitmapFactory.decodeFile(selectItems.get(0).getFilePath());
                            String base64 = AppUtils.bitmapToLowJpegBase64(bitmap);
                            uploadHeadImg_idcard(base64, pos, pos2);
                            Bitmap bitmap2 = BitmapFactory.decodeFile(selectItems.get(1).getFilePath());
                            uploadHeadImg_idcard(AppUtils.bitmapToLowJpegBase64(bitmap2), pos, 1 - pos2);
                        }
                    } else {
                        // Other rows get all picks inserted before their existing slots, leaving
                        // the add slot last.
                        mList.get(pos).getListImageInfo().addAll(0, selectItems);
                        mAdapter.refreshItem(pos);
                    }
                }
            }
        }
    }


    /**
     * 图片上传,仅仅支持身份证的上传
     */
    @SuppressLint("InlinedApi")
    private void uploadHeadImg_idcard(String image, final int position, final int position2) {
        // Uploads one ID-card side at once and writes the returned URL into cell position2 of row
        // position. This method sets no file path on that cell, so saveData later appends the URL
        // to idcardUrl without uploading again. The progress dialog, ischeck and up_size are not
        // touched.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject.put("Func", "Tech-UploadInterviewFile");
            jsonObject.put("AccountId", App.getInstance().getUserId());
            jsonObject2 = AppUtils.encryptJsonWithDevice(jsonObject, image);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
                jsonObject2, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ResponseParser responseParser = ResponseParser.parseResponse(response);
                String rawJson = responseParser.getRawJson();
                PicResultBean result = com.alibaba.fastjson.JSONObject.parseObject(rawJson, PicResultBean.class);
                // IsOK values other than "0" and "1" leave the cell unchanged and show nothing.
                if (result == null) {
                    ToastUtils.showToastRes(mContext, R.string.server_error);
                } else if (result.getIsOK().equals("0")) {
                    //错误信息，直接进行提示
                    ToastUtils.showToast(mContext, result.getMsg());
                } else if (result.getIsOK().equals("1")) {
                    //展示图片回显
                    mList.get(position).getListImageInfo().get(position2).setPicUrl(result.getImgUrls());
                    // Redraws only this row.
                    mAdapter.refreshItem(position);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils2.logDebug("提交失败********" + error.getMessage());
                //处理错误信息
                ErrorHandler.handleError(error, mContext);
            }
        });
        app.addRequest(request, TAG);

    }

    /**
     * EventBus delivers an IntPair whose first value is the row and whose second is the cell to
     * drop.
     */
    @Subscribe
    public void getBigPicMessage(IntPair addmap) {
        if (addmap != null) {
            int position = addmap.first;
            int position2 = addmap.second;
            // ID-card rows keep both cells and only clear the file name, path and URL, so the side
            // name stays. Other rows remove the cell, which shifts later cells down by one.
            if (mList.get(position).getDataType().contains("身份证")) {
                //取消图片
                mList.get(position).getListImageInfo().get(position2).setFileName("");
                mList.get(position).getListImageInfo().get(position2).setFilePath("");
                mList.get(position).getListImageInfo().get(position2).setPicUrl("");
            } else {
                mList.get(position).getListImageInfo().remove(position2);
            }
            // Refreshes the whole list, unlike the single-row refreshItem used elsewhere.
            mAdapter.refresh();
        }
    }
}
