/*
 * Renders a job as a shareable picture in one of two layouts, picked by an int extra: a shelf
 * poster with three step images fetched from the server, or a brief card with company, job,
 * salary, address and the user's name and phone. Both layouts carry a QR code of the job link. The
 * filled layout is drawn once into mBitmap and shown in a zoomable TouchImageView, and that bitmap
 * feeds download, WeChat share, other-platform share and the copy action. The shelf path runs a
 * POST for the step URLs, then three image requests counted by disPlayShelf, and is snapshotted on
 * first touch or on share or download. The brief path is snapshotted in onWindowFocusChanged, once
 * its views have a size.
 */
package com.zentaria.irecruit.agent.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.AgentJobDescAdapter;
import com.zentaria.irecruit.agent.bean.AgentJobResult;
import com.zentaria.irecruit.agent.bean.ShelfStepBean;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.share.ShareHelper;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ClipboardHelper;
import com.zentaria.irecruit.utils.FileDownloader;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ShareStatusUpdater;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.WxShareHelper;
import com.zentaria.irecruit.view.MyListView;
import com.zentaria.irecruit.view.SharePopup;
import com.zentaria.irecruit.view.TouchImageView;
import com.zentaria.irecruit.zxing.tools.BarcodeUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the callback target of ShareHelper and SharePopup, which call shareToWX,
 * shareToOther, copy and downLoad back here.
 */
public class AtyAgentImage extends AtyBase implements View.OnClickListener, ShareHelper.ShareCallback,SharePopup.ShareCallback {
    
    public static final String TAG = AtyAgentImage.class.getSimpleName();
    /**
     * These values are read from the launching Intent under the key TAG, which is the class simple
     * name "AtyAgentImage".
     */
    public static final int TYPE_SHELF = 0;
    public static final int TYPE_BRIEF = 1;
    
    /**
     * Stays TYPE_SHELF when the extra is absent, because getIntExtra falls back to 0.
     */
    private int type = 0;
    private MyListView lv_des;
    private TextView tv_des;
    private LinearLayout ll_shelf,ll_brief;
    private ImageView iv_brief_code,iv_shelf_code;
    private ImageView iv_first,iv_second,iv_third;
    private TextView tv_shelf_job,tv_shelf_company,tv_shelf_addr;
    private TextView tv_brief_company,tv_brief_job,tv_brief_salary,tv_brief_addr,tv_brief_des_2;
    private Button btn_download,btn_share;
    private TouchImageView tiv_img;
    private View layout_brief,layout_shelf;
    private ScrollView scrollView_shelf;
    
    private SharePopup share;
    private ShareHelper uMengShare;
    private AgentJobResult jobResult;
    /**
     * Created lazily by showPDialog, which only the shelf path calls, so the brief path never
     * touches it.
     */
    private ProgressDialog pDialog = null;
    /**
     * Snapshot of the filled layout. A non-null value marks it as already built, so createShelf
     * and onWindowFocusChanged each draw it at most once.
     */
    private Bitmap mBitmap = null;
    /**
     * Records the start of a share in shareToOther and its end in onActivityResult.
     */
    ShareStatusUpdater recordTheNumberofWXShare = new ShareStatusUpdater(this);
    
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_agent_image);
        app.addActivity(this);
        
        Intent intent = getIntent();
        type = intent.getIntExtra(TAG, 0);
        jobResult = (AgentJobResult) intent.getSerializableExtra("obj");
        
        // Built once, and this activity is set as its callback so picks made on the share board
        // come back here.
        if (uMengShare == null) {
            uMengShare = new ShareHelper(this, "0");
        }
        uMengShare.setCallback(this);
        init();
    }
    
    private void init(){
        tiv_img = (TouchImageView) findViewById(R.id.tiv_img);
        tv_des = (TextView) findViewById(R.id.tv_des);
        btn_share = (Button) findViewById(R.id.btn_share);
        btn_download = (Button) findViewById(R.id.btn_download);
        
        // Every output view starts hidden, and each init branch reveals views only when their
        // content is ready.
        tiv_img.setVisibility(View.GONE);
        tv_des.setVisibility(View.GONE);
        btn_share.setVisibility(View.GONE);
        btn_download.setVisibility(View.GONE);
        
        btn_share.setOnClickListener(this);
        btn_download.setOnClickListener(this);
        
        if (type == TYPE_SHELF) {
            initForShelf();
        } else if (type == TYPE_BRIEF) {
            initForBrief();
        } else {
            // Any other type value leaves every view hidden and only shows a toast.
            ToastUtils.showToast(this, "加载失败");
        }
    }

    private void initForShelf() {
        layout_shelf = findViewById(R.id.layout_shelf);
        scrollView_shelf = (ScrollView) findViewById(R.id.scrollView_shelf);
        ll_shelf = (LinearLayout) findViewById(R.id.ll_shelf);
        iv_shelf_code = (ImageView) findViewById(R.id.iv_shelf_code);
        iv_first = (ImageView) findViewById(R.id.iv_first);
        iv_second = (ImageView) findViewById(R.id.iv_second);
        iv_third = (ImageView) findViewById(R.id.iv_third);
        
        tv_shelf_job = (TextView) findViewById(R.id.tv_shelf_job);
        tv_shelf_company = (TextView) findViewById(R.id.tv_shelf_company);
        tv_shelf_addr = (TextView) findViewById(R.id.tv_shelf_addr);
        lv_des = (MyListView) findViewById(R.id.lv_des);
        
        setQRCode(iv_shelf_code, jobResult.getLinkTo());
        if (jobResult != null) {
            tv_shelf_job.setText(jobResult.getJobName());
            tv_shelf_company.setText(jobResult.getCompanyName());
            tv_shelf_addr.setText(jobResult.getCompanyAdd());
            // subList(1, 4) shows the list entries at indexes 1, 2 and 3, so three rows, and it
            // needs at least four entries in the list.
            lv_des.setAdapter(new AgentJobDescAdapter(this, jobResult.getList().subList(1, 4)));
        }
        // The shelf layout stays hidden until this request and all three image loads finish.
        getStepImageUrl();
    }
    
    private void initForBrief(){
        layout_brief = findViewById(R.id.layout_brief);
        ll_brief = (LinearLayout) findViewById(R.id.ll_brief);
        tv_brief_company = (TextView) findViewById(R.id.tv_brief_company);
        tv_brief_job = (TextView) findViewById(R.id.tv_brief_job);
        tv_brief_salary = (TextView) findViewById(R.id.tv_brief_salary);
        tv_brief_addr = (TextView) findViewById(R.id.tv_brief_addr);
        tv_brief_des_2 = (TextView) findViewById(R.id.tv_brief_des_2);
        iv_brief_code = (ImageView) findViewById(R.id.iv_brief_code);
        
        setQRCode(iv_brief_code, jobResult.getLinkTo());
        if (jobResult != null) {
            tv_brief_company.setText(jobResult.getCompanyName());
            tv_brief_job.setText(jobResult.getJobName());
            tv_brief_salary.setText(jobResult.getSalaryRange());
            tv_brief_addr.setText(jobResult.getCompanyAdd());
        }
        
        // Builds the contact line as the brief_des_2 string, then the user name, a comma and the
        // stored phone number.
        StringBuffer des_buffer = new StringBuffer(getResources().getString(R.string.brief_des_2)).append(App.getInstance().getUserName()).append(",").append(AppPreferences.getUserTelNum(this));
        tv_brief_des_2.setText(des_buffer.toString().trim());
        // Made visible so it gets laid out, because converse2Bitmap in onWindowFocusChanged needs
        // a non-zero width and height.
        layout_brief.setVisibility(View.VISIBLE);
    }
    
    private void getStepImageUrl(){
        // The dialog stays up until the third step image arrives or any request fails.
        showPDialog();
        JSONObject json = new JSONObject();
        try {
            // The body is passed through AppUtils.encryptJson before it is posted.
            json.put("Func", "Agent-GetEnrollType");
            json.put("UserId", App.getInstance().getUserId());
            json.put("JobId", jobResult.getJobIdOut());
            json.put("OrderId", getIntent().getStringExtra("ORDER_ID"));
            JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(json), new Response.Listener() {

                        @Override
                        public void onResponse(Object response) {
                            handleResponse((JSONObject) response);
                        }

                        public void handleResponse(JSONObject response) {
                            // A null bean means the response could not be turned into step data.
                            ShelfStepBean stepBean = ResponseParser.parseResponse(response).toShelfStepBean();
                            if(stepBean != null){
                                // IsOk "1" means success. The step list must then hold at least
                                // three URLs, and indexes 0, 1 and 2 go to the first, second and
                                // third image.
                                if("1".equals(stepBean.getIsOk())){
                                    loadFirstStep(stepBean.getStepList().get(0));
                                    loadSecondStep(stepBean.getStepList().get(1));
                                    loadThirdStep(stepBean.getStepList().get(2));
                                }else{
                                    ToastUtils.showToast(AtyAgentImage.this,stepBean.getMsg());
                                    // On these paths disPlayShelf is never reached, so the dialog
                                    // has to be dismissed here.
                                    pDialog.dismiss();
                                }
                            }else{
                                ToastUtils.showToastRes(AtyAgentImage.this, R.string.server_error);
                                pDialog.dismiss();
                            }
                            
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ErrorHandler.handleError(error, AtyAgentImage.this);
                            pDialog.dismiss();
                        }
                    });
            // Tagged with TAG so that removeActivityAndCancel in onBackPressed can cancel it.
            App.getInstance().addRequest(objRequest, TAG);
        } catch (JSONException e) {
            pDialog.dismiss();
            e.printStackTrace();
        }
    }
    
    private void loadFirstStep(String url){
        // Max width and height 0, 0 make Volley decode the image at full size in ARGB_8888.
        ImageRequest icon_first = new ImageRequest(url,
        new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleBitmap((Bitmap) response);
            }
            private void handleBitmap(Bitmap response) {
                iv_first.setImageBitmap(response);
                // Each success bumps the shared counter, and the shelf appears only after all
                // three.
                disPlayShelf();
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {// 新建ImageRequest
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, AtyAgentImage.this);
                // After an error the counter can't reach three, so the shelf and buttons stay
                // hidden and only the dialog is closed.
                pDialog.dismiss();
            }
        });
        App.getInstance().addRequest(icon_first, TAG);
    }
    
    private void loadSecondStep(String url){
        // Same flow as loadFirstStep, filling the second image.
        ImageRequest icon_second = new ImageRequest(url,
        new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleBitmap((Bitmap) response);
            }
            private void handleBitmap(Bitmap response) {
                iv_second.setImageBitmap(response);
                disPlayShelf();
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {// 新建ImageRequest
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, AtyAgentImage.this);
                pDialog.dismiss();
            }
        });
        App.getInstance().addRequest(icon_second, TAG);
    }
    
    private void loadThirdStep(String url){
        // Same flow as loadFirstStep, filling the third image.
        ImageRequest icon_third = new ImageRequest(url,
        new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleBitmap((Bitmap) response);
            }
            private void handleBitmap(Bitmap response) {
                iv_third.setImageBitmap(response);
                disPlayShelf();
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {// 新建ImageRequest
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, AtyAgentImage.this);
                pDialog.dismiss();
            }
        });
        App.getInstance().addRequest(icon_third, TAG);
    }

    // Number of step images loaded; the shelf is shown once all three are in
    private int stepCount = 0;
    /**
     * The three image loads can finish in any order, because only the count is checked. When the
     * third one arrives, the poster and both buttons are revealed.
     */
    private void disPlayShelf() {
        stepCount++;
        if (stepCount == 3) {
            pDialog.dismiss();
            layout_shelf.setVisibility(View.VISIBLE);
            btn_share.setVisibility(View.VISIBLE);
            btn_download.setVisibility(View.VISIBLE);
            
            // Returning false lets the touch carry on to the scroll view. The first touch builds
            // the snapshot, and later touches find mBitmap set and do nothing.
            layout_shelf.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    createShelf();
                    return false;
                }
            });
        }
    }

    /**
     * Draws ll_shelf into mBitmap once, then swaps the live layout for the image. MATRIX scale
     * lets TouchImageView pan and zoom it.
     */
    private void createShelf(){
        if(mBitmap == null){
            mBitmap = converse2Bitmap(ll_shelf);
            LogUtils2.logDebug(getClass().getName(), "bitmap size is " + mBitmap.getByteCount());
            layout_shelf.setVisibility(View.GONE);
            if(mBitmap != null){
                tiv_img.setImageBitmap(mBitmap);
                tiv_img.setVisibility(View.VISIBLE);
                tiv_img.setScaleType(ImageView.ScaleType.MATRIX);
            }else{
                ToastUtils.showToast(this,"加载失败");
            }
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(mBitmap == null && type == TYPE_BRIEF){
            mBitmap = converse2Bitmap(ll_brief);
            layout_brief.setVisibility(View.GONE);
            if(mBitmap != null){
                tiv_img.setImageBitmap(mBitmap);
                tiv_img.setVisibility(View.VISIBLE);
                // The brief is fitted with CENTER_INSIDE, while the shelf uses MATRIX, and the
                // buttons appear only once mBitmap exists.
                tiv_img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                btn_share.setVisibility(View.VISIBLE);
                btn_download.setVisibility(View.VISIBLE);
            }else{
                ToastUtils.showToast(this,"加载失败");
            }
        }
    }

    /**
     * Allocates a bitmap at the view's current size and shifts the canvas by the negative scroll
     * offset, so the scrolled content lands at the origin, then draws the view into it. A
     * 1080×1920 view at 4 bytes per pixel takes 8,294,400 bytes. Bitmap.createBitmap throws
     * IllegalArgumentException if either size is 0.
     */
    public Bitmap converse2Bitmap(View view)  {  
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);    
        Canvas canvas = new Canvas(bitmap);   
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;    
    }  
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                // For the brief type, mBitmap already exists because the buttons only appear after
                // the snapshot, so this call does nothing. For the shelf, it makes sure the bitmap
                // exists before the board opens.
                createShelf();
                uMengShare.showShareBoard();
                break;
            case R.id.btn_download:
                if(type == TYPE_SHELF){
                    createShelf();
                }
                // The file name is the job id, an underscore, the type and ".png", so job "J100"
                // as a shelf saves as "J100_0.png".
                FileDownloader.getInstance(this).saveBitmap(jobResult.getJobIdOut() + "_" + type + ".png",mBitmap);
                break;

            default:
                break;
        }
    }

    @Override
    public void shareToWX(int type) {
        // The int picked in the popup is passed straight to WxShareHelper, with the company name
        // as title and an empty description.
        WxShareHelper.getInstance().shareImage(mBitmap, jobResult.getCompanyName(), "",type,null);
    }

    @Override
    public void shareToOther(SHARE_MEDIA media, String infoIds) {
        // Sends only when the network check passes. The share start is recorded with the company
        // name and infoIds before the image goes out.
        if(getNetworkstate()){
            recordTheNumberofWXShare.updateShareStart("", jobResult.getCompanyName(), infoIds);
            uMengShare.shareImage(mBitmap, jobResult.getCompanyName(),media);
        }else{
            ToastUtils.showToast(this, "网络不给力");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to UMShareAPI so the share SDK can finish its callbacks, and
        // then the share end is recorded with the stored record and resultCode as a string.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10103 && resultCode == 0){
            recordTheNumberofWXShare.updateShareEnd(AppPreferences.getRecord(this), ""+resultCode);
        }else{
            recordTheNumberofWXShare.updateShareEnd(AppPreferences.getRecord(this), ""+resultCode);
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes this activity from the app list and cancels any requests still tagged with TAG.
        app.removeActivityAndCancel(this, TAG);
    }
    
    private void setQRCode(ImageView code,String info){
        // Both layouts use the same cache file. The QR code is written to disk and decoded back,
        // at 800×800 with no logo. If saving fails, the ImageView keeps whatever the layout gives
        // it.
        String path = AppConfig.StoragePaths.CACHE_DIR + "agent_shelfCode.png";
        Bitmap logoBitmap = null;
        if (BarcodeUtils.saveQrCodeWithLogo(info, 800, 800, logoBitmap, path)) {
            code.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    private void showPDialog() {
        // The dialog is reused across calls, so repeated loads don't stack new dialogs.
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("努力加载中，请稍后");
        }
        pDialog.show();
    }

    @Override
    public void copy() {
        // Puts the job link on the clipboard, with the company name as its label.
        ClipboardHelper.getInstance().setPlainText(jobResult.getCompanyName(), jobResult.getLinkTo());
    }

    @Override
    public void downLoad() {
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share SDK resources held for this activity.
        UMShareAPI.get(this).release();
    }
}
