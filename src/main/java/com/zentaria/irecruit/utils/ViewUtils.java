/*
 * View helpers using the App context: inflating a layout with no parent and converting dp to
 * pixels.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;
import android.view.View;

import com.zentaria.irecruit.app.App;

public class ViewUtils {

    public static View inflate(int layoutResID){
        return View.inflate(getContext(),layoutResID, null);
    }

    public static Context getContext(){
        return App.getAppContext();
    }

    public static int dpToPx(float dp){
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: density 1.5 and 3 dp give 4.5 + 0.5, so 5 px.
        return (int) (scale * dp + 0.5);
    }

}
