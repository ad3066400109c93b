/*
 * Draws a drawable divider between consecutive items of a RecyclerView list and reserves room for
 * it. getItemOffsets adds the divider's intrinsic height below each item (vertical) or its
 * intrinsic width to the right (horizontal), except for the adapter's last item. onDraw then
 * paints the divider into that gap for each attached child. setDivider must be called before the
 * list lays out or draws, because both paths read the drawable.
 */
package com.zentaria.irecruit.livingcircle.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both constants equal LinearLayoutManager's values, so a layout manager's orientation can be
     * passed in unchanged.
     */
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;
    private Drawable divider;
    private int orientation;
    private Context context;

    public ListDividerDecoration(Context context, int orientation) {
        this.context = context;
        setOrientation(orientation);
    }

    public void setDivider(int drawId) {
        // Loaded through the stored context's resources and replaces any earlier divider.
        divider = context.getResources().getDrawable(drawId);
    }

    /**
     * Any value other than the two constants throws IllegalArgumentException, so in onDraw and
     * getItemOffsets the else branch always means horizontal.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // A vertical-list divider spans the parent's width minus its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Skips the last adapter item, which has no space reserved for a divider. With zero
        // children nothing is drawn.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            final RecyclerView recyclerView = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // Starts just past the child's bottom margin, inside the offset getItemOffsets
            // reserved. For example, a child bottom of 200, a margin of 8 and a divider height of
            // 2 give a top of 208 and a bottom of 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // A horizontal-list divider spans the parent's height minus its top and bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // Mirrors drawVertical on the x axis. A child right of 300 with a margin of 4 and a
            // divider width of 2 gives bounds from 304 to 306.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // no divider after the last item
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        // Only the bottom or right edge gets space, which matches where drawVertical and
        // drawHorizontal paint.
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }

    }

}
