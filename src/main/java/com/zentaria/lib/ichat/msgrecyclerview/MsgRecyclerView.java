/*
 * Tap and long-press detection for the chat list. A GestureDetector is fed every touch the list
 * sees through an item touch listener that never claims the touch, so scrolling and the items' own
 * clicks work as usual. When the detector recognises a tap or a long press, it finds the item
 * under the finger and passes it to whichever listener is set. The listeners are plain fields that
 * can be set at any time; while one is null, its gesture is ignored.
 */
package com.zentaria.lib.ichat.msgrecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The chat's list: reports a tap and a long press on an item with its layout position; the long press also with
 * its touch event, so a menu can open where the finger is.
 */
public class MsgRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(BaseHeaderFooterAdapter adapter, int layoutPosition, View view);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(BaseHeaderFooterAdapter adapter, int layoutPosition, View view, MotionEvent event);
    }

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public MsgRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The detector is built once for each view. Its callbacks read the listener fields only
        // when a gesture happens, so a listener set after construction still takes effect.
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The coordinates are relative to this list. A tap on empty space or on a gap
                // between items finds no child, and nothing is reported.
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null && itemClickListener != null) {
                    // The adapter set on this list must be a BaseHeaderFooterAdapter; any other
                    // adapter type makes this cast throw on the first tap.
                    itemClickListener.onItemClick((BaseHeaderFooterAdapter) getAdapter(), getChildLayoutPosition(child), child);
                }
                // Nothing uses this result, because onInterceptTouchEvent ignores what the
                // detector returns.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null && itemLongClickListener != null) {
                    // GestureDetector passes the down event that started the press, so its
                    // coordinates are where the finger rests.
                    itemLongClickListener.onItemLongClick((BaseHeaderFooterAdapter) getAdapter(), getChildLayoutPosition(child), child, e);
                }
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // The detector only observes here. Returning false keeps each event with the list
                // and its children, so scrolling and child clicks are not blocked.
                detector.onTouchEvent(e);
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }
}
