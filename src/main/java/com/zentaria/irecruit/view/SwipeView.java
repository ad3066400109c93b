/*
 * Lets a row slide sideways to show the part of its content that is wider than the row. onMeasure
 * and onLayout give the single content view at least the row's width. Touch handling scrolls by
 * finger movement within the range from maxScroll, and on release snaps fully open or closed.
 * Opening records the row in SwipeListView.mSwipeView so the list can close it later, and each
 * open and close goes to whichever slide listeners are set.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A list row holding one content view, at least as wide as the row; a swipe to the left shows the part of a wider
 * content past the row's right end. The slide listener gets the row and its state (0 closed, 2 open).
 */
public class SwipeView extends LinearLayout {
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    private View contentView;
    private OnItemClickListener slideListener;
    private ItemActionCallback slideCallback;
    private float downX;
    private float lastX;
    private final int touchSlop;

    public SwipeView(Context context) {
        this(context, null);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The smallest finger travel, in pixels, that counts as a drag rather than a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContentItemView(View view) {
        removeAllViews();
        contentView = view;
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnSlideListener(OnItemClickListener listener) {
        this.slideListener = listener;
    }

    public void setOnSlideListener(ItemActionCallback callback) {
        this.slideCallback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (contentView != null) {
            // the content takes at least the row's width, a wider one keeps its own; the row shows its left part
            int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
            // First measured without a width limit to learn its natural width. Only content
            // narrower than the row is measured again at exactly the row's width.
            contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
            if (contentView.getMeasuredWidth() < getMeasuredWidth()) {
                contentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (contentView != null) {
            int width = Math.max(r - l, contentView.getMeasuredWidth());
            contentView.layout(0, 0, width, b - t);
        }
    }

    /**
     * Content 500 px wide in a 360 px row gives 140; content no wider than the row gives 0, so it
     * cannot scroll.
     */
    private int maxScroll() {
        return contentView == null ? 0 : Math.max(0, contentView.getWidth() - getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel beyond the slop takes the gesture from the children. The
                // parent list is told not to intercept, so its vertical scrolling cannot take the
                // gesture back.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Finger movement since the last event is added to the scroll: scrollX 20, lastX
                // 200 and a new x of 180 give 40, which is then clamped to 0..maxScroll.
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(maxScroll(), x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps by the half it was released in: with maxScroll 140, a scroll of 71 opens
                // the row and 70 closes it.
                if (getScrollX() > maxScroll() / 2) {
                    expand();
                } else {
                    shrink();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void expand() {
        scrollTo(maxScroll(), 0);
        // Only one row is held here; the list closes any other open row on its next touch down.
        SwipeListView.mSwipeView = this;
        notifySlide(SLIDE_STATUS_ON);
    }

    /** Closes the row. */
    public void shrink() {
        // Listeners hear of a close only when the row was open or partly scrolled.
        if (getScrollX() != 0) {
            scrollTo(0, 0);
            notifySlide(SLIDE_STATUS_OFF);
        }
        // Cleared only when it names this row, so closing one row never forgets another that is
        // open.
        if (SwipeListView.mSwipeView == this) {
            SwipeListView.mSwipeView = null;
        }
    }

    private void notifySlide(int status) {
        if (slideListener != null) {
            slideListener.onItemClick(this, status);
        }
        if (slideCallback != null) {
            slideCallback.onItemClick(this, status);
        }
    }
}
