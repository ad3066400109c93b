/*
 * Drives the screen that creates or edits a social-recruitment resume. It fills shared option
 * lists from the server, can load an existing resume, opens each section editor, and manages
 * attached documents. Each server call is a JSON POST to ApiUrls.iRecruitApiUrl carrying a Func
 * name, encrypted through AppUtils and queued by app.addRequest under TAG; replies branch on an
 * IsOk code of "0", "1", "2" or anything else. The resume to edit reaches onCreate through the
 * static resume field that startActivityFrom sets. Section editors report completion by broadcast,
 * which triggers initResume to reload and restyle the section rows, while Word attachments
 * download on a worker thread that reports back through handler.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.AttachmentAdapter;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.bean.Attachment;
import com.zentaria.irecruit.bean.BaseData;
import com.zentaria.irecruit.bean.BaseInfo;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GetResume;
import com.zentaria.irecruit.bean.JobIntent;
import com.zentaria.irecruit.bean.ResumeInfo;
import com.zentaria.irecruit.bean.SocialRecruitUploadAttBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.FileImageLoader;
import com.zentaria.irecruit.utils.FileSizeUtils;
import com.zentaria.irecruit.utils.FileUtil;
import com.zentaria.irecruit.utils.PermissionHelper;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.PhotoSourcePopup;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtySocialRecruitCreateResume extends AtyBase {

    /**
     * These public static option lists are refilled by storeList from the GetBaseData reply, so
     * any class in the app can read them once that request has succeeded.
     */
    public static List<BaseData.Factor> computerLevel = new ArrayList<>();//计算机水平枚举
    public static List<BaseData.Factor> englishLevel = new ArrayList<>();//英语水平枚举
    public static List<BaseData.Factor> placeList = new ArrayList<>();//边疆求职枚举

    public static List<BaseData.Factor> sexList = new ArrayList<>();//性别


    public static List<BaseData.Factor> foreign2List = new ArrayList<>();//第二外语列表
    public static List<BaseData.Factor> foreign2Level = new ArrayList<>();//水平列表
    public static List<BaseData.Factor> eduLevel = new ArrayList<>();//最高学历

    public static List<BaseData.Factor> toWorkDateList = new ArrayList<>();//到职日期
    public static List<BaseData.Factor> toWorkPlaceList = new ArrayList<>();//求职地点
    public static List<BaseData.Factor> eduFormList = new ArrayList<>();//教育形式List

    public static List<BaseData.Factor> companyPropertyList = new ArrayList<>();//单位性质
    public static List<BaseData.Factor2> companySortList = new ArrayList<>();//公司所属行业
    public static List<BaseData.Factor> companyScaleList = new ArrayList<>();//单位规模
    public static List<BaseData.Factor> relationList = new ArrayList<>();//关系
    public static List<BaseData.Factor2> jobHuntingStateList = new ArrayList<>();//求职状态
    public static List<BaseData.Factor> leaveReasonList = new ArrayList<>();//离职原因

    /**
     * Set by storeResume from the loaded resume and reset to null when the screen is created.
     */
    public static BaseInfo baseInfo;
    /**
     * Same lifecycle as baseInfo: storeResume sets it from the first list2 entry, and onCreate
     * resets it to null; storeList also resets it while resumeId is still null.
     */
    public static JobIntent jobIntent;


    private Context context;
    /**
     * Subfolder appended to cachePath for every photo path built here; onDestroy empties cachePath
     * + ATAG, so files there last only as long as this screen.
     */
    private static String ATAG = "SocialRecruit/";
    /**
     * Tag under which every Volley request of this screen is queued through app.addRequest.
     */
    private final String TAG = AtySocialRecruitCreateResume.class.getSimpleName();
    /**
     * Single loading dialog shared by all requests; showDialog reuses it while it exists, and
     * hideDialog or its dismiss listener sets it back to null.
     */
    private ProgressDialog pDialog;
    /**
     * Separate dialog for document downloads, created in the DownloadThread constructor and
     * dismissed by that thread when it finishes.
     */
    private ProgressDialog pDialogTem;

    /**
     * The resume name typed here must be non-empty before the basic-info editor opens; storeResume
     * fills it from a loaded resume.
     */
    @BindView(R.id.et_resumename)
    EditText et_resumename;

    //添加各信息按钮
    @BindView(R.id.rl_info)
    RelativeLayout rl_info;
    @BindView(R.id.rl_intent)
    RelativeLayout rl_intent;
    @BindView(R.id.rl_edu)
    RelativeLayout rl_edu;
    @BindView(R.id.rl_work)
    RelativeLayout rl_work;
    @BindView(R.id.rl_project)
    RelativeLayout rl_project;
    @BindView(R.id.rl_family)
    RelativeLayout rl_family;
    @BindView(R.id.rl_self)
    RelativeLayout rl_self;

    @BindView(R.id.tv_info_arrow)
    ImageView tv_info_arrow;
    @BindView(R.id.tv_intent_arrow)
    ImageView tv_intent_arrow;
    @BindView(R.id.tv_edu_arrow)
    ImageView tv_edu_arrow;
    @BindView(R.id.tv_work_arrow)
    ImageView tv_work_arrow;
    @BindView(R.id.tv_project_arrow)
    ImageView tv_project_arrow;
    @BindView(R.id.tv_family_arrow)
    ImageView tv_family_arrow;
    @BindView(R.id.tv_self_arrow)
    ImageView tv_self_arrow;

    @BindView(R.id.tv_info_write)
    TextView tv_info_write;
    @BindView(R.id.tv_intent_write)
    TextView tv_intent_write;
    @BindView(R.id.tv_edu_write)
    TextView tv_edu_write;
    @BindView(R.id.tv_work_write)
    TextView tv_work_write;
    @BindView(R.id.tv_project_write)
    TextView tv_project_write;
    @BindView(R.id.tv_family_write)
    TextView tv_family_write;
    @BindView(R.id.tv_self_write)
    TextView tv_self_write;

    @BindView(R.id.tv_info_perfect)
    ImageView tv_info_perfect;
    @BindView(R.id.tv_edu_perfect)
    ImageView tv_edu_perfect;
    @BindView(R.id.tv_intent_perfect)
    ImageView tv_intent_perfect;
    @BindView(R.id.tv_self_perfect)
    ImageView tv_self_perfect;
    @BindView(R.id.tv_work_perfect)
    ImageView tv_work_perfect;
    @BindView(R.id.tv_family_perfect)
    ImageView tv_family_perfect;
    @BindView(R.id.tv_project_perfect)
    ImageView tv_project_perfect;

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.title)
    TextView title;

    private String PHOTO_PATH;//拍照或选中的照片路径
    private String PHOTO_PATH_S;//保存到本地的裁剪图片路径


    /**
     * Stays null until a loaded resume or a BASE_INFO broadcast supplies it; every section button
     * except basic info refuses to open while it is null.
     */
    private String resumeId;//简历id
    /**
     * initView installs a first adapter with no click listener, and storePhoto replaces it with
     * one that has the attachment listener.
     */
    private AttachmentAdapter attachmentAdapter;
    /**
     * Backing list shared by both adapters; uploads append to it and deletions remove from it
     * before the adapter is notified.
     */
    private List<Attachment> attachments;
    @BindView(R.id.gridView)
    RecyclerView gridView;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Static so startActivityFrom can set it before the activity exists; non-null means edit mode,
     * and its id is preferred over resumeId in requests.
     */
    private static GetResume.Resume resume;//接收的简历对象

    private String cachePath = AppConfig.StoragePaths.CACHE_DIR;

    /**
     * storePhoto adds list7 to attachments, so running it on every reload would append the same
     * attachments again.
     */
    private boolean once = true;//附件列表只初始化一次


    /**
     * These codes are matched against the int extra "PERFECT" in broadcastReceiver to tell which
     * section editor finished.
     */
    public static final int BASE_INFO = 101;//基本信息
    public static final int JOB_INTENT = 102;//求职意向
    public static final int EDU = 103;//，教育经历
    public static final int WORK = 104;//工作经历
    public static final int PROJECT = 105;//项目经历
    public static final int FAMILY = 106;//家庭情况
    public static final int SELF = 107;//自我评价

    /**
     * @param context
     * @param bundle  若传过来的简历不为null，则为修改简历，否则为创建简历
     */
    public static void startActivityFrom(Context context, Bundle bundle) {
        Intent i = new Intent(context, AtySocialRecruitCreateResume.class);
        // Cleared first, so a launch without a bundle opens in create mode even if an earlier
        // launch left a resume here.
        resume = null;
        if (null != bundle) {
            i.putExtras(bundle);
            // The "Resume" extra must hold a serialized GetResume.Resume; onCreate decides on edit
            // mode from this field, not from the intent.
            resume = (GetResume.Resume) bundle.getSerializable("Resume");
        }
        context.startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_recruit_createresume);

        // Binding must come before initView, which reads the bound title, gridView and scrollView.
        ButterKnife.bind(this);
        context = this;

        // Drop the previous resume's shared data so editors opened from this screen start empty
        // until storeResume fills them.
        baseInfo = null;
        jobIntent = null;
        // initView comes first because it creates attachments and the adapter that later responses
        // rely on, then initData starts the option-list request.
        initView();
        initData();

        //修改简历进入
        if (null != resume) {
            initResume();
        }
    }

    /**
     * 加载简历信息
     */
    private void initResume() {
        // Without network nothing happens here: no dialog, request or message.
        if (getNetworkstate()) {
            showDialog();

            JSONObject json = new JSONObject();
            try {
                //装配用户id和简历id
                json.put("UserId", app.getUserId());
                // In edit mode the static resume supplies the id; in create mode resumeId, set
                // from the BASE_INFO broadcast, is sent instead.
                json.put("ResumeId", resume == null ? resumeId : resume.getResumeId());
                json.put("Func", "SocialRecruit-GetResumeInfo");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(json), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleResumeInfo(response);
                }

                private void handleResumeInfo(JSONObject result) {
                    // This local ResumeInfo hides the static resume field inside the listener; a
                    // null parse result shows the server-error toast.
                    ResumeInfo resume = ResponseParser.parseResponse(result).toResumeInfo();
                    if (null == resume) {
                        hideDialog();
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    } else {
                        // Every branch dismisses the dialog; "0" and "2" show the server message,
                        // "1" applies the data, and other codes show the data-error toast.
                        switch (resume.getIsOk()) {
                            case "0":
                                hideDialog();
                                ToastUtils.showToast(context, resume.getMsg());
                                break;
                            case "1":
                                hideDialog();

                                storeResume(resume);

                                // Attachments are taken from the first successful load only; later
                                // reloads keep the list built by uploads and deletions.
                                if (once) {
                                    storePhoto(resume);
                                    once = false;
                                }
                                // 刷新简历附件
                                attachmentAdapter.notifyDataSetChanged();
                                break;
                            case "2":
                                hideDialog();
                                ToastUtils.showToast(context, resume.getMsg());
                                break;
                            default:
                                hideDialog();
                                ToastUtils.showToast(context, context.getResources().getString(R.string.data_error));
                                break;
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    ErrorHandler.handleError(error, context);
                }
            });
            app.addRequest(request, TAG);
        }
    }

    /**
     * Takes the attachments already stored on the resume, then builds the adapter whose listener
     * handles adding, opening and deleting documents.
     */
    private void storePhoto(ResumeInfo resume) {
        // list7 carries the resume's existing attachments; they are appended after anything
        // already in the shared list.
        attachments.addAll(resume.getList7());
        attachmentAdapter = new AttachmentAdapter(context, attachments);
        attachmentAdapter.setAttachmentClickListener(new AttachmentAdapter.AttachmentListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 选择新增附件
                if (position == attachments.size()) {
                    PHOTO_PATH = cachePath + ATAG + AppUtils.getTimestamp() + ".jpg";
                    // Request code 119 is the one onActivityResult checks for the picked file;
                    // single selection, limited to .pdf, .doc and .docx names.
                    new com.leon.lfilepickerlibrary.LFilePicker().withActivity(AtySocialRecruitCreateResume.this).withRequestCode(119).withMutilyMode(false).withFileFilter(new String[]{".pdf", ".doc", ".docx"}).start();

                }else {
                    // Entries without a URL, or with an empty one, ignore the click.
                    if (attachments.get(position) == null || attachments.get(position).getPicUrl() == null || "".equals(attachments.get(position).getPicUrl()))
                        return;else {
                        // PDFs open in PDFActivity straight from their URL with a watermark flag;
                        // other suffixes besides .doc and .docx do nothing.
                        if (attachments.get(position).getPicUrl().endsWith(".pdf")) {
                            Intent i = new Intent(context, PDFActivity.class);
                            i.putExtra("filePath", attachments.get(position).getPicUrl());
                            i.putExtra("waterMark", true);
                            startActivity(i);
                        } else if (attachments.get(position).getPicUrl().endsWith(".doc") || attachments.get
                                (position).getPicUrl().endsWith(".docx")) {
                            // ".doc" is tested first, but a URL ending in ".docx" does not end in
                            // ".doc", so for example "a.docx" yields "docx" and "a.doc" yields
                            // "doc".
                            String suffix = attachments.get(position).getPicUrl().endsWith(".doc") ? "doc" : "docx";
                            // A millisecond timestamp under SAVEPATH gives each download its own
                            // file name.
                            String fp = SAVEPATH + System.currentTimeMillis() + "." + suffix;
                            // The constructor shows the download dialog on this UI thread, and
                            // start() runs the transfer off it.
                            downloadThread = new DownloadThread(fp, attachments.get(position).getPicUrl());
                            downloadThread.start();
                        }
                    }
                }
            }


            @Override
            public void onCancel(ImageView view, int position) {
                // The attachment is removed from the grid only after the server confirms deletion
                // in delPhoto.
                delPhoto(position);
            }
        });
        gridView.setAdapter(attachmentAdapter);

        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Applies a loaded resume: stores its id and shared objects, fills the name, and marks each
     * section that already holds data.
     */
    private void storeResume(ResumeInfo resume) {
        //收起键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        if (imm.isActive()) {
            //如果为true，代表编辑框此时正开启，所以隐藏软键盘
            imm.hideSoftInputFromWindow(btn_back.getWindowToken(), 0);
        }

        // The first list entry supplies both the resume id and baseInfo; concatenating "" turns
        // the id into a String, for example 42 becomes "42".
        resumeId = resume.getList().get(0).getResumeId() + "";
        baseInfo = resume.getList().get(0);
        // Stored in the shared bundle, so later section launches that pass this bundle also carry
        // the self-appraisal text.
        bundle.putString("selfAppraise", resume.getSelfAppraise());

        et_resumename.setText(resume.getList().get(0).getResumeName());
        // Puts the cursor after the loaded name, for example at index 6 for a six-character name.
        et_resumename.setSelection(resume.getList().get(0).getResumeName().length());

        // Each section with at least one entry loses its "write" hint and gets the edit icon;
        // empty sections are left as they are.
        if (null != resume.getList() && resume.getList().size() > 0) {
            tv_info_write.setVisibility(View.GONE);
            tv_info_arrow.setBackgroundResource(R.drawable.edit_social);
        }
        if (null != resume.getList2() && resume.getList2().size() > 0) {
            jobIntent = resume.getList2().get(0);
            tv_intent_write.setVisibility(View.GONE);
            tv_intent_arrow.setBackgroundResource(R.drawable.edit_social);
        }
        if (null != resume.getList3() && resume.getList3().size() > 0) {
            tv_edu_write.setVisibility(View.GONE);
            tv_edu_arrow.setBackgroundResource(R.drawable.edit_social);
        }
        if (null != resume.getList4() && resume.getList4().size() > 0) {
            tv_work_write.setVisibility(View.GONE);
            tv_work_arrow.setBackgroundResource(R.drawable.edit_social);
        }
        if (null != resume.getList5() && resume.getList5().size() > 0) {
            tv_project_write.setVisibility(View.GONE);
            tv_project_arrow.setBackgroundResource(R.drawable.edit_social);
        }
        if (null != resume.getList6() && resume.getList6().size() > 0) {
            tv_family_write.setVisibility(View.GONE);
            tv_family_arrow.setBackgroundResource(R.drawable.edit_social);
        }

        // Self appraisal is a text field rather than a list, so it is checked for emptiness, and
        // when empty its hint is shown and its completion mark hidden.
        if (!TextUtils.isEmpty(resume.getSelfAppraise())) {
            tv_self_write.setVisibility(View.GONE);
            tv_self_arrow.setBackgroundResource(R.drawable.edit_social);
        } else {
            tv_self_write.setVisibility(View.VISIBLE);
            tv_self_perfect.setVisibility(View.GONE);
        }

        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Shows a bottom popup offering camera or gallery, each passed to FileImageLoader with the
     * given source.
     */
    private void showPopViewFromBottom(final String source) {
        PhotoSourcePopup popup = new PhotoSourcePopup(this);
        popup.showAtLocation(gridView, Gravity.BOTTOM, 0, 0);
        popup.setCallback(new PhotoSourcePopup.PhotoSourceCallback() {
            @Override
            public void onTakePicture() {
                // From Android M on, the action runs only inside the permission-granted callback;
                // earlier versions call FileImageLoader directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionHelper.requestPermission(AtySocialRecruitCreateResume.this, 4, new PermissionHelper.OnPermissionGrantedListener() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            FileImageLoader.getInstance().takePhoto(AtySocialRecruitCreateResume.this, source, false);
                        }
                    });
                } else {
                    FileImageLoader.getInstance().takePhoto(AtySocialRecruitCreateResume.this, source, false);
                }
            }

            @Override
            public void onPickPicture() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionHelper.requestPermission(AtySocialRecruitCreateResume.this, 7, new PermissionHelper.OnPermissionGrantedListener() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            FileImageLoader.getInstance().pickPhoto(AtySocialRecruitCreateResume.this, false);
                        }
                    });
                } else {
                    FileImageLoader.getInstance().pickPhoto(AtySocialRecruitCreateResume.this, false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A fresh timestamped target under the ATAG subfolder is built for each OK result, so
            // copies do not overwrite each other and are removed in onDestroy.
            PHOTO_PATH_S = cachePath + ATAG + AppUtils.getTimestamp() + ".jpg";
            Message m = handler.obtainMessage();

            //回调
            switch (requestCode) {
                case 41:
                    // The crop result is saved first so getCropImagePath can return the cropped
                    // file, which is then copied into PHOTO_PATH_S.
                    FileImageLoader.getInstance().saveCropResult(this, data);
                    PHOTO_PATH = FileImageLoader.getInstance().getCropImagePath(this);

                    FileImageLoader.getInstance().copyImage(new File(PHOTO_PATH), new File(PHOTO_PATH_S));

                    m.what = 1;
                    handler.sendMessage(m);
                    break;
                case 40:
                    // This branch copies the file at PHOTO_PATH, which must already point at the
                    // captured image, without any crop step.
                    FileImageLoader.getInstance().copyImage(new File(PHOTO_PATH), new File(PHOTO_PATH_S));

                    m.what = 1;
                    handler.sendMessage(m);
                    break;

            }
        }

        // Result of the file picker started with request code 119; with single selection only the
        // first path is used.
        if (resultCode == RESULT_OK && requestCode == 119) {
            List<String> mSelectPath = data.getStringArrayListExtra("paths");
            String name = new File(mSelectPath.get(0)).getName();
            Log.d("ffser", "path:" + mSelectPath.get(0));
            Log.d("ffser", "name:" + name);
            Log.d("ffser", "size:" + FileSizeUtils.getFileSize(mSelectPath.get(0), 3) + "MB");
            // Files over 5.1 by FileSizeUtils' unit 3 (logged as MB) are refused, for example 5.3
            // is rejected and 4.8 goes on to upload.
            if (FileSizeUtils.getFileSize(mSelectPath.get(0), 3) > 5.1) {
                Toast.makeText(context, "文件大小不能超过5M，请重新选择", Toast.LENGTH_SHORT).show();
            } else {
                PHOTO_PATH = mSelectPath.get(0);
                // The upload payload is the file name, a comma, then the Base64 file content, for
                // example "cv.pdf,<base64 text>".
                sendPhoto(name + "," + AppUtils.fileToBase64(mSelectPath.get(0)));
            }
        }
    }

    /**
     * 上传附件
     */
    private void sendPhoto(final String base64) {
        // Uploading needs a resume to attach to: either an id from a load or broadcast, or the
        // edit-mode resume.
        if (TextUtils.isEmpty(resumeId) && null == resume) {
            ToastUtils.showToast(context, "请先完善个人基本信息和简历名称");
        } else {
            if (getNetworkstate()) {
                showDialog();

                JSONObject json = new JSONObject();
                try {
                    //装配用户id和简历id
                    json.put("UserId", app.getUserId());
                    json.put("ResumeId", resume == null ? resumeId : resume.getResumeId());
                    json.put("SftpType", "Resume");
                    json.put("Func", "SocialRecruit-UploadAtt");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The Base64 payload is handed to encryptJsonWithDevice next to the request fields
                // instead of being put into the JSON object.
                JSONObject jsonObject = AppUtils.encryptJsonWithDevice(json, base64);

                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleUploadResult(response);
                    }

                    private void handleUploadResult(JSONObject result) {
                        SocialRecruitUploadAttBean uploadAttBean = null;
                        try {
                            // The reply's "r" field is decrypted and parsed with fastjson; a
                            // missing field leaves the bean null, which leads to the server-error
                            // toast.
                            String jsonString = AppUtils.decrypt(result.getString("r"));
                            uploadAttBean = JSON.parseObject(jsonString, SocialRecruitUploadAttBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (null == uploadAttBean) {
                            hideDialog();
                            ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                        } else {
                            switch (uploadAttBean.getIsOk()) {
                                case "0":
                                    hideDialog();
                                    ToastUtils.showToast(context, uploadAttBean.getMsg());
                                    break;
                                case "1":
                                    hideDialog();
                                    // The new attachment is built locally from the returned id and
                                    // URL, so the grid updates without reloading the whole resume.
                                    Attachment attachment = new Attachment();
                                    attachment.setId(uploadAttBean.getAttId());
                                    attachment.setResumeId(resumeId);
                                    attachment.setPicUrl(uploadAttBean.getAttUrl());
                                    attachments.add(attachment);
                                    if (!attachments.isEmpty()) {
                                        attachmentAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                case "2":
                                    hideDialog();
                                    ToastUtils.showToast(context, uploadAttBean.getMsg());
                                    break;
                                default:
                                    hideDialog();
                                    ToastUtils.showToast(context, context.getResources().getString(R.string.data_error));
                                    break;
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideDialog();
                        ErrorHandler.handleError(error, context);
                    }
                });
                app.addRequest(request, TAG);
            }
        }
    }

    /**
     * 删除附件
     */
    private void delPhoto(final int position) {
        if (getNetworkstate()) {
            JSONObject json = new JSONObject();
            try {
                //装配用户id和简历id
                json.put("UserId", app.getUserId());
                // DataId and ResumeId come from the attachment itself, so uploaded and loaded
                // attachments are deleted the same way.
                json.put("DataId", attachments.get(position).getId());
                json.put("ResumeId", attachments.get(position).getResumeId());
                json.put("Func", "SocialRecruit-DelAtt");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(json), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleDeleteResult(response);
                }

                private void handleDeleteResult(JSONObject result) {
                    CommonResult commonResult = ResponseParser.parseResponse(result).toCommonResultRaw();
                    if (null == commonResult) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    } else {
                        switch (commonResult.getIsOk()) {
                            case "0":
                                ToastUtils.showToast(context, commonResult.getMsg());
                                break;
                            case "1":
                                //移除对象
                                attachments.remove(position);
                                attachmentAdapter.notifyDataSetChanged();
                                break;
                            case "2":
                                ToastUtils.showToast(context, commonResult.getMsg());
                                break;
                            default:
                                ToastUtils.showToast(context, context.getResources().getString(R.string.data_error));
                                break;
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.handleError(error, context);
                }
            });
            app.addRequest(request, TAG);
        }
    }

    private void initView() {
        title.setText("创建简历");
        //注册广播
        IntentFilter intentFilter = new IntentFilter("zentaria.socialrecuit.action");
        registerReceiver(broadcastReceiver, intentFilter);

        //初始化图片集
        attachments = new ArrayList<>();
        // Three columns, laid out vertically.
        GridLayoutManager GridLayout = new GridLayoutManager(context, 3, OrientationHelper.VERTICAL, false);

        gridView.setLayoutManager(GridLayout);
        // Placeholder adapter so the grid has data bound before any resume loads; it carries no
        // attachment listener.
        attachmentAdapter = new AttachmentAdapter(context, attachments);
        gridView.setAdapter(attachmentAdapter);
    }

    /**
     * 获取下拉列表数据
     */
    private void initData() {
        // Fetches every option list in one request; on success storeList replaces the contents of
        // the shared static lists.
        if (getNetworkstate()) {
            showDialog();

            JSONObject json = new JSONObject();
            try {
                //装配用户id
                json.put("UserId", app.getUserId());
                json.put("Func", "SocialRecruit-GetBaseData");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(json), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleBaseData(response);
                }

                private void handleBaseData(JSONObject result) {
                    BaseData baseData = ResponseParser.parseResponse(result).toBaseData();
                    if (null == baseData) {
                        hideDialog();
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    } else {
                        switch (baseData.getIsOk()) {
                            case "0":
                                hideDialog();
                                ToastUtils.showToast(context, baseData.getMsg());
                                break;
                            case "1":
                                hideDialog();

                                storeList(baseData);
                                break;
                            case "2":
                                hideDialog();
                                ToastUtils.showToast(context, baseData.getMsg());
                                break;
                            default:
                                hideDialog();
                                ToastUtils.showToast(context, context.getResources().getString(R.string.data_error));
                                break;
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    ErrorHandler.handleError(error, context);
                }
            });
            app.addRequest(request, TAG);
        }

        // Runs as soon as the request is queued, not when the reply arrives.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * 储存基础数据list
     *
     * @param baseData
     */
    private void storeList(BaseData baseData) {

        // Shared state from an earlier screen is dropped before refilling, unless a resume has
        // already been loaded. Each list is cleared first, so a second load never doubles its
        // entries.
        if (null == resumeId) {
            baseInfo = null;
            jobIntent = null;
        }
        computerLevel.clear();//计算机水平枚举
        englishLevel.clear();//英语水平枚举
        placeList.clear();//边疆求职枚举

        sexList.clear();//性别


        foreign2List.clear();//第二外语列表
        foreign2Level.clear();//水平列表
        eduLevel.clear();//最高学历

        toWorkDateList.clear();//到职日期
        toWorkPlaceList.clear();//求职地点
        eduFormList.clear();//教育形式

        companyPropertyList.clear();//单位性质
        companySortList.clear();//公司所属行业
        companyScaleList.clear();//单位规模
        relationList.clear();//关系
        jobHuntingStateList.clear();//求职状态
        leaveReasonList.clear();//离职原因


        // Reply lists are copied in a fixed order: getList to getList16 map one to one onto the
        // sixteen static lists, with lists 12 and 15 holding Factor2 items.
        computerLevel.addAll(baseData.getList());//计算机水平枚举
        englishLevel.addAll(baseData.getList2());//英语水平枚举
        placeList.addAll(baseData.getList3());//边疆求职枚举

        sexList.addAll(baseData.getList4());//性别


        foreign2List.addAll(baseData.getList5());//第二外语列表
        foreign2Level.addAll(baseData.getList6());//水平列表
        eduLevel.addAll(baseData.getList7());//最高学历

        toWorkDateList.addAll(baseData.getList8());//到职日期
        toWorkPlaceList.addAll(baseData.getList9());//求职地点
        eduFormList.addAll(baseData.getList10());//教育形式

        companyPropertyList.addAll(baseData.getList11());//单位性质
        companySortList.addAll(baseData.getList12());//公司所属行业
        companyScaleList.addAll(baseData.getList13());//单位规模
        relationList.addAll(baseData.getList14());//关系
        jobHuntingStateList.addAll(baseData.getList15());//求职状态
        leaveReasonList.addAll(baseData.getList16());//离职原因
    }

    /**
     * While a dialog exists, further calls do nothing, so the concurrent GetBaseData and
     * GetResumeInfo requests share one dialog and the first reply dismisses it.
     */
    private void showDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(AtySocialRecruitCreateResume.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            // Clearing the field on any dismissal, including back-press, lets the next showDialog
            // create a new dialog.
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pDialog = null;
                }
            });
        }
    }

    /**
     * Checks isShowing so it is harmless to call after the dialog is already gone.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * 点击基本信息
     */
    @OnClick(R.id.rl_info)
    void on_rl_info() {
        // Basic info is the first step, so it requires only the resume name, which is passed on
        // for the editor to save with the basic data.
        if (TextUtils.isEmpty(et_resumename.getText().toString())) {
            ToastUtils.showToast(context, "请先填写简历名称");
        } else {
            bundle.putString("et_resumename", et_resumename.getText().toString());
            AtySocialRecruitBaseInfo.startActivityFrom(context, bundle);
        }

    }

    /**
     * 点击求职意向
     */
    @OnClick(R.id.rl_intent)
    void on_rl_intent() {
        // Every section after basic info needs a resume id, so these buttons stay blocked until
        // basic info has been saved or a resume loaded.
        if (null == resumeId) {
            ToastUtils.showToast(context, "请先补充基本信息");
        } else {
            // The id goes into the shared bundle, so the editor also receives any keys earlier
            // taps or loads put there.
            bundle.putString("ResumeId", resumeId);
            AtySocialRecruitJobIntent.startActivityFrom(context, bundle);
        }
    }

    /**
     * 点击教育经历
     */
    @OnClick(R.id.rl_edu)
    void on_rl_edu() {
        if (null == resumeId) {
            ToastUtils.showToast(context, "请先补充基本信息");
        } else {
            bundle.putString("ResumeId", resumeId);
            AtySocialRecruitEduList.startActivityFrom(context, bundle);
        }
    }

    /**
     * 点击工作经历
     */
    @OnClick(R.id.rl_work)
    void on_rl_work() {
        if (null == resumeId) {
            ToastUtils.showToast(context, "请先补充基本信息");
        } else {
            bundle.putString("ResumeId", resumeId);
            AtySocialRecruitWorkList.startActivityFrom(context, bundle);
        }
    }

    /**
     * 点击项目经历
     */
    @OnClick(R.id.rl_project)
    void on_rl_project() {
        if (null == resumeId) {
            ToastUtils.showToast(context, "请先补充基本信息");
        } else {
            bundle.putString("ResumeId", resumeId);
            AtySocialRecruitProjectList.startActivityFrom(context, bundle);
        }
    }

    /**
     * 点击家庭经历
     */
    @OnClick(R.id.rl_family)
    void on_rl_family() {
        if (null == resumeId) {
            ToastUtils.showToast(context, "请先补充基本信息");
        } else {
            bundle.putString("ResumeId", resumeId);
            AtySocialRecruitFamilyList.startActivityFrom(context, bundle);
        }
    }

    /**
     * 点击自我评价
     */
    @OnClick(R.id.rl_self)
    void on_rl_self() {
        if (null == resumeId) {
            ToastUtils.showToast(context, "请先补充基本信息");
        } else {
            bundle.putString("ResumeId", resumeId);
            AtySocialRecruitSelfEvaluation.startActivityFrom(context, bundle);
        }
    }

    /**
     * 点击返回按钮
     */
    @OnClick(R.id.btn_back)
    void on_btn_back() {
        finish();
    }

    /**
     * One Bundle reused for every editor launch; keys such as et_resumename, selfAppraise and
     * ResumeId accumulate and travel with later launches.
     */
    Bundle bundle = new Bundle();

    /**
     * 广播接收器
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "PERFECT" int selects the section; a value outside 101 to 107 is ignored.
            switch (intent.getExtras().getInt("PERFECT")) {
                case BASE_INFO:
                    tv_info_write.setVisibility(View.GONE);
                    tv_info_arrow.setBackgroundResource(R.drawable.edit_social);

                    // Basic info is the step that creates the resume, so its broadcast brings the
                    // id, and initResume then loads with it when no edit-mode resume is set.
                    resumeId = intent.getExtras().getString("ResumeId", null);
                    initResume();
                    break;
                case JOB_INTENT:
                    tv_intent_write.setVisibility(View.GONE);
                    tv_intent_arrow.setBackgroundResource(R.drawable.edit_social);

                    initResume();
                    break;
                case EDU:
                    tv_edu_write.setVisibility(View.GONE);
                    tv_edu_arrow.setBackgroundResource(R.drawable.edit_social);

                    initResume();
                    break;
                case WORK:
                    tv_work_write.setVisibility(View.GONE);
                    tv_work_arrow.setBackgroundResource(R.drawable.edit_social);
                    initResume();
                    break;
                case PROJECT:
                    tv_project_write.setVisibility(View.GONE);
                    tv_project_arrow.setBackgroundResource(R.drawable.edit_social);
                    initResume();
                    break;
                case FAMILY:
                    tv_family_write.setVisibility(View.GONE);
                    tv_family_arrow.setBackgroundResource(R.drawable.edit_social);

                    initResume();
                    break;
                // No row is changed here; storeResume sets the self-appraisal row from the
                // reloaded text.
                case SELF:
                    initResume();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initView, pairing the two calls over the
        // activity's lifetime.
        unregisterReceiver(broadcastReceiver);

        // Removes the temporary photo copies built under cachePath + ATAG.
        FileUtil.clearDirectory(cachePath + ATAG);

        super.onDestroy();
    }


    /**
     * Message codes sent by DownloadThread to handler.
     */
    protected static final int DOWNLOAD_ERROR = 8;
    protected static final int DOWNLOAD_SUCCESS = 16;
    /**
     * Target folder for downloaded documents; DownloadThread creates it when it does not exist.
     */
    private static final String SAVEPATH = AppConfig.PreferenceKeys.SP_FILE_DIR;
    DownloadThread downloadThread = null;
    /**
     * Built in a field initializer on the UI thread, so the handler runs on the main looper and
     * can start activities and show toasts for the worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_SUCCESS:
                    // The downloaded file's path arrives in msg.obj and is opened in
                    // WebDocActivity.
                    Intent intent = new Intent(AtySocialRecruitCreateResume.this, WebDocActivity.class);
                    intent.putExtra("filePath", (String) msg.obj);
                    AtySocialRecruitCreateResume.this.startActivity(intent);
                    break;
                case DOWNLOAD_ERROR:
                    Toast.makeText(AtySocialRecruitCreateResume.this, "下载失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Downloads one document to a local file and reports success or failure through handler,
     * dismissing its dialog when it ends.
     */
    public class DownloadThread extends Thread {

        private String filePath;
        private String url;

        public DownloadThread(String filePath, String url) {
            this.filePath = filePath;
            this.url = url;
            // Created in the constructor, which runs from the click handler on the UI thread; the
            // dialog cannot be cancelled by the user.
            pDialogTem = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialogTem.setMessage("正在下载");
            pDialogTem.show();
            pDialogTem.setCancelable(false);
        }

        @Override
        public void run() {
            super.run();
            RandomAccessFile raf = null;
            InputStream in = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(this.url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Reads that stall for more than 5000 ms throw, which leads to the DOWNLOAD_ERROR
                // message.
                conn.setReadTimeout(5000);
                int code = conn.getResponseCode();

                // The target folder is created before the response code is checked, so it exists
                // even when the download is then skipped.
                if (!new File(AppConfig.PreferenceKeys.SP_FILE_DIR).exists()) {
                    new File(AppConfig.PreferenceKeys.SP_FILE_DIR).mkdirs();
                }
                // A non-200 response ends the thread without any message, so no toast appears;
                // finally still closes the connection and dismisses the dialog.
                if (code != 200) {
                    return;
                }
                in = conn.getInputStream();
                // In "rwd" mode every write of file content is made synchronously to storage.
                raf = new RandomAccessFile(filePath, "rwd");
                // The buffer holds 1024 × 3 = 3072 bytes, so a 10,000-byte file takes four reads:
                // three of 3072 and one of 784.
                byte[] buffer = new byte[1024 * 3];
                int len;
                while (true) {
                    len = in.read(buffer);
                    if (len == -1)
                        break;
                    if (len < 0) {
                        System.out.println("len = " + len);
                    }
                    raf.write(buffer, 0, len);
                }
                // Success is reported before the streams are closed here; finally closes them
                // again and ignores any IOException.
                Message msg = Message.obtain();
                msg.what = DOWNLOAD_SUCCESS;
                msg.obj = filePath;
                handler.sendMessage(msg);
                in.close();
                raf.close();

            } catch (SocketException e) {
                e.printStackTrace();
                if (pDialogTem != null) {
                    pDialogTem.dismiss();
                    pDialogTem = null;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                Message msg = Message.obtain();
                msg.what = DOWNLOAD_ERROR;
                msg.obj = filePath;
                handler.sendMessage(msg);
            } finally {
                // 释放资源
                if (null != raf)
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (null != in)
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (null != conn)
                    conn.disconnect();
                // Runs on every exit path, so the download dialog is dismissed whether the
                // transfer succeeded, returned early or threw.
                if (pDialogTem != null) {
                    pDialogTem.dismiss();
                    pDialogTem = null;
                }
            }
        }
    }
}
