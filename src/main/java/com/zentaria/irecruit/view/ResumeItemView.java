/*
 * A LinearLayout that inflates resume_item_view into itself at construction and lets callers set
 * the text of the title TextView it contains.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class ResumeItemView extends LinearLayout {
    private TextView title;

    public ResumeItemView(Context context) {
        this(context, null);
    }

    public ResumeItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResumeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout's views directly as children of
        // this LinearLayout.
        inflater.inflate(R.layout.resume_item_view, this);

        title = (TextView) findViewById(R.id.title);
    }

    /**
     * Depends on the inflated layout containing a TextView with id title; the field is looked up
     * once in the constructor.
     */
    public void setTitle(CharSequence text) {
        title.setText(text);
    }
}
