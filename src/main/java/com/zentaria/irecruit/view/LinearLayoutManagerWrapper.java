/*
 * A LinearLayoutManager that smooth-scrolls the target item to the middle of the RecyclerView and
 * turns off predictive item animations. smoothScrollToPosition creates a new CenterSmoothScroller
 * for each call, and that scroller overrides the distance calculation.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built for each request because a SmoothScroller is started once and
        // targets a single position.
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    // Scrolls so that the target view ends up centered in the parent
    private static class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int targetViewLeft, int targetViewRight, int outerStart, int outerEnd, int accuracy) {
            // Returns the parent's midpoint minus the view's midpoint; for example, with outer
            // 0..1000 and view 100..300 the result is 500 - 200 = 300, and the accuracy argument
            // is ignored.
            return (outerStart + (outerEnd - outerStart) / 2) - (targetViewLeft + (targetViewRight - targetViewLeft) / 2);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false tells RecyclerView not to run predictive item animations for this layout
        // manager.
        return false;
    }
}
