/*
 * Handles a tap on a push notification in two independent steps: a background thread posts a log
 * record carrying the tapped push's id to the service gateway, while the main thread opens a VIEW
 * intent whose URI carries the encoded message text. The PUSHID and MSG extras are the ones set by
 * OnlineService.showNotification.
 */
package com.zentaria.mfrspush.ddpush;

import com.zentaria.irecruit.utils.ApiUrls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zentaria.mfrspush.util.DeviceInfo;
import com.zentaria.mfrspush.util.HttpClient2;

import org.json.JSONObject;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The network post runs on its own thread because Android forbids network calls on the
        // main thread, and its exceptions are only printed, so a failed post never stops the
        // screen from opening.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("PushId", intent.getStringExtra("PUSHID"));
                    json.put("Batch", "");
                    json.put("Func", "消息推送-PublicPushV2-PushLogNotes");

                    String ciphers = DeviceInfo.buildPayload(json.toString(), 10, context);
                    new HttpClient2().post(ApiUrls.host("https://service-host.example/api/gateway/v2/request"), ciphers, "YOUR_APP_KEY");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


        Intent intent1 = new Intent("android.intent.action.VIEW");
        // NEW_TASK is needed because a receiver's context is not an Activity, and Uri.encode keeps
        // characters such as spaces or ampersands from breaking the query.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.setData(Uri.parse("pushapp://app.example/connectpush?NotifiContent=" + Uri.encode(intent.getStringExtra("MSG"))));
        context.startActivity(intent1);
    }



}
