/*
 * Turns vertical drags on a ListView into pull-down refresh and pull-up load. While the list is at
 * its top, onTouchEvent grows the header's height; while it is at its end, it grows the footer's
 * bottom margin. On release each either starts its listener call or falls back. refreshing and
 * loadingMore block further pulls until stopRefresh or stopLoadMore resets them. Both statuses are
 * 0 at rest, 1 once pulled past the threshold height and 2 while waiting.
 */
package com.zentaria.irecruit.view.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list with a pull-down-to-refresh header ({@link DefaultHeader}) and a pull-up-to-load-more
 * footer ({@link DefaultFooter}). Call {@link #stopRefresh()} / {@link #stopLoadMore()} when the
 * data has arrived.
 */
public class ExtendedListView extends ListView {
    /**
     * Halves finger travel, so a 100 px drag grows the header or footer by 50 px.
     */
    private static final float DRAG_RATE = 0.5f;

    private DefaultHeader header;
    private DefaultFooter footer;
    private boolean enablePullRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means no last point is known yet; the next event sets one.
     */
    private float lastY = -1;
    private int footerMargin;
    private ExtendedListViewListener listener;

    public ExtendedListView(Context context) {
        this(context, null);
    }

    public ExtendedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new DefaultHeader(context);
        header.setHeight(0);
        // The header is added unselectable and takes list position 0, so item clicks need the
        // shift below.
        addHeaderView(header, null, false);
        footer = new DefaultFooter(context);
        footer.hide();
        addFooterView(footer, null, false);
    }

    /** Item clicks give positions counted from the first row of data, past the pull-down header. */
    @Override
    public void setOnItemClickListener(final OnItemClickListener l) {
        // With one header view, a tap on the first data row arrives as position 1 and is passed on
        // as 0.
        super.setOnItemClickListener(l == null ? null
                : (parent, view, position, id) -> l.onItemClick(parent, view, position - getHeaderViewsCount(), id));
    }

    public void setExtendedListViewListener(ExtendedListViewListener listener) {
        this.listener = listener;
    }

    public void setEnablePullRefresh(boolean enable) {
        this.enablePullRefresh = enable;
        if (!enable) {
            header.setHeight(0);
        }
    }

    public void setEnableLoadMore(boolean enable) {
        this.enableLoadMore = enable;
        if (enable) {
            footer.show();
            footer.setStatus(0);
        } else {
            footer.hide();
        }
    }

    public void stopRefresh() {
        refreshing = false;
        header.setStatus(0);
        header.setHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footer.setStatus(0);
        footer.setBottomMargin(0);
        if (enableLoadMore) {
            footer.show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = (ev.getRawY() - lastY) * DRAG_RATE;
                lastY = ev.getRawY();
                // The header reacts only at the top of the list, and only when it is already
                // showing or the finger moves down, so a drag back up can shrink it to 0.
                if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && (header.getHeight() > 0 || deltaY > 0)) {
                    int height = Math.max(0, header.getHeight() + (int) deltaY);
                    header.setHeight(height);
                    header.setStatus(height > header.getHeaderHeightWhenRefresh() ? 1 : 0);
                    // Returning without the ListView's own handling stops the list scrolling while
                    // the header is pulled, and setSelection(0) keeps the top row in view.
                    setSelection(0);
                    return true;
                }
                if (enableLoadMore && !loadingMore && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    // Upward movement adds to the margin gathered during this drag: a margin of 30
                    // and a deltaY of -10 give 40.
                    int margin = Math.max(0, (int) -deltaY + footerMargin);
                    footerMargin = margin;
                    footer.setBottomMargin(margin);
                    footer.setStatus(margin > footer.getFooterHeightWhenLoading() ? 1 : 0);
                }
                break;
            default:
                // Any other action, including up and cancel, ends the pull and decides what it
                // starts.
                lastY = -1;
                if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0) {
                    // Pulled past the threshold, the header stays open at that height while the
                    // listener refreshes; otherwise it closes.
                    if (header.getHeight() > header.getHeaderHeightWhenRefresh()) {
                        refreshing = true;
                        header.setStatus(2);
                        header.setHeight(header.getHeaderHeightWhenRefresh());
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        header.setHeight(0);
                    }
                }
                if (enableLoadMore && !loadingMore && footerMargin > 0) {
                    if (footerMargin > footer.getFooterHeightWhenLoading()) {
                        loadingMore = true;
                        footer.setStatus(2);
                        footer.setBottomMargin(footer.getFooterHeightWhenLoading());
                        if (listener != null) {
                            listener.onLoadMore();
                        }
                    } else {
                        footer.setStatus(0);
                        footer.setBottomMargin(0);
                        footer.show();
                    }
                }
                // Reset on every release so that the next pull starts from zero.
                footerMargin = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
