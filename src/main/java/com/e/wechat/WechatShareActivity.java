/*
 * Handles messages passed in through the sharing SDK's handler activity. launchApp opens this
 * app's own launch intent when a message is present, and showExtInfo shows an app-extend message's
 * extension text in a short toast. Both ignore a null message.
 */
package com.e.wechat;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WechatShareActivity extends WechatHandlerActivity {

    /** 收到消息时启动本应用 */
    public void launchApp(WXMediaMessage res) {
        if (res != null) {
            PackageManager packageManager = getPackageManager();
            // Asks the package manager for the launcher intent of this same package.
            Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
            startActivity(intent);
        }
    }

    /** 消息为应用扩展对象时显示其扩展信息 */
    public void showExtInfo(WXMediaMessage res) {
        if (res != null) {
            if (res.mediaObject != null &&
                    res.mediaObject instanceof WXAppExtendObject) {
                WXAppExtendObject ext = (WXAppExtendObject) res.mediaObject;
                String msg = ext.extInfo;
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
