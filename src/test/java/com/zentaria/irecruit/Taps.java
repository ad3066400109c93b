package com.zentaria.irecruit;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

/** A user's tap on a text: the list row holding it, or the nearest view holding it that answers taps. */
public final class Taps {
    private Taps() {
    }

    /** The first visible text view whose trimmed text is the text; null if none shows it. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\" in " + Screens.texts(root));
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners()) {
                tap(v);
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" is not tappable");
    }

    public static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** A user's tap on a view: only one that is shown and has a size can be touched. */
    public static void tap(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("no one can touch " + view + " (" + view.getWidth() + "x" + view.getHeight() + ")");
        }
        view.performClick();
    }

    /** The user scrolls the scroll view holding the view (if any) until the view is in sight; the view. */
    public static View inSight(View view) {
        Users.settle(100); // the screen as laid out
        int y = 0;
        View v = view;
        for (; v.getParent() instanceof View && !(v.getParent() instanceof ScrollView); v = (View) v.getParent()) y += v.getTop();
        if (v.getParent() instanceof ScrollView) ((ScrollView) v.getParent()).scrollTo(0, y);
        Users.settle(100);
        if (!view.getGlobalVisibleRect(new Rect())) throw new AssertionError("no one can scroll to " + view);
        return view;
    }

    /** The list row (of a list or recycler view) that shows the text. */
    public static View row(View root, String text) {
        View view = find(root, text);
        while (view != null && !(view.getParent() instanceof AdapterView || view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no row shows \"" + text + "\" in " + Screens.texts(root));
        }
        return view;
    }
}
