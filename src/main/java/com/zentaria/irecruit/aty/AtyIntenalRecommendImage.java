/*
 * Shows a display-shelf image for one recommendation record. On create it posts an encrypted
 * "Activity-DisplayShelf" request keyed by the intent's PARAMETER extra, picks one shelf entry
 * according to the TYPE extra, downloads that entry's background image and draws a QR code for the
 * entry's link onto it at the entry's coordinates. The composed image is held by both the instance
 * field bitmap and the static mBitmap: the view shows it, download saves it and WeChat sharing
 * sends it. Share text and the share icon are fetched lazily and cached in fields, so later shares
 * skip those requests. A single ProgressDialog, mDialog, is shared by every request.
 */
package com.zentaria.irecruit.aty;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.bean.IRShelf;
import com.zentaria.irecruit.bean.ShareWebpages;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.WxShareHelper;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.FileDownloader;
import com.zentaria.irecruit.view.TouchImageView;
import com.zentaria.irecruit.view.SharePopup;
import com.zentaria.irecruit.zxing.tools.BarcodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyIntenalRecommendImage extends AtyBase implements View.OnClickListener {
    /**
     * Passed with every request to app.addRequest and to removeActivityAndCancel on back, so this
     * screen's requests are grouped under one tag.
     */
    private String TAG = AtyIntenalRecommendImage.class.getSimpleName();

    /**
     * In the shelf response, TYPE_SHELF selects list entry 0 and TYPE_QR selects entry 1.
     */
    public static final String TYPE_SHELF = "shelf";    //type值为展架
    public static final String TYPE_QR = "qr";  //type值为二维码

    private TextView title; //标题栏标题
    private Button btn_back;    //标题栏返回
    private Button btn_share;   //分享按钮
    private Button btn_download;    //下载展架
    private FrameLayout frame_share;

    private TouchImageView iv_img;

    private ProgressDialog mDialog; //网络请求等待框

    private Activity context;

    private String type = "";   //类型（二维码或展架）
    private String titlename = "";
    /**
     * Set from the shelf response; it supplies the background URL, QR link, QR size and placement,
     * and is later read by download and by the copy action.
     */
    private IRShelf.Shelf shelf;
    /**
     * Share content cached from the first successful "Activity-ShareContent" response; while it is
     * null, each WeChat share triggers that request.
     */
    private ShareWebpages.Webpage webpage;
    /**
     * The composed background-plus-QR image that is displayed and sent by toShare.
     */
    private Bitmap bitmap;

    private SharePopup share;
    /**
     * Static, so it is shared across instances of this screen; the previous bitmap is recycled
     * before loadQr or toConformBitmap replaces it.
     */
    public static Bitmap mBitmap;
    /**
     * Once downloaded, its presence lets shareWebPage skip the icon request; toShare itself sends
     * bitmap, not icon.
     */
    private Bitmap icon;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_internal_recommend_image);
        context = this;

        webpage = null;
        bitmap = null;

        // type must be read before initView, which picks the title text from it.
        Intent intent = getIntent();
        type = intent.getStringExtra("TYPE");
        titlename = intent.getStringExtra("TITLENAME");
        initView();
        requestShelf();
    }

    private void initView() {
        frame_share = (FrameLayout) findViewById(R.id.frame_share);
        iv_img = (TouchImageView) findViewById(R.id.iv_img);
        btn_share = (Button) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);
        btn_download = (Button) findViewById(R.id.btn_download);
        btn_download.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        // Any other type value leaves the title as laid out in XML.
        if (type.equals(TYPE_SHELF))
            title.setText("展架");
        else if (type.equals(TYPE_QR))
            title.setText("二维码");
        btn_back.setOnClickListener(this);
    }

    //请求展架数据
    private void requestShelf() {
        // The body is passed through AppUtils.encryptJson before posting; Site carries the user
        // token.
        JSONObject requestBodyJson = new JSONObject();
        try {
            requestBodyJson.put("Func", "Activity-DisplayShelf");
            requestBodyJson.put("UserId", app.getUserId());
            requestBodyJson.put("Site", app.getUserToken());
            requestBodyJson.put("Id", getIntent().getStringExtra("PARAMETER"));
            // Created lazily and reused; showLoadingDialog shares the field, so whichever creates
            // it first fixes its message.
            if (mDialog == null) {
                mDialog = new ProgressDialog(context);
                mDialog.setMessage("努力加载中，请稍后");
            }
            mDialog.show();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    ApiUrls.iRecruitApiUrl,
                    AppUtils.encryptJson(requestBodyJson),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // A null result from parsing is reported as a server error.
                            IRShelf convertedData = ResponseParser.parseResponse(jsonObject).toIRShelf();
                            if (convertedData == null) {
                                mDialog.dismiss();
                                ToastUtils.showToastRes(context, R.string.server_error);
                                return;
                            }
                            // Example: isOk "1" with two entries gives entry 0 for shelf and entry
                            // 1 for qr; a qr request with only one entry just closes the dialog,
                            // showing neither an image nor a message.
                            if ("1".equals(convertedData.getIsOk()) && convertedData.getShelfList().size() > 0) {
                                if (type.equals(TYPE_SHELF)) {
                                    shelf = convertedData.getShelfList().get(0);
                                    // The dialog stays open here; loadShelf's callbacks close it.
                                    loadShelf(shelf.getBgImgUrl());
                                } else if (type.equals(TYPE_QR) && convertedData.getShelfList().size() > 1) {
                                    shelf = convertedData.getShelfList().get(1);
                                    loadShelf(shelf.getBgImgUrl());
                                } else {
                                    mDialog.dismiss();
                                }
                            } else {
                                mDialog.dismiss();
                                ToastUtils.showToast(context, convertedData.getMsg());
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            ErrorHandler.handleError(volleyError, context);
                            mDialog.dismiss();
                        }
                    }
            );
            app.addRequest(jsonObjectRequest, TAG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成二维码并显示
     *
     * @param url
     */
    private void loadQr(String url) {
        // Generates a QR at the first value of app.getIntegerList() as its pixel size and sets the
        // view's width to two thirds of it, e.g. 1080 gives 720.
        if(mBitmap!=null)
            mBitmap.recycle();
        mBitmap = createQRCode(url, app.getIntegerList().get(0));
        int width = app.getIntegerList().get(0);
        ViewGroup.LayoutParams l = iv_img.getLayoutParams();
        l.width = width * 2 / 3;
        iv_img.setLayoutParams(l);
        iv_img.setImageBitmap(mBitmap);
        btn_download.setVisibility(View.VISIBLE);
    }

    /**
     * 加载展架底图
     *
     * @param url
     */
    private void loadShelf(String url) {
        // Max width and height of 0 make Volley decode the image at full size, so placement
        // coordinates stay in original pixels.
        ImageRequest imageRequest = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // Dismissed before the null check so that a null image still closes the
                        // dialog.
                        mDialog.dismiss();
                        if (bitmap != null) {
                            showShelf(bitmap);
                        }
                    }
                }, 0, 0, Bitmap.Config.ARGB_8888,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ErrorHandler.handleError(volleyError, context);
                        mDialog.dismiss();
                    }
                }
        );
        app.addRequest(imageRequest, TAG);
    }

    /**
     * 创建二维码并显示
     *
     * @param bitmap
     */
    private void showShelf(Bitmap bitmap) {
        // qrcodeSize, x and y arrive as strings; Integer.valueOf throws NumberFormatException on
        // non-numeric values.
        int qrSize = Integer.valueOf(shelf.getQrcodeSize());
        Bitmap qrCode = createQRCode(shelf.getLinkTo(), qrSize);
        // The QR's top-left corner is placed at (x, y) in background pixels, e.g. x 100 and y 200
        // put it 100 px from the left and 200 px from the top.
        this.bitmap = toConformBitmap(bitmap, qrCode, new Point(Integer.valueOf(shelf.getX()), Integer.valueOf(shelf.getY())));
        // The QR's pixels are already drawn into the composite, so its own bitmap can be freed.
        if (qrCode != null)
            qrCode.recycle();
        iv_img.setImageBitmap(this.bitmap);
        btn_share.setVisibility(View.VISIBLE);
        btn_download.setVisibility(View.VISIBLE);
    }

    /**
     * 创建二维码
     *
     * @param url
     * @return
     */
    private Bitmap createQRCode(String url, int width) {
        // Every call writes to and decodes from the same cache file, overwriting the previous QR;
        // returns null when the save reports failure.
        String cacheFilePath = AppConfig.StoragePaths.CACHE_DIR + "ir_shelfCode.png";
        return BarcodeUtils.saveQrCodeScaled(url, width, null, cacheFilePath) ? BitmapFactory.decodeFile(cacheFilePath) : null;
    }

    /**
     * 将二维码合并至底版上
     *
     * @param bgBitmap 底版
     * @param qrCode   二维码
     * @param point    二维码放置位置
     * @return 合并后图片
     */
    private Bitmap toConformBitmap(Bitmap bgBitmap, Bitmap qrCode, Point point) {
        // A missing background or QR yields null, so showShelf then sets a null image.
        if (bgBitmap == null || qrCode == null) {
            return null;
        }
        int bgWidth = bgBitmap.getWidth();
        int bgHeight = bgBitmap.getHeight();
        if(mBitmap!=null)
            mBitmap.recycle();
        // The canvas matches the background size, so any part of the QR past the right or bottom
        // edge is clipped.
        mBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawBitmap(bgBitmap, 0, 0, null);
        canvas.drawBitmap(qrCode, point.x, point.y, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return mBitmap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the superclass handles back, the activity is removed from the app and its tagged
        // requests are cancelled.
        app.removeActivityAndCancel(this, TAG);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_share:
                share();
                break;
            case R.id.btn_download:
                // Uses the background URL's last path segment as the file name, e.g.
                // ".../img/shelf01.jpg" gives "shelf01.jpg"; with no slash, lastIndexOf returns -1
                // and the whole URL is used.
                String fileName = shelf.getBgImgUrl().substring(shelf.getBgImgUrl().lastIndexOf("/") + 1);
                // Saves mBitmap, which after showShelf is the same composite as bitmap.
                FileDownloader.getInstance(context).saveBitmap(fileName, mBitmap);
                break;
            default:
                break;
        }
    }

    private void share() {
        // The popup and its callback are built once and reused on later taps.
        if (share == null) {
            share = new SharePopup(this, titlename);
            share.setCallback(new SharePopup.ShareCallback() {
                @Override
                public void copy() {
                    share.copyToClipboard(shelf.getLinkTo());
                }

                @Override
                public void shareToWX(int target) {

                    // The first share fetches the content; later shares reuse the cached webpage.
                    if (webpage == null) {
                        requestShareInfo(target);
                    } else {
                        shareWebPage(target, webpage);
                    }
                }
            });
        }
        share.showAtLocation(frame_share, Gravity.BOTTOM, 0, 0);
    }

    private void requestShareInfo(final int shareTarget) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("Func", "Activity-ShareContent");
            requestJson.put("UserId", App.getInstance().getUserId());
            requestJson.put("Site", App.getInstance().getUserToken());
            // Uses the same record Id as the shelf request.
            requestJson.put("Id", getIntent().getStringExtra("PARAMETER"));

            // Reuses mDialog, creating it with a share-specific message only if requestShelf has
            // not already created it.
            showLoadingDialog();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    ApiUrls.iRecruitApiUrl,
                    AppUtils.encryptJson(requestJson),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // Dismissed first so that every response path closes the dialog,
                            // including a null parse result, which shows nothing.
                            mDialog.dismiss();
                            ShareWebpages shares = ResponseParser.parseResponse(jsonObject).toShareWebpages();
                            if (shares != null) {
                                if ("1".equals(shares.getIsOk()) && shares.getWebpageList().size() > 0) {
                                    webpage = shares.getWebpageList().get(0);
                                    shareWebPage(shareTarget, webpage);
                                } else {
                                    ToastUtils.showToast(AtyIntenalRecommendImage.this, shares.getMsg());
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            ErrorHandler.handleError(volleyError, AtyIntenalRecommendImage.this);
                            mDialog.dismiss();
                        }
                    }
            );
            App.getInstance().addRequest(jsonObjectRequest, TAG);
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached only if building the JSON body fails.
            ToastUtils.showToast(this, "参数错误");
        }
    }

    private void shareWebPage(final int showType, final ShareWebpages.Webpage webpage) {
        // The helper is initialised with this activity before every share.
        WxShareHelper.getInstance().init(this);
        // With a cached icon the share goes out immediately; otherwise it waits for the icon
        // download, and it is sent only if a non-null image arrives.
        if (icon != null) {
            toShare(showType, webpage);
            mDialog.dismiss();
        } else {
            ImageRequest imageRequest = new ImageRequest(webpage.getIconUrl(),
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            mDialog.dismiss();
                            if (bitmap != null) {
                                icon = bitmap;
                                toShare(showType, webpage);
                            }
                        }
                    }, 0, 0, Bitmap.Config.ARGB_8888,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            mDialog.dismiss();
                            ErrorHandler.handleError(volleyError, AtyIntenalRecommendImage.this);
                        }
                    }
            );
            App.getInstance().addRequest(imageRequest, TAG);
        }
    }

    private void toShare(int target, ShareWebpages.Webpage webpage) {
        // The target is passed through from the popup's shareToWX callback unchanged.
        WxShareHelper.getInstance().shareImage(bitmap, webpage.getTitle(), webpage.getDes(), target, null);
    }

    private void showLoadingDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setMessage("正在请求需要分享的信息");
        }
        mDialog.show();
    }
}
