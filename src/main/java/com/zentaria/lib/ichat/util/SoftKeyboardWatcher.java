package com.zentaria.lib.ichat.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a chat screen when the soft keyboard opens or closes: the visible part of its view shrinks by more than a
 * quarter of the view's height while the keyboard is up.
 */
public class SoftKeyboardWatcher {

    public interface Listener {
        void onKeyboardChanged(boolean opened);
    }

    private View view;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean opened;

    public SoftKeyboardWatcher watch(View view, Listener listener) {
        return attach(view, listener);
    }

    public SoftKeyboardWatcher attach(View view, Listener listener) {
        if (view == null) {
            return this;
        }
        this.view = view;
        layoutListener = () -> {
            Rect visible = new Rect();
            view.getWindowVisibleDisplayFrame(visible);
            int height = view.getRootView().getHeight();
            boolean nowOpened = height - visible.height() > height / 4;
            if (nowOpened != opened) {
                opened = nowOpened;
                listener.onKeyboardChanged(nowOpened);
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return this;
    }

    public void detach() {
        if (view != null && layoutListener != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        view = null;
        layoutListener = null;
    }

    public void release() {
        detach();
    }
}
