/*
 * Shows the training home screen: a pull-to-refresh scroll view holding an image banner and a
 * vertical list of course categories, each with its own two-column grid of courses. onCreate binds
 * views, sets up the refresh header and the category adapter, then posts two Volley requests whose
 * responses fill the shared thumbList and courseList and redraw the banner and the list. The
 * banner response also saves face-check settings to AppPreferences and starts a background
 * download of the face image, while a separate thread prepares the face-check component. Taps on
 * banner images, category rows, courses and the bottom buttons open other screens, and scroll
 * offsets go to an optional listener.
 */
package com.zentaria.irecruit.videoplayer.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valroto.seetatech.silentliving.mvp.FaceCheckController;
import com.valroto.seetatech.silentliving.util.FileUtil;
import com.zentaria.android.widget.CircleFlowIndicator;
import com.zentaria.android.widget.ViewFlow;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.BaseHolderAdapter;
import com.zentaria.irecruit.adapter.ImagePagerAdapter;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.frg.FrgHome;
import com.zentaria.irecruit.idcustomcamera.ImageFileSaver;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.BitmapUtils;
import com.zentaria.irecruit.utils.CollectionUtils;
import com.zentaria.irecruit.utils.HttpHelper;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.videoplayer.bean.CourseListBean;
import com.zentaria.irecruit.videoplayer.bean.ThumbBean;
import com.zentaria.irecruit.view.LinearLayoutManagerWrapper;
import com.zentaria.irecruit.view.MyScrollView;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>  function : 课程首页 </p>
 */

public class TrainingHomeActivity extends AtyBase implements ImagePagerAdapter.OnImageClickListener,
        MyScrollView.ScrollViewListener, PtrClassicDefaultHeader.CurrentPercent {


    /**
     * Both requests are queued under this tag.
     */
    private static final String TAG = "TrainingHomeActivity";
    /**
     * Scroll view that decides whether a pull-to-refresh may start, and whose scroll offsets are
     * forwarded to onListener.
     */
    @BindView(R.id.sv_hn)
    MyScrollView svHn;
    /**
     * Pull-to-refresh container; its header reports pull progress back through getCurrentPercent.
     */
    @BindView(R.id.rotate_header_web_view_frame_hn)
    PtrClassicFrameLayout rotateHeaderWebViewFrameHn;
    @BindView(R.id.btn_back)
    TextView btnBack;
    @BindView(R.id.tv_search_key)
    TextView tvSearchKey;
    @BindView(R.id.ly_et_bg)
    LinearLayout lyEtBg;
    @BindView(R.id.img_training_contact)
    ImageView imgTrainingContact;
    @BindView(R.id.ly_bg)
    LinearLayout lyBg;
    /**
     * Banner pager, filled in initBanner from thumbList.
     */
    @BindView(R.id.viewflow)
    ViewFlow viewflow;
    @BindView(R.id.viewflowindic)
    CircleFlowIndicator viewflowindic;
    /**
     * Outer list of course categories, driven by mAdapter.
     */
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.home_view_hn)
    LinearLayout homeViewHn;
    /**
     * Receives vertical scroll offsets; it stays null until setScrollListener is called, and while
     * it is null scroll events are dropped.
     */
    private FrgHome.ScrollListener onListener = null;
    private TrainingHomeActivity.CourseTypeAdapter mAdapter;
    /**
     * Shared with mAdapter, which is built over this same list; the course list response refills
     * it in place, and the bottom button and the "more" links pass it to MyCourseMoreActivity.
     */
    private List<CourseListBean.ListBeanX> courseList = new ArrayList<>();//课程列表

    /**
     * Banner items, replaced as a whole on each successful banner response that carries a
     * non-empty list.
     */
    private List<ThumbBean.ListBean> thumbList = new ArrayList<>();
    private ImagePagerAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_home);
        // 绑定视图，此方法不可忽略
        ButterKnife.bind(this);
        // initView must run after binding because it uses the bound views, and it creates the
        // mAdapter that the course list response writes into.
        initView();
        // Both requests are asynchronous, so their responses arrive later and update the list and
        // the banner independently of each other.
        getCourseList();
        getGetIndexThumb();

        // Prepares the face-check component on its own thread, independent of the two requests.
        init(mContext);

        // Asks for camera and storage-write permission; both listener methods are empty, so the
        // screen behaves the same whether access is granted or denied.
        new TedPermission(mContext)
                .setPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .setDeniedMessage(getString(R.string.rationale_camera))
                .setDeniedCloseButtonText("取消")
                .setGotoSettingButtonText("设置")
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }
                })
                .check();
    }

    /**
     * Runs on a new thread so the caller is not blocked; the copy comes first, so startFaceCheck
     * runs only after copyModelFiles returns.
     */
    public static void init(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.copyModelFiles(context);
                FaceCheckController.startFaceCheck();
            }
        }).start();
    }
    /**
     * 获取并保存本地人脸图片
     */
    private void getFaceImage(final String userId) {
        // The address is the argument with the user alias appended, and it is saved to preferences
        // before the download, so it is kept even when loading fails.
        String faceUrl = userId + App.getInstance().getUserAlias();
        AppPreferences.setHeadLivingOne(faceUrl);
        // getFaceImage is started only from the worker thread in the banner response, so this load
        // runs off the main thread.
        final Bitmap bitmap = new HttpHelper().loadBitmap(faceUrl);
        if (bitmap != null){
            String headFileName = "MobileCard_empPhoto_0";
            final String messageName = AppConfig.StoragePaths.getOrCreateMobileCardHeadFile(headFileName);
            // When no head file path is returned, the bitmap is dropped and nothing is written.
            if (messageName != null){
                // The earlier output file is removed and the reload flag is cleared before the new
                // photo is saved.
                ImageFileSaver.deleteFile(AppConfig.StoragePaths.getMobileCardOutPath("head_obj"));
                //每次获取到新的图片后设置为false
                AppPreferences.setFlag("NEED_RELOAD_HEAD", false);
                BitmapUtils.saveBitmap(bitmap,messageName);
            }
        }
    }

    /**
     * 获取首页轮播图及人脸相关配置
     */
    private void getGetIndexThumb() {
        // The body names the server function and the employee number; a JSONException is only
        // printed, and the request is still sent with whatever fields were set.
        final JSONObject map = new JSONObject();
        try {
            ApiUrls urls = new ApiUrls();
            map.put("Func", "OnlineTraining-GetIndexThumb");
            map.put("EmpNo", App.getInstance().getUserAlias());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is encrypted by AppUtils.encryptJson and posted to the single API address
        // shared by both requests.
        JSONObject jsonParam = AppUtils.encryptJson(map);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.apiUrl,
                jsonParam, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                // The raw JSON is mapped with Gson; a null result shows the generic server error.
                String jsonRet = ResponseParser.parseResponse(response).getRawJson();
                Gson gson = new Gson();
                ThumbBean thumb = gson.fromJson(jsonRet, ThumbBean.class);
                if (thumb != null) {
                    // IsOK "1" means success; "2" and "0" both show the server message, and any
                    // other value is ignored without feedback.
                    if (TextUtils.equals(thumb.getIsOK(), "1")) {
                        String faceUrl = thumb.getAvatarUrl();
                        String uploadPhoto = thumb.getUploadPhoto();
                        String threshold = thumb.getThreshold();
                        // Threshold, upload-photo setting and face URL are saved on every
                        // successful response, even when the banner list is empty.
                        AppPreferences.setThreshold(mContext, threshold);
                        AppPreferences.setUploadPhoto(mContext, uploadPhoto);
                        AppPreferences.setFaceUrl(mContext, faceUrl);
                        List<ThumbBean.ListBean> lstList = thumb.getList();
                        // An empty or missing list leaves the current banner as it is.
                        if (!CollectionUtils.isEmpty(lstList)) {
                            thumbList.clear();
                            thumbList.addAll(lstList);
                            initBanner();
                        }
                        // The face image is fetched on a new thread only when a user alias is set,
                        // with the avatar URL as the base address.
                        if (!com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty((CharSequence) App.getInstance().getUserAlias())) {
                            new Thread(() -> getFaceImage(faceUrl)).start();
                        }
                    } else if (TextUtils.equals(thumb.getIsOK(), "2")) {
                        ToastUtils.showToast(mContext, thumb.getMsg());
                    } else if (TextUtils.equals(thumb.getIsOK(), "0")) {
                        ToastUtils.showToast(mContext, thumb.getMsg());
                    }
                } else {
                    ToastUtils.showToastRes(mContext, R.string.server_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures go to the shared error handler, and the banner and
                // preferences keep their previous values.
                ErrorHandler.handleError(error, mContext);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * 获取课程分类列表
     */
    private void getCourseList() {
        final JSONObject map = new JSONObject();
        try {
            ApiUrls urls = new ApiUrls();
            // Same request shape as the banner call, differing only in the Func name.
            map.put("Func", "OnlineTraining-GetTypeCourseList");
            map.put("EmpNo", App.getInstance().getUserAlias());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonParam = AppUtils.encryptJson(map);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.apiUrl,
                jsonParam, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                String jsonRet = ResponseParser.parseResponse(response).getRawJson();
                Gson gson = new Gson();
                CourseListBean list = gson.fromJson(jsonRet, CourseListBean.class);
                if (list != null) {
                    if (TextUtils.equals(list.getIsOK(), "1")) {
                        List<CourseListBean.ListBeanX> lst = list.getList();
                        // A non-empty list replaces courseList in place; because the adapter was
                        // built over this same list, setNewData receives the list it already
                        // holds.
                        if (!CollectionUtils.isEmpty(lst)) {
                            courseList.clear();
                            courseList.addAll(lst);
                            mAdapter.setNewData(courseList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An empty list adds a "no courses" placeholder as a header of the
                            // category list, while the old courseList entries remain.
                            View empty = View.inflate(mContext, R.layout.listview_empty, null);
                            TextView reason = (TextView) empty.findViewById(R.id.tv_reason);
                            ImageView image = (ImageView) empty.findViewById(R.id.iv_pic_no);
                            image.setBackgroundResource(R.drawable.agent_empty);
                            reason.setText("暂无课程");
                            mAdapter.addHeaderView(empty);
                        }
                    } else if (TextUtils.equals(list.getIsOK(), "2")) {
                        ToastUtils.showToast(mContext, list.getMsg());
                    } else if (TextUtils.equals(list.getIsOK(), "0")) {
                        ToastUtils.showToast(mContext, list.getMsg());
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

    private void initView() {
        // The activity listens to its own scroll view and to the header's pull percentage, so both
        // feed onScrollChanged.
        svHn.setScrollViewListener(this);
        rotateHeaderWebViewFrameHn.getHeader().setCurrentPercent(this);
        rotateHeaderWebViewFrameHn.setPullToRefresh(true);
        rotateHeaderWebViewFrameHn.setKeepHeaderWhenRefresh(false);
        rotateHeaderWebViewFrameHn.getHeader().setCurrentPercent(this);

        rotateHeaderWebViewFrameHn.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                int[] position = new int[2];
                frame.getLocationOnScreen(position);
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, svHn, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getGetIndexThumb();
                getCourseList();
                frame.refreshComplete();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));
        // The adapter holds courseList itself, so later in-place changes to that list are what it
        // displays.
        mAdapter = new CourseTypeAdapter(TrainingHomeActivity.this, R.layout.item_home_training, courseList);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initBanner() {
        // The dot indicator is hidden whatever the item count.
        viewflowindic.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewflow.getLayoutParams();
        // Integer math divides before multiplying: a value of 1920 gives 1920 / 7 = 274, then 548
        // pixels.
        int h = ((int) AppUtils.getScreenSize(TrainingHomeActivity.this).get(1)) / 7 * 2;
        lp.height = h;

        // A fresh adapter is created over thumbList on each banner response.
        imageAdapter = new ImagePagerAdapter(mContext, (List) thumbList, new ThumbBean.ListBean());
        imageAdapter.setOnImageClickListener(this);
        viewflow.setAdapter(imageAdapter);
        FrameLayout.LayoutParams indicParams = (FrameLayout.LayoutParams) viewflowindic.getLayoutParams();
        viewflowindic.setLayoutParams(indicParams);
        //设置预加载页面的个数
        viewflow.setmSideBuffer(thumbList.size());
        // 设置自动播放
        viewflow.setTimeSpan(thumbList.size() * 1000);
        // With 3 items, both the time span and the starting selection are 3000.
        viewflow.setSelection(thumbList.size() * 1000);
        // Auto-play starts only with two or more images, so a single image stays still.
        if (thumbList.size() > 1) {
            viewflow.startAutoFlowTimer();
        }
    }

    /**
     * Handles the six ids bound to this method; any other id throws, so an id added to the
     * annotation needs a matching case here.
     */
    @OnClick({R.id.btn_back, R.id.ly_et_bg, R.id.img_training_contact, R.id.tv_mystuday, R.id.tv_myexaminaion, R.id.tv_mycourse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ly_et_bg:
                Intent intent = new Intent(mContext, TrainingSearchActivity.class);
                intent.putExtra("FUNCTION", "Search");
                startActivity(intent);
                break;
            // Tapping the contact image does nothing.
            case R.id.img_training_contact:
                break;
            case R.id.tv_mystuday://我的学习
                startActivity(new Intent(mContext, MystudyActivity.class));
                break;
            case R.id.tv_myexaminaion://我的考试
                startActivity(new Intent(mContext, MyExaminationActivity.class));
                break;
            case R.id.tv_mycourse://我的课程
                Intent courseIntent = new Intent(mContext, MyCourseMoreActivity.class);
                // courseList is created as an ArrayList and never reassigned, so this cast holds,
                // and its entries go into the Intent as a Parcelable list.
                courseIntent.putParcelableArrayListExtra("CourseList", (ArrayList<? extends Parcelable>) courseList);
                startActivity(courseIntent);
                break;

            default:
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }
    }

    @Override
    public void onImageClick(Object data) {
        ThumbBean.ListBean thumbBean = new ThumbBean.ListBean();
        thumbBean = (ThumbBean.ListBean) data;
        Intent intent = new Intent();
        // Type "1" opens ThumbUrl in the in-app web view, type "2" loads the activity class named
        // by the banner item and passes its course id, and any other type does nothing.
        if (thumbBean.getThumbType().equals("1")){
            //如果是网页
            intent = new Intent(mContext, AtyWebView.class);
            GridViewItemInfo info = new GridViewItemInfo();
            info.setWebURL(thumbBean.getThumbUrl());
            intent.putExtra("itemInfo", info);
            startActivity(intent);
        }else if (thumbBean.getThumbType().equals("2")){
            //如果是APP本地页面
            Class preparedAty = AppUtils.classForName(thumbBean.getClassName());
            intent.setClass(mContext, preparedAty);
            intent.putExtra("CourseId",thumbBean.getCourseId());
            intent.putExtra("CourseName",thumbBean.getClassName());
            startActivity(intent);
        }
    }

    /**
     * Lets a host register the listener for scroll offsets; passing null stops the forwarding.
     */
    public void setScrollListener(FrgHome.ScrollListener listener) {
        this.onListener = listener;
    }

    @Override
    public void getCurrentPercent(float percent) {
        // Maps pull progress to an offset: below 0.1 reports y = 0 (0.05 gives 0), otherwise y =
        // -1 (0.5 gives -1), so the listener sees a negative offset while the header is pulled.
        if (percent < 0.1) {
            onScrollChanged(svHn, 0, 0, 0, 0);
        } else {
            onScrollChanged(svHn, 0, -1, 0, 0);
        }
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx,
                                int oldy) {
        // Only y is forwarded; x and the old values are dropped.
        if (onListener != null) {
            onListener.onScroll(y);
        }
    }

    public interface PositionCallback {
        void onSelected(int position);
    }

    /**
     * 课程分类adapter
     */
    private class CourseTypeAdapter extends BaseHolderAdapter<CourseListBean.ListBeanX> {
        /**
         * Context for each nested grid's layout manager.
         */
        private Activity activity;

        public CourseTypeAdapter(Activity activity, int layoutResId, List<CourseListBean.ListBeanX> candidate) {
            super(layoutResId, candidate);
            this.activity = activity;
        }

        @Override
        protected void convert(BaseViewHolder helper, CourseListBean.ListBeanX item) {
            helper.setText(R.id.tv_type_name, item.getCourseTypeName());
            RecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);

            RelativeLayout moreLayout = helper.getView(R.id.rel_more);
            // The position is read when the tap happens, not at bind time, and sent plus one, so a
            // tap in the first row sends currentPosition 1 along with the whole category list.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent lookMore = new Intent(mContext, MyCourseMoreActivity.class);
                    lookMore.putParcelableArrayListExtra("CourseList", (ArrayList<? extends Parcelable>) courseList);
                    lookMore.putExtra("currentPosition", helper.getLayoutPosition() + 1);
                    startActivity(lookMore);
                }
            });

            // Every bind gives this row's nested list a new two-column layout manager and a new
            // course adapter over the category's own courses.
            mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));

            TrainingHomeActivity.CourseItemAdapter courseItemAdapter = new TrainingHomeActivity.CourseItemAdapter(activity, R.layout.item_more_courselist, item.getList());
            mRecyclerView.setAdapter(courseItemAdapter);
            courseItemAdapter.setOnItemClickListener((adapter, view, position) -> {
                openCourse(item, adapter, view, position);
            });
        }

        private void openCourse(CourseListBean.ListBeanX item, BaseQuickAdapter adapter, View view, int position) {
            // -1 is RecyclerView's "no position" value, seen when the item has left the layout;
            // such taps are ignored.
            if (position == -1){
                return;
            }
            Intent playIntent = new Intent(mContext, ClarityActivity.class);
            // Concatenating with an empty string turns the id into a String, whatever its type.
            playIntent.putExtra("CourseId", "" + item.getList().get(position).getCourseId());
            playIntent.putExtra("CourseName", item.getList().get(position).getCourseName());
            startActivity(playIntent);
        }
    }

    /**
     * 课程列表adapter
     */
    private class CourseItemAdapter extends BaseHolderAdapter<CourseListBean.ListBeanX.ListBean> {
        /**
         * Source of resources for the required/elective label colors.
         */
        private Activity activity;

        public CourseItemAdapter(Activity activity, int layoutResId, List<CourseListBean.ListBeanX.ListBean> candidate) {
            super(layoutResId, candidate);
            this.activity = activity;
        }

        @Override
        protected void convert(BaseViewHolder helper, CourseListBean.ListBeanX.ListBean item) {
            // Glide shows the course background placeholder until the image loads.
            RequestBuilder requestBuilder1 = Glide.with(mContext).load(item.getImageUrl()).placeholder(R.drawable.icon_course_bg);
            ImageView img = helper.getView(R.id.img);
            requestBuilder1.into(img);
            helper.setText(R.id.tv_title, item.getCourseName());
            helper.setText(R.id.tv_condition, item.getHadLearn());
            helper.setText(R.id.tv_course_isselect, item.getIsRequired());
            TextView tv = helper.getView(R.id.tv_course_isselect);
            // Colors follow the exact label: "选修" and "必修" each get their own color, and any other
            // label keeps whatever color the recycled view had.
            if (item.getIsRequired().equals("选修")) {
                tv.setTextColor(activity.getResources().getColor(R.color.xuanxiu_color));
            } else if (item.getIsRequired().equals("必修")) {
                tv.setTextColor(activity.getResources().getColor(R.color.nopass_color));
            }
        }
    }
}
