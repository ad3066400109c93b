/*
 * Supplies images to Html.fromHtml by decoding base64 data URIs into drawables scaled down to fit
 * a screen-sized box. getDrawable returns null for any source that is not a data:image base64 URI.
 * computeScreenRect casts its context to Activity, so the getter needs an Activity context.
 */
package com.zentaria.lib.ichat.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Base64;
import android.view.View;

public class Base64ImageGetter implements Html.ImageGetter {

    View view = null;
    Context context = null;

    public Base64ImageGetter(View view, Context context){
        this.context = context;
        this.view = view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public Drawable getDrawable(String html) {
        // matches must cover the whole source string. The greedy replaceAll removes everything up
        // to the last "base64" before the remainder is decoded.
        if (html.matches("data:image.*base64.*")) {
            byte[] buf = Base64.decode(html.replaceAll("data:image.*base64", ""), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
            Drawable d = new BitmapDrawable(context.getResources(), bitmap);
            Rect screenRect = computeScreenRect(context);

            int screenWidth = screenRect.width();
            int screenHeight = screenRect.height();
            double rate = 0;

            // rate is the larger of the two overflow ratios, clamped to at least 1, so images only
            // shrink and keep their aspect ratio; a 2160x1000 image on a 1080x1207 box gives rates
            // 2.0 and 0.83, so rate 2 and bounds 1080x500.
            double horizontalScale = d.getIntrinsicWidth() / (double)screenWidth;
            double verticalScale = d.getIntrinsicHeight() / (double)screenHeight;

            rate = (horizontalScale > verticalScale ? horizontalScale : verticalScale);
            if(rate < 1){
                rate = 1;
            }

            int width = (int)(d.getIntrinsicWidth() / rate);
            int height = (int)(d.getIntrinsicHeight() / rate);

            d.setBounds(0, 0, width, height);

            return d;
        }
        return null;
    }

    public Rect computeScreenRect(Context c){
        int screenWidth = ((Activity) c).getWindowManager().getDefaultDisplay().getWidth();
        // The box height is derived as width times 19/17 with integer math: 1080 becomes 20520 /
        // 17 = 1207.
        int screenHeight = screenWidth * 19 / 17;
        Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        return rect;
    }
}
