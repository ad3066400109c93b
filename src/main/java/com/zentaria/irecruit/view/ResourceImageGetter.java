/*
 * Resolves an img source from Html.fromHtml as a drawable resource name, first in the app's
 * package and then among the platform's drawables. A name found in neither is logged and null is
 * returned. Otherwise the drawable's bounds are set to its intrinsic size, so the text layout
 * reserves space for it.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

/**
 * GetDrawable from ImageGetter.
 */
public class ResourceImageGetter implements Html.ImageGetter {

    Context context;

    public ResourceImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
        if (id == 0) {
            // the drawable resource wasn't found in our package, maybe it is a stock android drawable?
            id = context.getResources().getIdentifier(source, "drawable", "android");
        }
        if (id == 0) {
            Log.i("Verren","source could not be found"+source);
            return null;
        } else {
            Drawable d = context.getResources().getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    }
}
