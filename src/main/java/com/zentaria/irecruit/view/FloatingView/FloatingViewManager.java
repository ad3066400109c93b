/*
 * Keeps one floating bubble view over an activity's content layout and drives it from outside
 * calls and its own callbacks. setUrlAndTitle builds the bubble once through showFloatingView and
 * afterwards only updates the URL and title. setActivity or setParentLayout picks the FrameLayout
 * it lives in, held weakly, and moves the bubble there. The manager registers itself as listener
 * of the bubble and of the control panel: a click opens a web page for the stored URL, close posts
 * removal of both views, and stop or pause redraw the bubble as not playing. The bubble, panel,
 * icons, playing flag, URL and title are shared by all these paths.
 */
package com.zentaria.irecruit.view.FloatingView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.GridViewItemInfo;

import java.lang.ref.WeakReference;

/**
 * 界面悬浮控制的管理控制器
 */
public class FloatingViewManager implements ControlListener, FloatingViewBuilder, PlayPauseListener, MagnetViewListener {


    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the finished
     * object visible to other threads.
     */
    private static volatile FloatingViewManager instance;
    /**
     * Weak so a destroyed activity's content layout is not kept alive; when null or cleared there
     * is no parent, and additions are skipped.
     */
    private WeakReference<FrameLayout> parentRef;
    /**
     * Null until showFloatingView or setMagnetView sets it, and null again after removeMagnetView,
     * so the next setUrlAndTitle builds a new bubble.
     */
    private FloatingMagnetView magnetView;
    private ControlView controlView;
    @LayoutRes
    private int layoutResId = R.layout.en_floating_view;
    private ViewGroup.LayoutParams layoutParams;

    @DrawableRes
    private int leftIconRes = R.drawable.icon_little_helper;
    /**
     * Icons are kept per side; setIcon changes only the side the bubble is nearest, and every
     * putview call passes both.
     */
    private int rightIconRes = R.drawable.icon_little_helper;
    private boolean playing = false;
    /**
     * Starts empty rather than null so the equals check in showFloatingView can run before any URL
     * is set.
     */
    private String url = "";
    private String title;
    private EnFloatingView floatingEntryView;
    /**
     * Context from the first getInstance call; onClick starts the web activity with it.
     */
    private Context context;
    private Activity activity;

    private FloatingViewManager() {
        layoutParams = createLayoutParams();
    }

    /**
     * Chains to the private constructor so the default layout params exist before the context is
     * stored.
     */
    public FloatingViewManager(Context context) {
        this();
        this.context = context;
    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static FloatingViewManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatingViewManager.class) {
                if (instance == null)
                    instance = new FloatingViewManager(context);
            }
        }

        return instance;
    }

    /**
     * show a floating view.
     */
    private void showFloatingView(String string,String title) {
        // An existing bubble is reused and only URL and title change, so a new layout resource
        // takes effect only after the bubble is removed and rebuilt.
        synchronized (this) {
            if (magnetView != null) {
                if (!url.equals(string)) {
                    url = string;
                }
                this.title=title;
                return;
            }
            //动态加载
            floatingEntryView = new EnFloatingView(AppContextHolder.getContext(), layoutResId);
            magnetView = floatingEntryView;
            magnetView.setLayoutParams(layoutParams);
            magnetView.putview(floatingEntryView, playing, leftIconRes, rightIconRes);
            addToParent(floatingEntryView);
            url = string;
            this.title=title;
        }
    }

    @Override
    public FloatingViewManager setUrlAndTitle(String url, String title) {
        showFloatingView(url,title);
        return this;
    }

    @Override
    public FloatingViewManager setActivity(Activity activity) {
        setParentLayout(getDecorLayout(activity));
        this.activity=activity;
        return this;
    }

    @Override
    public FloatingViewManager setParentLayout(FrameLayout root) {

        // With no bubble yet, or a null root, the root is only remembered; showFloatingView then
        // adds the bubble to it when it is built.
        if (root == null || magnetView == null) {
            parentRef = new WeakReference<FrameLayout>(root);
            return this;
        }
        // Undoes the hiding done by showControlView, so moving to a new parent shows the bubble
        // again.
        if (magnetView.getVisibility() == View.GONE) {
            magnetView.setVisibility(View.VISIBLE);
        }

        // Already in this root, so there is nothing to move; adding again would throw, since a
        // view can have only one parent.
        if (magnetView.getParent() == root) return this;

        // Detaches from the previous parent first, for the same one-parent reason, before the weak
        // reference is switched.
        if (getParentLayout() != null && magnetView.getParent() == getParentLayout())
            getParentLayout().removeView(magnetView);

        parentRef = new WeakReference<FrameLayout>(root);

        root.addView(magnetView);
        return this;
    }

    @Override
    public FloatingViewManager removeFromActivity(Activity activity) {
        // Removes the bubble from the activity's content layout, and forgets the activity only if
        // it is the one last set.
        removeFromLayout(getDecorLayout(activity));
        if (this.activity == activity) {
            this.activity = null;
        }
        return this;
    }

    @Override
    public FloatingViewManager removeFromLayout(FrameLayout parent) {
        // Removal needs the bubble attached; the parent reference is dropped only when it points
        // to this same layout, so removing from another layout leaves the current parent in place.
        if (magnetView != null && parent != null && ViewCompat.isAttachedToWindow(magnetView)) {
            parent.removeView(magnetView);
        }
        if (getParentLayout() == parent) {
            parentRef = null;
        }

        return this;
    }

    @Override
    public FloatingMagnetView getMagnetView() {
        return magnetView;
    }

    @Override
    public FloatingViewManager setIcon(@DrawableRes int id) {
        // Requires magnetView to exist. The icon is stored for the side the view is currently
        // nearest, and the view is redrawn with it.
        if (magnetView.isNearestLeft()) {
            leftIconRes = id;
        } else {
            rightIconRes = id;
        }
        onRestore();
        return this;
    }

    @Override
    public FloatingViewManager setMagnetView(FloatingMagnetView magnetView) {
        this.magnetView = magnetView;
        return this;
    }

    @Override
    public FloatingViewManager setLayoutResource(@LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
        return this;
    }

    @Override
    public FloatingViewManager setLayoutParams(ViewGroup.LayoutParams params) {
        this.layoutParams = params;
        // The stored params are also used for a bubble built later.
        if (magnetView != null) {
            magnetView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingViewManager setMagnetViewListener(MagnetViewListener magnetViewListener) {
        // Has no effect before the bubble exists; the listener is not stored for later.
        if (magnetView != null) {
            magnetView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    @Override
    public FloatingViewManager setPlayPauseListener(PlayPauseListener listener) {
        // Only reaches a panel that is open; showControlView sets this manager as the listener
        // again for each new panel.
        if (controlView != null) {
            controlView.setPlayPause(listener);
        }
        return this;
    }


    /**
     * Makes this manager receive the bubble's onRestore and onClick; it has an effect only after
     * the bubble exists, for instance after setUrlAndTitle.
     */
    public FloatingViewManager bindListener() {
        if (magnetView != null) {
            magnetView.setMagnetViewListener(this);
        }
        return this;
    }

    private void addToParent(View view) {
        if (getParentLayout() == null) {
            return;
        }
        getParentLayout().addView(view);
    }

    private void postRemoveControlView() {

        // Posted to the main looper so the view is removed on the UI thread, after the current
        // callback returns.
        new Handler(Looper.getMainLooper()).post(() -> removeControlView());

    }

    private void removeControlView() {
        if (controlView == null) {
            return;
        }
        // The field is cleared even when the panel was not attached, so the next showControlView
        // starts fresh.
        if (ViewCompat.isAttachedToWindow(controlView) && getParentLayout() != null) {

            getParentLayout().removeView(controlView);
        }

        controlView = null;
    }

    private void postRemoveMagnetView() {

        new Handler(Looper.getMainLooper()).post(() -> removeMagnetView());

    }

    private void removeMagnetView() {
        if (magnetView == null) {
            return;
        }
        // Clearing the field lets the next setUrlAndTitle build a new bubble.
        if (ViewCompat.isAttachedToWindow(magnetView) && getParentLayout() != null) {

            getParentLayout().removeView(magnetView);
        }

        magnetView = null;
    }

    private FrameLayout getParentLayout() {
        if (parentRef == null) {
            return null;
        } else {
            return parentRef.get();
        }
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        // Default placement is the bottom-start corner; setMargins takes pixels, so the 13 left
        // and 500 bottom margins are not scaled by screen density.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START | Gravity.BOTTOM;
        params.setMargins(13, params.topMargin, params.rightMargin, 500);
        return params;
    }

    private FrameLayout getDecorLayout(Activity activity) {
        if (activity == null) return null;
        try {
            // Returns the content FrameLayout under the window's decor view; the result is null
            // for a null activity or when the lookup or cast throws.
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens the panel on the side the bubble is nearest, at the bubble's current Y, seeded with
     * the playing flag and title; this manager gets the panel's close, root-click and play-pause
     * callbacks, and the bubble stays hidden while the panel shows.
     */
    private void showControlView() {
        if (magnetView.isNearestLeft()) {
            controlView = new ControlView(AppContextHolder.getContext());

            controlView.showLeft((int) magnetView.getY());
        } else {
            controlView = new ControlView(AppContextHolder.getContext());
            controlView.showRight((int) magnetView.getY());
        }
        controlView.isPlay(playing);
        controlView.setTitle(title);
        controlView.setControlViewListener(this);
        controlView.setPlayPause(this);

        addToParent(controlView);
        magnetView.setVisibility(View.GONE);
    }

    @Override
    public void onRestore() {
        // Redraws only a bubble built by showFloatingView; one given through setMagnetView alone
        // is not redrawn.
        if (floatingEntryView != null) {
            magnetView.putview(floatingEntryView, playing, leftIconRes, rightIconRes);
        }
    }

    @Override
    public void onClick() {

        // Opens the web activity for the current URL, passing it inside a GridViewItemInfo under
        // the itemInfo extra, with flag 1 and an empty menu name.
        Intent intent = new Intent(context, AtyWebView.class);
        GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
        gridViewItemInfo.setFlag(1);
        gridViewItemInfo.setMenuName("");
        gridViewItemInfo.setWebURL(url);
        intent.putExtra("itemInfo", gridViewItemInfo);
        context.startActivity(intent);

    }

    @Override
    public void onClose() {
        // Both removals are posted, panel first and then bubble, so they run in that order on the
        // main thread.
        postRemoveControlView();
        postRemoveMagnetView();
    }

    @Override
    public void onRootClick() {
        // The bubble is shown at once, while the panel removal waits for the posted task.
        postRemoveControlView();
        magnetView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onStop() {
        // Stop and pause both end in the not-playing state and redraw the bubble with the current
        // icons.
        playing = false;
        magnetView.putview(floatingEntryView, playing, leftIconRes, rightIconRes);
    }

    @Override
    public void onPause() {
        playing = false;
        magnetView.putview(floatingEntryView, playing, leftIconRes, rightIconRes);
    }
}
