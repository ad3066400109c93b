package com.zentaria.irecruit.view.FloatingView;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * @desc: option of FloatingView
 */
public interface FloatingViewBuilder {

    /**
     * Creates and shows the floating view if there is none. Otherwise only url and title are
     * replaced.
     */
    FloatingViewManager  setUrlAndTitle(String url,String title);

    /**
     * Uses the activity's content frame as the parent.
     */
    FloatingViewManager setActivity(Activity activity);

    /**
     * Also applied at once to an existing magnet view.
     */
    FloatingViewManager setLayoutParams(ViewGroup.LayoutParams params);

    /**
     * set a parent view
     */
    FloatingViewManager setParentLayout(FrameLayout parent);

    /**
     * set custom view to show if you want
     */
    FloatingViewManager setMagnetView(FloatingMagnetView magnetView);


    /**
     * Has an effect only while a control view exists.
     */
    FloatingViewManager setPlayPauseListener(PlayPauseListener listener);
    /**
     * MagnetViewListener
     */
    FloatingViewManager setMagnetViewListener(MagnetViewListener magnetViewListener);

    /**
     * set icon resource if you want to show custom picture
     */
    FloatingViewManager setIcon(@DrawableRes int resId);

    /**
     * 设置要显示的内容
     */
    FloatingViewManager setLayoutResource(@LayoutRes int layoutResId);


    /**
     * remove from activity
     */
    FloatingViewManager removeFromActivity(Activity activity);

    /**
     * remove from layout
     */
    FloatingViewManager removeFromLayout(FrameLayout parent);

    /**
     * get the view you working, you can interact with user
     */
    FloatingMagnetView getMagnetView();


}
