/*
 * Shows a fixed download page with the app version name and a tappable image that opens the share
 * board. The chosen channel comes back through shareToOther, which records the start and sends the
 * bundled qrcode drawable as an image. onActivityResult passes results to the share SDK and
 * records the end of the share.
 */
package com.zentaria.irecruit.aty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.share.ShareHelper;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ShareStatusUpdater;
import com.zentaria.irecruit.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class AtyQrDownload extends AtyBase implements View.OnClickListener, ShareHelper.ShareCallback {

    private Button btn_back;
    private TextView title;
    private TextView tv_version_code;

    private ShareHelper uMengShare;

    private ImageView img_share_content;

    ShareStatusUpdater recordTheNumberofWXShare = new ShareStatusUpdater(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_qr_download);
        // Registering the activity with App is undone in onBackPressed.
        app = App.getInstance();
        app.addActivity(this);
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_version_code = (TextView) findViewById(R.id.tv_version_code);
        img_share_content = (ImageView) findViewById(R.id.img_share_content);
        title.setText("扫码下载");
        btn_back.setOnClickListener(this);
        img_share_content.setOnClickListener(this);
        String versionName = AppUtils.getAppVersionName(this);
        tv_version_code.setText(versionName);
        //设为可视，可点击分享
        img_share_content.setVisibility(View.VISIBLE);
        if (uMengShare == null) {
            uMengShare = new ShareHelper(this, "0");
        }
        // Registers this activity so share-board choices arrive in shareToOther.
        uMengShare.setCallback2(this);
    }

    @Override
    public void onBackPressed() {
        // Removes the activity from App's list and releases the share SDK after the base class has
        // handled back.
        super.onBackPressed();
        app.removeActivity((Activity) this);
        UMShareAPI.get(this).release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.img_share_content:
                uMengShare.showShareBoard();
                break;
            default:
                break;
        }
    }

    @Override
    public void downLoad() {

    }

    @Override
    public void shareToOther(SHARE_MEDIA share_media, String state) {
        // Without a network, only a toast is shown and no start is recorded.
        if (getNetworkstate()) {
            recordTheNumberofWXShare.updateShareStart("","二维码",state);
            // The QR drawable is decoded again on every share.
            uMengShare.shareImage(BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.qrcode),"二维码",share_media);
        } else {
            ToastUtils.showToast(AtyQrDownload.this, "网络不给力");
        }
    }

    /**
     * The SDK gets the result first; then the end of the share is reported with the saved record
     * and the result code as text.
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
}
