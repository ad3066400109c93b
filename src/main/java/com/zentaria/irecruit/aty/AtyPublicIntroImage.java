/*
 * Fetches a shelf record from the backend for the id in the intent, downloads its background
 * image, renders a QR code from the record's link and draws background, QR code and optional text
 * into one bitmap shown in a zoomable view. The path is onCreate, then requestShelf,
 * handleShelfResponse, loadShelf, showShelf and toConformBitmap. The composed image ends up in
 * both the static mBitmap, which the save buttons write out, and the bitmap field, which the share
 * actions send. A single ProgressDialog is shown before each request and dismissed in that
 * request's callbacks. Share-board choices come back through shareToOther, which fetches the share
 * content once and then reuses it.
 */
package com.zentaria.irecruit.aty;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.IRShelf;
import com.zentaria.irecruit.bean.ShareWebpages;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.share.ShareHelper;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.FileDownloader;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ShareStatusUpdater;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.WxShareHelper;
import com.zentaria.irecruit.view.SharePopup;
import com.zentaria.irecruit.view.TouchImageView;
import com.zentaria.irecruit.zxing.tools.QRCodeUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyPublicIntroImage extends AtyBase implements View.OnClickListener,
        ShareHelper.ShareCallback {

    /**
     * Static, so it outlives this activity instance; it holds the last composed image and is
     * recycled before every replacement, including one left by an earlier instance.
     */
    public static Bitmap mBitmap;

    private Activity context = this;

    private TouchImageView iv_img;
    private Button btn_share;
    private Button btn_back;
    private TextView title;
    private Button btn_download;

    /**
     * Entry picked from the response list for the current type; showShelf reads its link,
     * positions and text fields, and the save handlers build the file name from its background
     * URL.
     */
    private IRShelf.Shelf shelf;
    /**
     * Share content from the share request; null means it has not been fetched yet, so
     * getShareData requests it first.
     */
    private ShareWebpages.Webpage webpage = null;
    private ProgressDialog mDialog;

    private FrameLayout frame_share;
    private SharePopup share;
    /**
     * Composed image sent by the share actions; after a successful showShelf it is the same object
     * as mBitmap.
     */
    private Bitmap bitmap = null;

    private ImageView img_wechat_moments;
    private ImageView img_wechat;
    private LinearLayout ll_share_download;
    /**
     * Comes from the TYPE extra and picks both the title and which list entry is shown; expected
     * to be TYPE_SHELF or TYPE_QR.
     */
    private String type = "";
    /**
     * Comes from the PARAMETER extra and is sent as Id in both the shelf request and the
     * share-content request.
     */
    private String parameter = "";


    public final static String TYPE_SHELF = "shelf";
    public final static String TYPE_QR = "qr";
    private String title_name = "";
    private ShareHelper uMengShare;
    private ImageView img_share_download;

    private String TAG = AtyPublicIntroImage.class.getSimpleName();
    /**
     * Share icon cached after its first download so later web-page shares skip the request.
     */
    private Bitmap icon;

    /**
     * Records the start of each share with its channel and the end of it in onActivityResult.
     */
    ShareStatusUpdater recordTheNumberofWXShare = new ShareStatusUpdater(this);

    @Override
    @TargetApi(14)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_public_intro_image);
        type = getIntent().getStringExtra("TYPE");
        parameter = getIntent().getStringExtra("PARAMETER");
        title_name = getIntent().getStringExtra("TITLE");
        // Registers this activity as the share helper's callback, so a choice made on the share
        // board arrives in shareToOther.
        if (uMengShare == null) {
            uMengShare = new ShareHelper(this, "0");
        }
        uMengShare.setCallback2(this);

        // The views must be bound before requestShelf, because its callbacks write into iv_img and
        // the buttons.
        initView();
        requestShelf();
    }

    private void initView() {
        frame_share = (FrameLayout) findViewById(R.id.frame_share);
        iv_img = (TouchImageView) findViewById(R.id.iv_img);
        btn_share = (Button) findViewById(R.id.btn_share);
        btn_download = (Button) findViewById(R.id.btn_download);
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        ll_share_download = (LinearLayout) findViewById(R.id.ll_share_download);
        img_wechat_moments = (ImageView) findViewById(R.id.img_wechat_moments);
        img_wechat = (ImageView) findViewById(R.id.img_wechat);
        img_share_download = (ImageView) findViewById(R.id.img_share_download);

        // Any other type value leaves the title from the layout unchanged.
        if (type.equals(TYPE_SHELF)) {
            title.setText("展架");
        } else if (type.equals(TYPE_QR)) {
            title.setText("二维码");
        }
        btn_back.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_download.setOnClickListener(this);
        img_wechat_moments.setOnClickListener(this);
        img_wechat.setOnClickListener(this);
        img_share_download.setOnClickListener(this);
    }

    /**
     * Posts an encrypted JSON request for the shelf record; success moves on to downloading the
     * background image, and failure shows an error and closes the dialog.
     */
    private void requestShelf() {
        JSONObject json = new JSONObject();
        try {
            json.put("Func", "Activity-DisplayShelf");
            json.put("UserId", app.getUserId());
            json.put("Site", app.getUserToken());
            json.put("Id", parameter);

            // The dialog is created once and reused, so showLoadingDialog later finds it already
            // built and keeps this loading message.
            if (mDialog == null) {
                mDialog = new ProgressDialog(context);
                mDialog.setMessage("努力加载中，请稍后");
            }
            // On success the dialog stays open here and is closed by loadShelf's callbacks once
            // the image arrives.
            mDialog.show();
            // 成功
            Response.Listener<JSONObject> respListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleShelfResponse(response);
                }

                private void handleShelfResponse(JSONObject response) {
                    // A null parse result is treated as a server error.
                    IRShelf irShelf = ResponseParser.parseResponse(response).toIRShelf();
                    if (irShelf == null) {
                        mDialog.dismiss();
                        ToastUtils.showToastRes(context, R.string.server_error);
                        return;
                    }
                    // The shelf type shows the first list entry and the QR type shows the second.
                    // The size check guarantees that the entry for the current type exists.
                    if ("1".equals(irShelf.getIsOk())
                            && irShelf.getShelfList().size() > (TYPE_QR.equals(type) ? 1 : 0)) {
                        if (type.equals(TYPE_SHELF)) {
                            shelf = irShelf.getShelfList().get(0);
                            loadShelf(shelf.getBgImgUrl());
                        } else if (type.equals(TYPE_QR)) {
                            shelf = irShelf.getShelfList().get(1);
                            loadShelf(shelf.getBgImgUrl());
                        }
                    } else {
                        // Reached when IsOk is not "1" or the list is too short for the type; for
                        // example, a one-entry list with type "qr" fails 1 > 1 and the server's
                        // message is shown.
                        mDialog.dismiss();
                        ToastUtils.showToast(context, irShelf.getMsg());
                    }
                }
            };

            // 失败
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.handleError(error, context);
                    mDialog.dismiss();
                }
            };

            // 发送请求
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                    ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(json), respListener,
                    errorListener);

            // Tagging with TAG lets onBackPressed cancel this request when the screen is left.
            app.addRequest(req, TAG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadQr(String content) {
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = createQRCode(content, app.getIntegerList().get(0));//保存的二维码尺寸
        ViewGroup.LayoutParams imageParams = iv_img.getLayoutParams();
        imageParams.width = app.getIntegerList().get(0) * 2 / 3;//显示的二维码尺寸
        iv_img.setLayoutParams(imageParams);
        iv_img.setImageBitmap(mBitmap);
        btn_download.setVisibility(View.VISIBLE);
    }

    /**
     * Downloads the background at full size; in Volley, max width and height of 0 mean the image
     * is not scaled down.
     */
    private void loadShelf(String url) {
        // 成功
        Response.Listener<Bitmap> respListener = new Response.Listener<Bitmap>() {

            @Override
            public void onResponse(Bitmap bitmap) {
                handleShelfImage(bitmap);
            }

            private void handleShelfImage(Bitmap bitmap) {
                // The dialog is closed before the null check, so a null image leaves the view
                // empty with no message.
                mDialog.dismiss();
                if (bitmap != null) {
                    showShelf(bitmap);
                }
            }
        };

        // 失败
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, context);
                mDialog.dismiss();
            }
        };

        ImageRequest imageReq = new ImageRequest(url, respListener, 0, 0,
                Bitmap.Config.ARGB_8888, errorListener);
        app.addRequest(imageReq, TAG);
    }

    /**
     * Turns the record's string fields into numbers and composes the image. For example,
     * QrcodeSize "300", X "120" and Y "800" give a 300×300 QR code whose top-left corner sits at
     * pixel (120, 800) of the background.
     */
    private void showShelf(Bitmap bgBitmap) {
        try {
            int qecodeSize = Integer.valueOf(shelf.getQrcodeSize());
            Bitmap qrcodeBitmap = createQRCode(shelf.getLinkTo(), qecodeSize);
            Point point = new Point(Integer.valueOf(shelf.getX()), Integer.valueOf(shelf.getY()));

            // Text is drawn only when the record has a message, and then TxtX and TxtY give its
            // top-left corner.
            if (TextUtils.isEmpty(shelf.getMsg())) {
                bitmap = toConformBitmap(bgBitmap, qrcodeBitmap, point, null, null);
            } else {
                Point pointText = new Point(Integer.parseInt(shelf.getTxtX()),
                        Integer.parseInt(shelf.getTxtY()));
                bitmap = toConformBitmap(bgBitmap, qrcodeBitmap, point, getTextBitmap(shelf),
                        pointText);
            }
            // The QR pixels have already been drawn onto the composed bitmap, so the source can be
            // recycled.
            qrcodeBitmap.recycle();
            iv_img.setImageBitmap(bitmap);
            iv_img.scaleImage(0, 0, 0, true);

            // The share and download buttons appear only after the image has been composed.
            if (type.equals(TYPE_SHELF)) {
                btn_share.setVisibility(View.VISIBLE);
                btn_download.setVisibility(View.VISIBLE);
            } else if (type.equals(TYPE_QR)) {
                btn_share.setVisibility(View.VISIBLE);
                btn_download.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastRes(context, R.string.server_error);
        }
    }

    /**
     * Writes the QR image as a PNG to one fixed cache path and decodes it back, so each call
     * overwrites the previous file. The size is used for both width and height, and null is
     * returned when generation fails.
     */
    private Bitmap createQRCode(String url, int size) {
        String path = AppConfig.StoragePaths.CACHE_DIR + "ir_shelfCode.png";
        if (QRCodeUtils.createQRImage(url, size, size, null, path)) {
            return BitmapFactory.decodeFile(path);
        } else {
            return null;
        }
    }

    /**
     * Draws the background, then the QR code at point, then the optional text at pointText onto a
     * new ARGB_8888 bitmap the size of the background. It replaces and returns the static mBitmap,
     * and returns null if either required input is null.
     */
    private Bitmap toConformBitmap(Bitmap background, Bitmap foreground, Point point,
                                   Bitmap textForeground, Point pointText) {
        if (background == null || foreground == null) {
            return null;
        }

        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();

        if (mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(mBitmap);
        cv.drawBitmap(background, 0, 0, null);
        cv.drawBitmap(foreground, point.x, point.y, null);
        if (textForeground != null) {
            cv.drawBitmap(textForeground, pointText.x, pointText.y, null);
        }
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        return mBitmap;
    }

    /**
     * Renders the record's message with its color string (parsed by Color.parseColor, e.g.
     * "#333333"), pixel text size and wrap width. The bitmap is as wide as the Width field and as
     * tall as the wrapped lines, so Width "400" gives a 400-pixel-wide image with as many lines as
     * the text needs.
     */
    private Bitmap getTextBitmap(IRShelf.Shelf shelf) {
        TextPaint paint = new TextPaint();
        paint.setColor(Color.parseColor(shelf.getColor()));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(Integer.parseInt(shelf.getSize()));
        StaticLayout layout = new StaticLayout(shelf.getMsg(), paint,
                Integer.parseInt(shelf.getWidth()), Layout.Alignment.ALIGN_NORMAL, 1.0F, 1.0F, false);
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * Cancels every request tagged TAG and releases the share SDK after the base class has handled
     * back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivityAndCancel(this, TAG);
        UMShareAPI.get(this).release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_share://点击Header标题分享
                uMengShare.showShareBoard();
                break;
            case R.id.img_share_download://点击 分享、下载
                // findViewById on v returns v itself, because its id matches.
                ImageView view = (ImageView) v.findViewById(R.id.img_share_download);
                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.item_img));
                // The file name is the last segment of the background URL, e.g.
                // ".../img/shelf01.jpg" gives "shelf01.jpg"; with no slash, lastIndexOf returns
                // -1, so the whole URL is used.
                String filename = shelf.getBgImgUrl().substring(shelf.getBgImgUrl().lastIndexOf("/") + 1);
                // Saves the composed mBitmap, not the downloaded background.
                FileDownloader.getInstance(context).saveBitmap(filename, mBitmap);
                break;
            case R.id.btn_download:
                String fileName = shelf.getBgImgUrl().substring(shelf.getBgImgUrl().lastIndexOf("/") + 1);
                FileDownloader.getInstance(context).saveBitmap(fileName, mBitmap);
                break;
            case R.id.img_wechat_moments://重复代码 点击微信朋友圈
                // This records the start of a share on the given channel name, plays the tap
                // animation and sends the image.
                recordTheNumberofWXShare.updateShareStart("", title_name, "WeChat-FriendsCircle");
                ImageView imgWechatMoments = (ImageView) v.findViewById(R.id.img_wechat_moments);
                imgWechatMoments.startAnimation(AnimationUtils.loadAnimation(context, R.anim.item_img));
                // Sends the composed bitmap with the TITLE extra as its title.
                uMengShare.shareImage(bitmap, title_name, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.img_wechat://重复代码 点击微信好友
                recordTheNumberofWXShare.updateShareStart("", title_name, "WeChat-Friend");
                ImageView imgWechat = (ImageView) v.findViewById(R.id.img_wechat);
                imgWechat.startAnimation(AnimationUtils.loadAnimation(context, R.anim.item_img));
                uMengShare.shareImage(bitmap, title_name, SHARE_MEDIA.WEIXIN);
                break;
            default:
                break;
        }
    }

    /**
     * Called by the share helper with the chosen channel and its state text.
     */
    @Override
    public void shareToOther(SHARE_MEDIA share_media, String state) {//实现UMeng分享接口
        getShareData(share_media, state);
    }

    @Override
    public void downLoad() {

    }

    /**
     * 请求数据
     */
    private void getShareData(SHARE_MEDIA share_media, String state) {
        if (webpage == null) {
            requestShareInfo(1, share_media, state);
        } else {
            shareToOtherS(share_media, webpage.getTitle(), state);
        }
    }

    /**
     * Checks the network through the base class, records the start with the title and channel
     * state, then sends the composed bitmap.
     */
    private void shareToOtherS(SHARE_MEDIA share_media, String smallTitle, String state) {
        //shareImage
        if (getNetworkstate()) {
            recordTheNumberofWXShare.updateShareStart("", smallTitle, state);
            uMengShare.shareImage(bitmap, smallTitle, share_media);
        } else {
            ToastUtils.showToast(AtyPublicIntroImage.this, "网络不给力");
        }

    }

    /**
     * Forwarding to UMShareAPI lets the SDK finish its share flow; the end of the share is then
     * reported with the record saved in AppPreferences and the result code as text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10103 && resultCode == 0) {
            recordTheNumberofWXShare.updateShareEnd(AppPreferences.getRecord(this), resultCode + "");
        } else {
            recordTheNumberofWXShare.updateShareEnd(AppPreferences.getRecord(this), resultCode + "");
        }
    }

    private void shareToWechatMoments() {
        if (webpage != null) {
            shareWebPage(1, webpage);
        }
    }

    private void shareToWechat() {
        if (webpage != null) {
            shareWebPage(0, webpage);
        }
    }

    private void share() {
        if (share == null) {
            share = new SharePopup(this, title_name);
            share.setCallback(new SharePopup.ShareCallback() {
                @Override
                public void shareToWX(int shareTo) {//微信的回调
                    if (webpage != null) {
                        shareWebPage(shareTo, webpage);
                    }
                }

                @Override
                public void copy() {
                    share.copyToClipboard(shelf.getLinkTo());
                }
            });
        }
        share.showAtLocation(frame_share, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Posts a request for the share content; on success it caches the first web page and goes on
     * to shareToOtherS with that page's title.
     */
    private void requestShareInfo(int type, final SHARE_MEDIA share_media, final String state) {
        JSONObject json = new JSONObject();
        try {
            json.put("Func", "Activity-ShareContent");
            json.put("UserId", App.getInstance().getUserId());
            json.put("Site", App.getInstance().getUserToken());
            json.put("Id", parameter);

            // Reuses mDialog if requestShelf already built it, keeping that dialog's message.
            showLoadingDialog();
            // 成功
            Response.Listener<JSONObject> respListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleShareResponse(response);
                }

                private void handleShareResponse(JSONObject response) {
                    // Closed before parsing, so it also goes away when the parse result is null.
                    mDialog.dismiss();
                    ShareWebpages swp = ResponseParser.parseResponse(response)
                            .toShareWebpages();
                    if (swp == null) {
                        return;
                    }
                    // Only the first entry is used; a failure or an empty list shows the server's
                    // message and leaves webpage null, so the next share asks again.
                    if ("1".equals(swp.getIsOk()) && swp.getWebpageList().size() > 0) {
                        webpage = swp.getWebpageList().get(0);
                        shareToOtherS(share_media, webpage.getTitle(), state);
                    } else {
                        ToastUtils.showToast(AtyPublicIntroImage.this, swp.getMsg());
                    }
                }
            };

            // 失败
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.handleError(error, AtyPublicIntroImage.this);
                    mDialog.dismiss();
                }
            };

            // 发送请求
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                    ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(json), respListener,
                    errorListener);

            App.getInstance().addRequest(req, TAG);

        } catch (JSONException e) {
            e.printStackTrace();
            // Only the put calls can throw, so this toast appears before any dialog is shown.
            ToastUtils.showToast(AtyPublicIntroImage.this, "参数错误");
        }
    }

    private void shareWebPage(final int type, final ShareWebpages.Webpage webpage) {
        WxShareHelper.getInstance().init(this);
        if (icon != null) {
            toShare(type, webpage);
            mDialog.dismiss();
        } else {
            // 成功
            Response.Listener<Bitmap> respListener = new Response.Listener<Bitmap>() {

                @Override
                public void onResponse(Bitmap response) {
                    handleIconLoaded(response);
                }

                private void handleIconLoaded(Bitmap response) {
                    mDialog.dismiss();
                    if (response != null) {
                        icon = response;
                        toShare(type, webpage);
                    }
                }
            };

            // 失败
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mDialog.dismiss();
                    ErrorHandler.handleError(error, AtyPublicIntroImage.this);
                }
            };

            ImageRequest imageReq = new ImageRequest(webpage.getIconUrl(), respListener, 0, 0,
                    Bitmap.Config.ARGB_8888, errorListener);
            App.getInstance().addRequest(imageReq, TAG);
        }

    }

    private void toShare(int type, ShareWebpages.Webpage webpage) {
        WxShareHelper.getInstance().shareImage(bitmap,
                webpage.getTitle(), //分享图片的标题
                webpage.getDes(),//分享图片的内容
                type,//分享到微信的目的地  0：好友，1：朋友圈
                null);
    }

    /**
     * Builds the dialog only if no earlier request created one, then shows it.
     */
    private void showLoadingDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setMessage("正在请求需要分享的信息");
        }
        mDialog.show();
    }

}
