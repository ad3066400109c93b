/*
 * Narrows SelectorView's listeners to String items. Each setter wraps the given listener in a
 * SelectorView listener that casts the item, so the cast holds only when setItems was given
 * Strings.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link SelectorView} of text items (dates), whose listeners get the item as a String.
 */
public class SelectorViewDate extends SelectorView {

    public interface OnMoveViewListener {
        void onMoveView(int position, String item);
    }

    public interface OnClickViewListener {
        void onClickView(int position, String item);
    }

    public SelectorViewDate(Context context) {
        super(context);
    }

    public SelectorViewDate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMoveViewListener(final OnMoveViewListener listener) {
        // The anonymous type is SelectorView.OnMoveViewListener, so this call resolves to the
        // inherited setter and not back to this overload.
        setOnMoveViewListener(new SelectorView.OnMoveViewListener() {
            @Override
            public void onMoveView(int position, Object item) {
                listener.onMoveView(position, (String) item);
            }
        });
    }

    public void setOnClickViewListener(final OnClickViewListener listener) {
        setOnClickViewListener(new SelectorView.OnClickViewListener() {
            @Override
            public void onClickView(int position, Object item) {
                listener.onClickView(position, (String) item);
            }
        });
    }
}
