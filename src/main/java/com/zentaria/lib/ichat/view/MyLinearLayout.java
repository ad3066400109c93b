/*
 * A LinearLayout that can block touch input to all its children through one flag.
 */
package com.zentaria.lib.ichat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

    //列表子view是否可点击
    private boolean childClickable = true;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning true takes the gesture from the children: a child in mid-gesture gets
     * ACTION_CANCEL and later events go to this layout's own onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //子view不可点击时拦截全部事件
        return !childClickable;
    }

    /**
     * 设置子view是否能被点击
     */
    public void setChildClickable(boolean childClick) {
        this.childClickable = childClick;
    }

}
