/*
 * Pull-to-refresh frame that stops treating mostly horizontal drags as pulls, so horizontal swipes
 * inside it reach the child views.
 */
package com.zentaria.irecruit.utils.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyPtrClassicFrameLayout extends PtrClassicFrameLayout {
    private float mDownX;
    private float mDownY;
    public MyPtrClassicFrameLayout(Context context) {
        super(context);
    }

    public MyPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

            // Only down and move are examined; every other action goes straight to the normal
            // pull-to-refresh dispatch.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    // X is view-relative but Y is raw screen position. Only the differences
                    // between down and move are used.
                    mDownY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = ev.getX();
                    float moveY = ev.getRawY();
                    float absscissa = Math.abs(moveX - mDownX);
                    float ordinate = Math.abs(moveY - mDownY);
                    // 滑动方向与水平方向夹角小于45度时不做下拉处理
                    boolean b = ordinate / absscissa < Math.tan(Math.toRadians(45));
                    if (b) {
                        // Hands the event to the library's plain ViewGroup dispatch, skipping the
                        // pull handling for this move.
                        return dispatchTouchEventSupper(ev);
                    }
                    break;
            }
            return super.dispatchTouchEvent(ev);
    }
}
