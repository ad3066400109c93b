package com.zentaria.irecruit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list of {@link SwipeView} rows; at most one row is open, held in {@link #mSwipeView}, and a
 * touch on the list closes it.
 */
public class SwipeListView extends ListView {
    /** The row that is open now, or null. */
    public static SwipeView mSwipeView;

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mSwipeView != null) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position == INVALID_POSITION || getChildAt(position - getFirstVisiblePosition()) != mSwipeView) {
                mSwipeView.shrink();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSwipeView = null;
    }
}
