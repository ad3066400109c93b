package com.chad.library.adapter.base.c;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.c_2;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's OnItemClickListener (obfuscated c.c): an item
 * touch listener that turns a single tap on a data row of a c_2 adapter into e(adapter, view,
 * position). Callers override e with the adapter typed as c_2 or as BaseQuickAdapter.
 */
public abstract class c extends RecyclerView.SimpleOnItemTouchListener {

    private GestureDetector detector;
    private RecyclerView recyclerView;

    public void e(c_2 adapter, View view, int position) {
    }

    public void e(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        if (detector == null || recyclerView != rv) {
            recyclerView = rv;
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    tap(e);
                    return false;
                }
            });
        }
        detector.onTouchEvent(event);
        return false;
    }

    private void tap(MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (child == null || !(recyclerView.getAdapter() instanceof c_2)) {
            return;
        }
        c_2 adapter = (c_2) recyclerView.getAdapter();
        int position = recyclerView.getChildAdapterPosition(child) - (adapter.getItemCount() - adapter.getData().size());
        if (position < 0) {
            return;
        }
        e(adapter, child, position);
        if (adapter instanceof BaseQuickAdapter) {
            e((BaseQuickAdapter) adapter, child, position);
        }
    }
}
