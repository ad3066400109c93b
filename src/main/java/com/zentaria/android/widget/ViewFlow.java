package com.zentaria.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * Horizontal pager over the views of an {@link Adapter}: one page fills the view, a swipe or
 * {@link #snapToScreen(int)} scrolls to the neighbouring page. Only the current page and its two
 * neighbours are built. The banners use an endless adapter, so {@link #setmSideBuffer(int)} gives
 * the number of real pages that the {@link CircleFlowIndicator} shows (position modulo that
 * number). {@link #startAutoFlowTimer()} moves on one page every {@link #setTimeSpan(long)} ms.
 */
public class ViewFlow extends ViewGroup {
    private static final int SNAP_VELOCITY = 600;

    private Adapter adapter;
    private int currentPosition;
    /** Adapter position of child 0; the children are this position and the next one or two. */
    private int firstChildPosition;
    private int mSideBuffer = 1;
    private long timeSpan = 3000;
    private boolean autoFlow;
    private CircleFlowIndicator indicator;
    private OnViewSwitchListener switchListener;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private float lastX;
    private float downX;
    private boolean dragging;
    private int pendingPosition = -1;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            setSelection(currentPosition);
        }

        @Override
        public void onInvalidated() {
            setSelection(currentPosition);
        }
    };

    private final Runnable autoFlowRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoFlow && adapter != null && currentPosition + 1 < adapter.getCount()) {
                snapToScreen(currentPosition + 1);
            }
            if (autoFlow) {
                postDelayed(this, timeSpan);
            }
        }
    };

    public interface OnViewSwitchListener {
        void onSwitched(View view, int position);
    }

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        setSelection(0);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Number of real pages, used by the indicator. */
    public void setmSideBuffer(int sideBuffer) {
        this.mSideBuffer = sideBuffer;
        if (indicator != null) {
            indicator.onSwitched(currentPosition);
        }
    }

    public int getmSideBuffer() {
        return mSideBuffer;
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        indicator.setViewFlow(this);
        indicator.onSwitched(currentPosition);
    }

    public void setOnViewSwitchListener(OnViewSwitchListener listener) {
        this.switchListener = listener;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        removeCallbacks(autoFlowRunnable);
        postDelayed(autoFlowRunnable, timeSpan);
    }

    public void stopAutoFlowTimer() {
        autoFlow = false;
        removeCallbacks(autoFlowRunnable);
    }

    public int getSelectedItemPosition() {
        return currentPosition;
    }

    /** Shows the page at the adapter position at once, without scrolling. */
    public void setSelection(int position) {
        scroller.forceFinished(true);
        pendingPosition = -1;
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            currentPosition = 0;
            requestLayout();
            return;
        }
        currentPosition = Math.max(0, Math.min(position, count - 1));
        firstChildPosition = Math.max(0, currentPosition - 1);
        int last = Math.min(count - 1, currentPosition + 1);
        for (int i = firstChildPosition; i <= last; i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
        requestLayout();
        scrollTo((currentPosition - firstChildPosition) * getWidth(), 0);
        onSwitched();
    }

    /** Scrolls to the page at the adapter position; a page that is not next to this one is shown at once. */
    public void snapToScreen(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        if (Math.abs(position - currentPosition) > 1 || getWidth() == 0) {
            setSelection(position);
            return;
        }
        pendingPosition = position;
        int targetX = (position - firstChildPosition) * getWidth();
        int dx = targetX - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx) * 2 + 1));
        invalidate();
    }

    private void onSwitched() {
        View view = getChildAt(currentPosition - firstChildPosition);
        if (indicator != null) {
            indicator.onSwitched(currentPosition);
        }
        if (switchListener != null) {
            switchListener.onSwitched(view, currentPosition);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (pendingPosition >= 0) {
            int position = pendingPosition;
            pendingPosition = -1;
            if (position != currentPosition) {
                setSelection(position);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, getChildAt(i).getMeasuredHeight());
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                    ? Math.min(height, maxChildHeight) : maxChildHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        if (scroller.isFinished() && !dragging) {
            scrollTo((currentPosition - firstChildPosition) * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = !scroller.isFinished();
                removeCallbacks(autoFlowRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                resumeAutoFlow();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downX = lastX = ev.getX();
                removeCallbacks(autoFlowRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (lastX - ev.getX());
                lastX = ev.getX();
                int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
                scrollTo(Math.max(0, Math.min(maxX, getScrollX() + dx)), 0);
                dragging = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                int width = Math.max(1, getWidth());
                int target = firstChildPosition + (getScrollX() + width / 2) / width;
                if (velocity > SNAP_VELOCITY && target >= currentPosition) {
                    target = currentPosition - 1;
                } else if (velocity < -SNAP_VELOCITY && target <= currentPosition) {
                    target = currentPosition + 1;
                }
                int count = adapter == null ? 0 : adapter.getCount();
                target = Math.max(0, Math.min(target, count - 1));
                if (target == currentPosition) {
                    pendingPosition = -1;
                    int back = (currentPosition - firstChildPosition) * getWidth() - getScrollX();
                    scroller.startScroll(getScrollX(), 0, back, 0, 300);
                    invalidate();
                } else {
                    snapToScreen(target);
                }
                resumeAutoFlow();
                break;
        }
        return true;
    }

    private void resumeAutoFlow() {
        if (autoFlow) {
            removeCallbacks(autoFlowRunnable);
            postDelayed(autoFlowRunnable, timeSpan);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumeAutoFlow();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoFlowRunnable);
        super.onDetachedFromWindow();
    }
}
