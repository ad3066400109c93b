package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * Stand-in for the unserved ShareSDK one-key share board (obfuscated setters): d() = no SSO on
 * authorise, b = title, c = title link, d(String) = text, e = image path, g = link, j = site name,
 * k = site link. The platforms' share services do not exist here: show() hands the title, text
 * and link to the system's share sheet, and reports onError to the callback when no app takes it.
 */
public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private PlatformActionListener callback;

    public void d() {
    }

    public void b(String title) {
        this.title = title;
    }

    public void c(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void d(String text) {
        this.text = text;
    }

    public void e(String imagePath) {
    }

    public void g(String url) {
        this.url = url;
    }

    public void j(String site) {
    }

    public void k(String siteUrl) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        String link = url != null ? url : titleUrl;
        String body = text == null ? link : link == null ? text : text + " " + link;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(null, 9, e);
            }
        }
    }
}
