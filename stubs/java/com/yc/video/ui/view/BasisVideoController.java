package com.yc.video.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the unserved YCVideoPlayer's default controller: an overlay with a cover image and
 * a bottom bar; the app adds and removes its own control views on it.
 */
public class BasisVideoController extends FrameLayout {

    private final ImageView thumb;
    private final CustomBottomView bottomView;
    private boolean canChangePosition = true;

    public BasisVideoController(Context context) {
        super(context);
        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumb, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bottomView = new CustomBottomView(context);
        addView(bottomView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public ImageView getThumb() {
        return thumb;
    }

    public CustomBottomView getBottomView() {
        return bottomView;
    }

    /**
     * This stub only stores the flag and nothing reads it, unlike the library's controller, where
     * it allows or blocks seeking by gesture.
     */
    public void setCanChangePosition(boolean canChange) {
        this.canChangePosition = canChange;
    }

    public void addControlComponent(View component) {
        addView(component, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeControlComponent(View component) {
        removeView(component);
    }
}
