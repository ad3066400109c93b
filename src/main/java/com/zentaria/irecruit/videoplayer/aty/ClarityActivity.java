/*
 * Runs the course-study screen: a video player or a PDF entry pane on top, and three tabs
 * (catalogue, details, exam) below. At creation it posts encrypted requests for the courseware
 * list and the exam state. The list response picks the visible pane, builds video and PDF entries
 * and loads the first video paused. Courseware picked in the catalogue and player events arrive as
 * EventBus messages and drive playback, face-check records and progress uploads. Each successful
 * completion upload triggers renovateData, which reloads the exam button and the child fragments
 * so they show the new progress.
 */
package com.zentaria.irecruit.videoplayer.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.valroto.seetatech.silentliving.mvp.FaceCheckController;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.CollectionUtils;
import com.zentaria.irecruit.utils.DensityUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.videoplayer.adapter.FragmentListAdapter;
import com.zentaria.irecruit.videoplayer.bean.ExaminationBean;
import com.zentaria.irecruit.videoplayer.bean.PdfBean;
import com.zentaria.irecruit.videoplayer.bean.TrainingCatalogueBean;
import com.zentaria.irecruit.videoplayer.frg.TrainingCatalogueFragment;
import com.zentaria.irecruit.videoplayer.frg.TrainingDetails;
import com.zentaria.irecruit.videoplayer.frg.TrainingexaminationFragment;
import com.zentaria.irecruit.videoplayer.view.DefinitionControlView;
import com.zentaria.irecruit.view.MenuLinearLayout;
import com.zentaria.irecruit.view.MenuRadioItem;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.yc.video.config.VideoInfoBean;
import com.yc.video.player.OnVideoStateListener;
import com.yc.video.player.VideoPlayer;
import com.yc.video.player.VideoPlayerBuilder;
import com.yc.video.ui.MessageEvent;
import com.yc.video.ui.view.BasisVideoController;
import com.yc.video.ui.view.CustomBottomView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click and menu-scroll callbacks, but both of those overrides are empty; real
 * clicks go through the ButterKnife-bound onViewClicked.
 */
public class ClarityActivity extends AtyBase implements View.OnClickListener, MenuLinearLayout.ScrollListener {



    @BindView(R.id.img_back_vidio)
    ImageView img_back_vidio;
    @BindView(R.id.rel_pdf)
    RelativeLayout relPdf;
    @BindView(R.id.video_player)
    VideoPlayer mVideoPlayer;

    @BindView(R.id.menulinearlayout)
    MenuLinearLayout menulinearlayout;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Tab index passed to initShow when the menu is built; 0 selects the catalogue tab.
     */
    private int initPosition = 0;//默认显示第一个
    /**
     * Pager pages in tab order: index 0 catalogue, 1 details, 2 exam, matching the order the menu
     * items are added.
     */
    private List<Fragment> list_fragment = new ArrayList<>();


    /**
     * Kept as fields because the player listener and renovateData call into these fragments
     * directly after the pager is built.
     */
    private TrainingCatalogueFragment trainingCatalogueFragment;
    private TrainingDetails trainingDetails;
    private TrainingexaminationFragment trainingexaminationFragment;
    private FragmentListAdapter pagerAdapter;
    @BindView(R.id.tv_commit)
    public TextView tvCommit;

    /**
     * Course id from the launching Intent; it is sent with every request and copied into each
     * fragment's arguments.
     */
    private String courseId;
    private String CourseName;
    private String threshold;//阈值

    /**
     * Rebuilt on every initVideoPlayer call, so it always belongs to the courseware currently
     * loaded.
     */
    private BasisVideoController controller;

    /**
     * Holds the remaining face-check time points of the current video; commitFaceMessage removes
     * entries from it after a successful match.
     */
    private DefinitionControlView mDefinitionControlView;
    /**
     * Video entries built from the courseware list response, in server order; only index 0 is
     * played automatically.
     */
    private List<VideoInfoBean> clarites = new ArrayList<>();
    /**
     * Courseware currently loaded in the player; commitCourseProgress and commitFaceMessage read
     * its ids, title and type, so it must be set before either one runs.
     */
    private VideoInfoBean videoInfoBean;

    private final static String TAG = ClarityActivity.class.getSimpleName();
    /**
     * PDF entries from the courseware list; the PDF pane falls back to the first one when nothing
     * was picked in the catalogue.
     */
    private List<PdfBean> pdfBeans = new ArrayList<>();//pdf
    private List<TrainingCatalogueBean.ListBean> CoursewareList = new ArrayList<>();

    /**
     * PDF chosen in the catalogue, or the fallback taken on the first PDF-pane click; once set,
     * later clicks reuse it.
     */
    private PdfBean pdfBean = null;
    private boolean iscloseFace = false;

    /**
     * Seconds to report as learned in the next commitCourseProgress call; each caller sets it just
     * before calling.
     */
    private long LearnedTime;//播放时长

    /**
     * The one state listener attached to the player; it is kept so the next initVideoPlayer call
     * can detach it first.
     */
    private OnVideoStateListener mStateListener;

    @Override


    protected void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        // Registration comes before any request is sent, so subscriber callbacks can already
        // arrive while the first responses are pending.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_video);
       EventBus.getDefault().register(this);//注册
        ButterKnife.bind(this);
        // Marks the window secure, which blocks screenshots and keeps its content off non-secure
        // displays.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
        Intent intent = getIntent();
        courseId = intent.getStringExtra("CourseId");
        CourseName = intent.getStringExtra("CourseName");
        // The request is sent before initView builds the fragments. Volley delivers responses on
        // the main thread, which is busy running onCreate, so the response cannot be handled
        // before the fragments exist.
        getFileURl();



        initListener();//初始化监听事件
        initView();//初始化控件view
       initData();//加载数据


        // The face-match threshold is stored as text and must parse as a float. When the stored
        // value fails the StringUtils.isEmpty check, 0.6 is used and written back to the field.
        threshold = AppPreferences.getThreshold(getApplicationContext());
        // Float.valueOf throws NumberFormatException if the stored text is not a number, for
        // example "abc".
        if(!StringUtils.isEmpty(threshold)){
            FaceCheckController.setThreshold(Float.valueOf(threshold));
        }else{
            threshold="0.6";
            FaceCheckController.setThreshold((float) 0.6);
        }

    }


    /**
     * Builds three tab items with identical styling, each 60dp wide, and pairs each with a
     * fragment whose arguments carry CourseId. The tabs and the pager are then bound together
     * through the menu layout.
     */
    private void initView() {
        menulinearlayout.setOnScrollListener(this);
        LinearLayout.LayoutParams mRGParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(mContext,60), LinearLayout.LayoutParams.WRAP_CONTENT);
        MenuRadioItem rb = new MenuRadioItem(mContext);
        rb.setIconTitle("目录");
        rb.setLineWidth(30);
        rb.setTextSize(15);
        rb.setTextDefaultColor(mContext.getResources().getColor(R.color.heart_decree_item_title_tx));
        rb.setTextPressedColor(mContext.getResources().getColor(R.color.black));
        rb.setLayoutParams(mRGParams);

        trainingCatalogueFragment = new TrainingCatalogueFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CourseId",courseId);
        trainingCatalogueFragment.setArguments(bundle);
        list_fragment.add(trainingCatalogueFragment);


        MenuRadioItem rb1 = new MenuRadioItem(mContext);
        rb1.setTextSize(15);
        rb1.setLineWidth(30);
        rb1.setTextDefaultColor(mContext.getResources().getColor(R.color.heart_decree_item_title_tx));
        rb1.setTextPressedColor(mContext.getResources().getColor(R.color.black));
        rb1.setIconTitle("详情");
        rb1.setLayoutParams(mRGParams);

        trainingDetails = new TrainingDetails();
        Bundle bundle1 = new Bundle();
        bundle1.putString("CourseId",courseId);
        trainingDetails.setArguments(bundle1);
        list_fragment.add(trainingDetails);
        MenuRadioItem rb2 = new MenuRadioItem(mContext);
        rb2.setIconTitle("考试");
        rb2.setTextSize(15);
        rb2.setLineWidth(30);
        rb2.setTextDefaultColor(mContext.getResources().getColor(R.color.heart_decree_item_title_tx));
        rb2.setTextPressedColor(mContext.getResources().getColor(R.color.black));
        rb2.setLayoutParams(mRGParams);


        trainingexaminationFragment = new TrainingexaminationFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("CourseId",courseId);
        trainingexaminationFragment.setArguments(bundle2);
        list_fragment.add(trainingexaminationFragment);
        menulinearlayout.addView(rb);
        menulinearlayout.addView(rb1);
        menulinearlayout.addView(rb2);
        // Drops any child views left in the pager before the new adapter is attached.
        viewpager.removeAllViewsInLayout();
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), list_fragment);
        viewpager.setAdapter(pagerAdapter);
        // With three pages and a limit of 3, every fragment stays alive, so the catalogue and exam
        // fragments can be reloaded while another tab is showing.
        viewpager.setOffscreenPageLimit(3);
        menulinearlayout.setViewPager(viewpager, list_fragment);
        // Must run after setViewPager so the menu highlight and the pager start on the same tab.
        menulinearlayout.initShow(initPosition);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops playback while the screen is hidden, and the paused state still fires
        // the player's state listener.
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }


    }


    @Override
    protected void onDestroy() {
        // The release and unregister mirror the setup in onCreate; without unregister, EventBus
        // would keep delivering messages to a destroyed activity.
        super.onDestroy();
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
       EventBus.getDefault().unregister(this);

    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first and returns true when it consumes it, for example
        // to leave full screen; only otherwise does the activity close.
        if (mVideoPlayer == null || !mVideoPlayer.onBackPressed()) {
            super.onBackPressed();
        }
    }
    //播放器初始化
    private void initVideoPlayer(final VideoInfoBean videoInfoBeans, String startPause) {
        controller = new BasisVideoController(this);


            CustomBottomView bottomView = controller.getBottomView();
            // FastForward 0 allows dragging the progress bar and changing position, 1 forbids it;
            // any other value leaves the controller's default.
            if (videoInfoBeans.getFastForward() == 0) {
                bottomView.isCanchangeprogress(true);
                controller.setCanChangePosition(true);
            } else if (videoInfoBeans.getFastForward() == 1) {
                bottomView.isCanchangeprogress(false);
                controller.setCanChangePosition(false);
            }


        // After its seek flag is set, the stock bottom bar is taken off the controller, and
        // DefinitionControlView is added below in its place.
        if (bottomView != null) {
            controller.removeControlComponent(bottomView);
        }

        // The new control view receives the course and courseware ids and the face-check time
        // points of this video.
        mDefinitionControlView = new DefinitionControlView(this,courseId,videoInfoBeans.getCoursewareId());
        mDefinitionControlView.setFacetime(videoInfoBeans.getTimeList());
        // Switching quality swaps the URL on the same player and replays it.
        mDefinitionControlView.setOnRateSwitchListener(new DefinitionControlView.OnRateSwitchListener() {
            @Override
            public void onRateSwitch(String url) {
                mVideoPlayer.setUrl(url);
                mVideoPlayer.replay(false);
            }
        });

        // Applies the same FastForward rule as above to the replacement control view.
        if (videoInfoBeans.getFastForward() == 0) {
            mDefinitionControlView.isCanchangeprogress(true);
        } else if (videoInfoBeans.getFastForward() == 1) {
            mDefinitionControlView.isCanchangeprogress(false);
        }

        controller.addControlComponent(mDefinitionControlView);

        // Glide rejects requests bound to a destroyed activity, so the thumbnail is only loaded
        // while the activity is alive.
        if(!AppUtils.isActivityDestroyed((Activity) mContext)){
            Glide.with(this)
                    .load(R.mipmap.icon_pdf_bg).into(controller.getThumb());
        }


        mVideoPlayer.setUrl(videoInfoBeans.getVideoUrl()); //设置视频地址

        mVideoPlayer.setScreenScaleType(3);
        VideoPlayerBuilder.Builder builder = VideoPlayerBuilder.newBuilder();
        // The resume position is stored per user, course and courseware, joined with commas, for
        // example "u1,45,678". The value read here becomes the position playback skips to.
        String key = AppPreferences.getEuidNew(mContext) + "," + courseId + "," + videoInfoBeans
                .getCoursewareId();
        long lastPlayPos = AppPreferences.getIntPref(getApplicationContext(), key);
        builder.skipPositionWhenPlay((int) lastPlayPos);
        VideoPlayerBuilder videoPlayerBuilder = new VideoPlayerBuilder(builder);
        mVideoPlayer.setController(controller);
        mVideoPlayer.setVideoBuilder(videoPlayerBuilder);//设置播放器构造器
        // The back arrow over the video is hidden once playback starts automatically.
        if(startPause.equals("start")){
            mVideoPlayer.start(); //开始播放，不调用则不自动播放
            img_back_vidio.setVisibility(View.GONE);
        }else if(startPause.equals("pause")){
            mVideoPlayer.pause();
        }


        //设置开关监听事件
        if (mStateListener != null) {
            mVideoPlayer.removeOnStateChangeListener(mStateListener);
        }
        mStateListener = new OnVideoStateListener() {

            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {

                Toast.makeText(mContext,"播放状态=="+playState,0);

                // Per the existing comments, state 5 uploads finished progress, 4 uploads
                // unfinished progress, and 2 marks the current item in the catalogue.
                switch (playState) {
                    case 5:
                        // 提交已学完的进度
                        long pdtime = mVideoPlayer.getDuration();
                        long curtime = mVideoPlayer.getCurrentPosition();
                        // The position is in milliseconds and integer division truncates, so
                        // 125900 ms is reported as 125 seconds.
                        LearnedTime = mVideoPlayer.getCurrentPosition() / 1000;
                        commitCourseProgress("Y","");

                        break;
                    case 4:
                        // 提交未学完的进度
                        mVideoPlayer.getCurrentPosition();
                        LearnedTime = mVideoPlayer.getCurrentPosition() / 1000;
                        commitCourseProgress("N","");

                        break;
                    case 2:
                        // 在目录中标记当前播放的课件
                        String coursewareId = videoInfoBeans.getCoursewareId();
                        // Exactly the catalogue entries whose id equals the playing courseware id
                        // get the playing flag; all others are cleared. The id string was built
                        // from an int, so Integer.valueOf can parse it.
                        for(int i=0;i<trainingCatalogueFragment.catalogueList.size();i++){
                            if(trainingCatalogueFragment.catalogueList.get(i).getCoursewareId()==Integer.valueOf(coursewareId).intValue()){
                                trainingCatalogueFragment.catalogueList.get(i).setPlaying(true);
                            }else{
                                trainingCatalogueFragment.catalogueList.get(i).setPlaying(false);
                            }
                        }

                        // The catalogue is only redrawn after the flags have been updated.
                        trainingCatalogueFragment.refreshCatalogue();

                        break;

                }
            }

        };
        mVideoPlayer.addOnStateChangeListener(mStateListener);


    }








    /**
     * Asks the server for the course's courseware list, then sets up the video or PDF pane from
     * the response.
     */
    private void getFileURl() {

        JSONObject jsonRequest = new JSONObject();

        try {
            ApiUrls apiUrls = new ApiUrls();
            jsonRequest.put("Func", "OnlineTraining-GetCoursewareByCourseId");
            jsonRequest.put("EmpNo", App.getInstance().getUserAlias());
            jsonRequest.put("CourseId", courseId);

        } catch (JSONException e) {
            // JSON error
        }

        // The whole request body is encrypted before it is posted; the response is decoded through
        // ResponseParser before fastjson maps it.
        JSONObject encryptedParams = AppUtils.encryptJson(jsonRequest);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiUrl, encryptedParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                TrainingCatalogueBean catalogueBean= com.alibaba.fastjson.JSONObject.parseObject(ResponseParser.parseResponse(response).getRawJson(),TrainingCatalogueBean.class);
                if (catalogueBean != null) {
                    // IsOK "1" means success; "2" and "0" show the server message; a body that
                    // does not map to a bean shows the generic server-error text.
                    if (TextUtils.equals(catalogueBean.getIsOK(), "1")) {
                        if (!CollectionUtils.isEmpty(catalogueBean.getList())) {
                            List<TrainingCatalogueBean.ListBean> list = catalogueBean.getList();
                            CoursewareList.addAll(list);
                            // Only the first item decides which pane is visible: MP4 shows the
                            // player, PDF shows the PDF entry, and any other type leaves
                            // visibility as it is.
                            if (list.get(0).getFileType().equals("MP4")) {
                                mVideoPlayer.setVisibility(View.VISIBLE);
                                img_back_vidio.setVisibility(View.VISIBLE);
                                relPdf.setVisibility(View.GONE);
                            } else if (list.get(0).getFileType().equals("PDF")) {

                                mVideoPlayer.setVisibility(View.GONE);
                                img_back_vidio.setVisibility(View.GONE);
                                relPdf.setVisibility(View.VISIBLE);
                            }




                            // Each item is sorted by file type into clarites or pdfBeans; items of
                            // other types are skipped.
                            for(int i=0;i<list.size();i++){
                                String fileType = list.get(i).getFileType();

                                List<String>timeList = new ArrayList<>();//视频人脸识别时间点

                                if(fileType.equals("MP4")){

                                    String staff = list.get(i).getFaceTime();

                                    // FaceTime is a comma-separated list, so "30,90" becomes
                                    // ["30","90"]. Arrays.asList gives a fixed-size list, which is
                                    // why commitFaceMessage copies it before removing entries.
                                    if (!StringUtils.isEmpty(staff))
                                        timeList = Arrays.asList(staff.split(","));

                                    // Every entry gets the same fixed quality label and
                                    // resolution; the URL is the courseware file URL.
                                    VideoInfoBean videoInfoBeans = new VideoInfoBean(list.get(i).getCoursewareName(),""+list.get(i).getCoursewareId(), "流畅", "360p", list.get(i).getFileUrl(), timeList);
                                    videoInfoBeans.setCoursewareType(list.get(i).getCoursewareType());
                                    videoInfoBeans.setFastForward(list.get(i).getFastForward());
                                    clarites.add(videoInfoBeans);
                                }else if(fileType.equals("PDF")){

                                    PdfBean bean = new PdfBean(list.get(i).getCoursewareId(),list.get(i).getCoursewareName(),
                                            list.get(i).getFileUrl(),list.get(i).getCoursewareTime());
                                    bean.setCoursewareType(list.get(i).getCoursewareType());
                                    pdfBeans.add(bean);
                                }
                            }

                            // The first video is loaded paused even when the visible pane is the
                            // PDF one.
                            if(!CollectionUtils.isEmpty(clarites)){
                                videoInfoBean = clarites.get(0);
                                initVideoPlayer(videoInfoBean,"pause");
                            }

                        }
                    }else if(TextUtils.equals(catalogueBean.getIsOK(), "2")) {
                        ToastUtils.showToast(mContext, catalogueBean.getMsg());
                    }else if(TextUtils.equals(catalogueBean.getIsOK(), "0")) {
                        ToastUtils.showToast(mContext,catalogueBean.getMsg());
                    }
                } else {
                    ToastUtils.showToastRes(mContext, R.string.server_error);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, mContext);
            }
        });

        app.addRequest(request, TAG);
    }

    /**
     * Fetches the course's exam state and sets the exam button text, background and clickability
     * from it. It is called again from renovateData after each progress upload.
     */
    private void initData() {
        JSONObject jsonRequest = new JSONObject();

        try {
            ApiUrls apiUrls=new ApiUrls();
            jsonRequest.put("Func",  "OnlineTraining-GetExamByCourseId");
            jsonRequest.put("EmpNo",  App.getInstance().getUserAlias());
            jsonRequest.put("CourseId",courseId);

        } catch (JSONException e) {
            // JSON error
        }

        JSONObject encryptedParams = AppUtils.encryptJson(jsonRequest);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiUrl, encryptedParams,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                ExaminationBean examinationBean= com.alibaba.fastjson.JSONObject.parseObject(ResponseParser.parseResponse(response).getRawJson(),ExaminationBean.class);
                if(examinationBean!=null){
                    if(TextUtils.equals(examinationBean.getIsOK(),"1")){
                        //是否有考试 existExam
                        if(examinationBean.getExistExam().equals("Y")){
                            //考试状态 examStatus
                            if(examinationBean.getExamStatus().equals("0")){
                                tvCommit.setText("开始考试");
                                tvCommit.setClickable(false);
                                tvCommit.setBackgroundResource(R.drawable.bg_red_white_radius_20);
                            }else if(examinationBean.getExamStatus().equals("1")){
                                tvCommit.setText("开始考试");
                                tvCommit.setClickable(true);
                                tvCommit.setBackgroundResource(R.drawable.bg_red_radius_20);
                            }else if(examinationBean.getExamStatus().equals("2")){
                                tvCommit.setText("开始考试");
                                tvCommit.setClickable(true);
                                tvCommit.setBackgroundResource(R.drawable.bg_red_radius_20);
                            }else if(examinationBean.getExamStatus().equals("3")){
                                tvCommit.setText("考试已用完");
                                tvCommit.setBackgroundResource(R.drawable.bg_red_white_radius_20);
                                tvCommit.setClickable(false);
                            }
                        }else if(examinationBean.getExistExam().equals("N")){
                            tvCommit.setText("暂无考试");
                            tvCommit.setClickable(false);
                            tvCommit.setBackgroundResource(R.drawable.bg_red_white_radius_20);
                        }
                    }else if(TextUtils.equals(examinationBean.getIsOK(),"2")) {
                        ToastUtils.showToast(mContext, examinationBean.getMsg());
                    }else if(TextUtils.equals(examinationBean.getIsOK(),"0")) {
                        ToastUtils.showToast(mContext,examinationBean.getMsg());
                    }
                } else {
                    ToastUtils.showToastRes(mContext, R.string.server_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, mContext);
            }
        });
        app.addRequest(request, TAG);


    }


    /**
     * The two back views both close the screen. The exam button opens the test paper for this
     * course, and the PDF pane opens the PDF viewer.
     */
    @OnClick({R.id.img_back, R.id.img_back_vidio,R.id.tv_commit,R.id.rel_pdf})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_back_vidio:
                finish();
                break;
            case R.id.rel_pdf:
            // With no PDF picked yet, the first listed PDF is opened and stored, so later clicks
            // and commitCoursePdfProgress use it. With no PDFs at all, the click does nothing.
            if(pdfBean==null){
                if(!CollectionUtils.isEmpty(pdfBeans)){
                    pdfBean = pdfBeans.get(0);
                    Intent intent = new Intent(mContext, PDFVideoActivity.class);
                    intent.putExtra("filePath", pdfBean.getPdfUrl());
                    // Each launch asks the viewer for a watermark and passes the stored total as
                    // pdfCount.
                    intent.putExtra("waterMark", true);
                    intent.putExtra("pdfCount",pdfBean.getPdfTotal());
                    startActivity(intent);
                }
            }else{
                Intent intent = new Intent(mContext, PDFVideoActivity.class);
                intent.putExtra("filePath", pdfBean.getPdfUrl());
                intent.putExtra("waterMark", true);
                intent.putExtra("pdfCount",pdfBean.getPdfTotal());
                startActivity(intent);
            }
            break;
            case R.id.tv_commit:
                Intent intent = new Intent(mContext, TestPaperActivity.class);
                intent.putExtra("courseId",courseId);
                startActivity(intent);
                break;
        }
    }






    private void initListener() {
    }


    /**
     * 点击事件处理方法
     *
     * @param v 点击的View
     */
    @Override
    public void onClick(View v) {

    }

    //接收目录中选中的课件
    @Subscribe
    public void GetCourseListMessage(TrainingCatalogueBean.ListBean msg) {

        if(msg == null){
            return;
        }else {

            String ss =msg.getFileUrl();
            // The URL is trimmed because surrounding whitespace would break playback or the PDF
            // download.
            String url=ss.trim();

            if(msg.getFileType().equals("MP4")){

                List<String>timeList = new ArrayList<>();//视频人脸识别时间点

                String staff = msg.getFaceTime();

                if (!StringUtils.isEmpty(staff))
                    timeList = Arrays.asList(staff.split(","));

                // Replacing videoInfoBean here means later progress and face-check uploads report
                // this courseware, not the one loaded before.
                videoInfoBean = new VideoInfoBean(msg.getCoursewareName(),""+msg.getCoursewareId(), "流畅", "360p", url, timeList);
                videoInfoBean.setCoursewareType(msg.getCoursewareType());
                videoInfoBean.setFastForward(msg.getFastForward());

                mVideoPlayer.setVisibility(View.VISIBLE);
                img_back_vidio.setVisibility(View.VISIBLE);
                relPdf.setVisibility(View.GONE);

                //释放之前的播放对象
                if(mVideoPlayer != null){

                    // The old playback is released before initVideoPlayer attaches a new
                    // controller and URL to the same player view.
                    mVideoPlayer.release();
                }
                initVideoPlayer(videoInfoBean,"start");

            }else if(msg.getFileType().equals("PDF")){
                // The video is paused before it is hidden, so it stops playing behind the PDF
                // pane.
                mVideoPlayer.pause();
                mVideoPlayer.setVisibility(View.GONE);
                img_back_vidio.setVisibility(View.GONE);
                relPdf.setVisibility(View.VISIBLE);
                pdfBean = new PdfBean();
                pdfBean.setPdfId(msg.getCoursewareId());
                pdfBean.setPdfTitle(msg.getCoursewareName());
                pdfBean.setPdfUrl(url);
                pdfBean.setPdfTotal(msg.getCoursewareTime());
                pdfBean.setCoursewareType(msg.getCoursewareType());
            }

        }
    }


    @Subscribe
    public void getFaceMessage(MessageEvent messageEvent) {

        if(messageEvent == null) {
            return;
        }else {

            if(messageEvent.Msg.equals("pdfFinish")){
                commitCoursePdfProgress();
            }else if(messageEvent.Msg.equals("testpageFinish")){
                renovateData("testpage");
            }else if(messageEvent.Msg.equals("closeFace")){

            } else  if(messageEvent.Msg.equals("twoMinutes")){
                // Both branches report the whole video length in seconds as learned, with status
                // Y, instead of the current position.
                LearnedTime = mVideoPlayer.getDuration()/1000 ;
                commitCourseProgress("Y","");
            } else if(messageEvent.Msg.equals("replay")){
                LearnedTime = mVideoPlayer.getDuration() / 1000;
                commitCourseProgress("Y", messageEvent.Msg);
            }else{
                // Here Msg carries the face state sent to the server, along with the checked time
                // point, the picture and the similarity score.
                commitFaceMessage(messageEvent.Msg,messageEvent.mcurtime,messageEvent.facePic,messageEvent.faceRate);
            }



        }
    }








    /**
     * Reports the stored PDF as completed: Status is always Y and LearnedTime is the PDF total. On
     * success it shows the server message and refreshes all three areas.
     */
    private void commitCoursePdfProgress() {
        JSONObject jsonRequest = new JSONObject();

        try {
            ApiUrls apiUrls=new ApiUrls();
            jsonRequest.put("Func",  "OnlineTraining-SaveCoursewareProgress");
            jsonRequest.put("EmpNo",  App.getInstance().getUserAlias());
            jsonRequest.put("EmpName",App.getInstance().getCachedUserName());
            jsonRequest.put("CourseId",courseId);
            jsonRequest.put("CoursewareId",pdfBean.getPdfId());
            jsonRequest.put("CoursewareType",pdfBean.getCoursewareType());
            jsonRequest.put("Status","Y");
            jsonRequest.put("Site",App.getInstance().getUserToken());
            jsonRequest.put("LearnedTime",pdfBean.getPdfTotal());
            jsonRequest.put("DeviceType","android");
        } catch (JSONException e) {
            // JSON error
        }
        JSONObject encryptedParams = AppUtils.encryptJson(jsonRequest);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiUrl, encryptedParams,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                CommonResult commitProgressBean= com.alibaba.fastjson.JSONObject.parseObject(ResponseParser.parseResponse(response).getRawJson(), CommonResult.class);
                if(commitProgressBean!=null){
                    if(TextUtils.equals(commitProgressBean.getIsOk(),"1")){
                        ToastUtils.showToast(mContext,commitProgressBean.getMsg());
                        renovateData("pdf");
                    }else if(TextUtils.equals(commitProgressBean.getIsOk(),"2")) {
                        ToastUtils.showToast(mContext, commitProgressBean.getMsg());
                    }else if(TextUtils.equals(commitProgressBean.getIsOk(),"0")) {
                        ToastUtils.showToast(mContext,commitProgressBean.getMsg());
                    }
                } else {
                    ToastUtils.showToastRes(mContext, R.string.server_error);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, mContext);

            }
        });
        app.addRequest(request,TAG);
    }





    /**
     * Saves one face-check record for the current video. A successful "Y" result drops the checked
     * time point and resumes playback; a successful "N" changes nothing locally.
     */
    private void commitFaceMessage(final String msg,final String curtime, String facePic, String faceRate) {
        JSONObject jsonRequest = new JSONObject();

        try {
            ApiUrls apiUrls=new ApiUrls();
            jsonRequest.put("Func",  "OnlineTraining-SaveFaceRecord");
            jsonRequest.put("AddBy",  App.getInstance().getUserAlias());
            jsonRequest.put("AddName",App.getInstance().getCachedUserName());
            jsonRequest.put("CourseId",courseId);
            jsonRequest.put("CoursewareId",videoInfoBean.getCoursewareId());
            jsonRequest.put("CourseName",CourseName);
            jsonRequest.put("CoursewareName",videoInfoBean.getTitle());
            jsonRequest.put("FaceState",msg);
            jsonRequest.put("Similarity",faceRate);
            // The face picture is only sent for a failed match ("N") and only when the
            // upload-photo preference is "1".
            if(msg.equals("N") && "1".equals(AppPreferences.getUploadPhoto(mContext))){
                jsonRequest.put("FacePicturePath",facePic);
            }else{
                //不上传照片
            }

        } catch (JSONException e) {
            // JSON error
        }
        JSONObject encryptedParams = AppUtils.encryptJson(jsonRequest);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiUrl, encryptedParams,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                CommonResult commitProgressBean= com.alibaba.fastjson.JSONObject.parseObject(ResponseParser.parseResponse(response).getRawJson(), CommonResult.class);
                if(commitProgressBean!=null){
                    if(TextUtils.equals(commitProgressBean.getIsOk(),"1")){
                        if(msg.equals("Y")){
                            // The checked point is removed from a copy, then the copy is set back.
                            // For example, ["30","90"] with curtime "30" becomes ["90"], so that
                            // point is not checked again.
                            List<String> timeList = mDefinitionControlView.getFaceTime();
                            List<String> list = new ArrayList<>(timeList);
                            list.remove(curtime);

                            mDefinitionControlView.setFacetime(list);
                            // Playback resumes only after the server accepts a matching face
                            // record, and the back arrow is hidden again.
                            mVideoPlayer.resume();
                            img_back_vidio.setVisibility(View.GONE);
                        }else  if(msg.equals("N")){

                        }
                    }else if(TextUtils.equals(commitProgressBean.getIsOk(),"2")) {
                        ToastUtils.showToast(mContext, commitProgressBean.getMsg());
                    }else if(TextUtils.equals(commitProgressBean.getIsOk(),"0")) {
                        ToastUtils.showToast(mContext,commitProgressBean.getMsg());
                    }
                } else {
                    ToastUtils.showToastRes(mContext, R.string.server_error);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, mContext);
            }
        });
        app.addRequest(request,TAG);
    }


   /**
    * Uploads learned time for the current video. status is "Y" for finished or "N" for unfinished,
    * and msg "replay" restarts the video after a successful save. LearnedTime must be set before
    * calling.
    */
   public void commitCourseProgress(final String status, final String msg) {
        JSONObject jsonRequest = new JSONObject();

        try {
            ApiUrls apiUrls=new ApiUrls();
            jsonRequest.put("Func",  "OnlineTraining-SaveCoursewareProgress");
            jsonRequest.put("EmpNo",  App.getInstance().getUserAlias());
            jsonRequest.put("EmpName",App.getInstance().getCachedUserName());
            jsonRequest.put("CourseId",courseId);
            jsonRequest.put("CoursewareId",videoInfoBean.getCoursewareId());
            jsonRequest.put("CoursewareType",videoInfoBean.getCoursewareType());
            jsonRequest.put("Status",status);
            jsonRequest.put("Site",App.getInstance().getUserToken());
            jsonRequest.put("LearnedTime",LearnedTime);
            jsonRequest.put("DeviceType","android");
        } catch (JSONException e) {
            // JSON error
        }
        JSONObject encryptedParams = AppUtils.encryptJson(jsonRequest);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiUrl, encryptedParams,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                CommonResult commitProgressBean= com.alibaba.fastjson.JSONObject.parseObject(ResponseParser.parseResponse(response).getRawJson(), CommonResult.class);
                if(commitProgressBean!=null){
                    if(TextUtils.equals(commitProgressBean.getIsOk(),"1")){
                        // Only finished progress triggers a refresh, so an unfinished pause does
                        // not reload the catalogue or exam state.
                        if (status.equals("Y")) {
                            renovateData("video");
                        }
                        if(!StringUtils.isEmpty(msg) && msg.equals("replay")){
                            mVideoPlayer.replay(true);
                        }
                    }else if(TextUtils.equals(commitProgressBean.getIsOk(),"2")) {
                        ToastUtils.showToast(mContext, commitProgressBean.getMsg());
                    }else if(TextUtils.equals(commitProgressBean.getIsOk(),"0")) {
                        ToastUtils.showToast(mContext,commitProgressBean.getMsg());
                    }
                } else {
                    ToastUtils.showToastRes(mContext, R.string.server_error);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures get a specific toast asking the user to reconnect; any
                // throwable from showing it is swallowed so the error callback cannot crash. Other
                // errors go to the shared handler.
                if(ErrorHandler.isNetworkError(error)){
                    try{
                        ToastUtils.showToast(mContext,"网络连接异常，请连接网络后，再继续学习这们课程。");
                    }catch (Throwable e){
                    }
                }else{
                    ErrorHandler.handleError(error, mContext);
                }

            }
        });
        app.addRequest(request,TAG);
    }




 //   刷新页面
   private void renovateData(String type) {
       initData();
        if(!type.equals("testpage")){
            trainingCatalogueFragment.loadCatalogue();
        }
        trainingexaminationFragment.loadExamination();
    }






    @Override
    public void onScroll(int scrollPosition, float positionOffset) {

    }
}
