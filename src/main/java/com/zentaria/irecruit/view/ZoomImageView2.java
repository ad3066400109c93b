/*
 * Closes the dialog set by setDailog when the user single-taps the image. Each event goes to the
 * tap detector and then to TouchImageView, so pinch and drag still work.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The zoomable picture of a full-screen picture dialog: a single tap on it closes that dialog.
 */
public class ZoomImageView2 extends TouchImageView {
    private Dialog dialog;
    private final GestureDetector tapDetector;

    public ZoomImageView2(Context context) {
        this(context, null);
    }

    public ZoomImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                return true;
            }
        });
    }

    public void setDailog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
