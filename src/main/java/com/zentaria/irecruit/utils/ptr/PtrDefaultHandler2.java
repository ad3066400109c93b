/*
 * Supplies the "can the list still scroll up" test that decides whether a pull may start a
 * refresh. A refresh is allowed only when the content view is already at its top; the frame and
 * header arguments are ignored. Subclasses must still implement onRefreshBegin.
 */
package com.zentaria.irecruit.utils.ptr;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.AbsListView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class PtrDefaultHandler2 implements PtrHandler {
    public static boolean canChildScrollUp(View view) {
        // Below API 14, an AbsListView counts as scrolled when the first visible item is past
        // position 0 or the first child's top sits above the top padding. An empty list never
        // counts as scrolled.
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                AbsListView listView = (AbsListView) view;
                if ((listView.getChildCount() > 0)
                        && ((listView.getFirstVisiblePosition() > 0) || (listView
                        .getChildAt(0).getTop() < listView.getPaddingTop())))
                    return true;
                return false;
            }

            return (ViewCompat.canScrollVertically(view, -1)) || ((view.getScrollY() > 0));

        }
        // A direction of -1 asks whether the view can scroll toward its top.
        return view.canScrollVertically(-1);

    }

    public static boolean canDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return canDoRefresh(frame, content, header);
    }
}
