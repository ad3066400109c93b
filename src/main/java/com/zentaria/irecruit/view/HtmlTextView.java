/*
 * Shows an HTML string as styled, clickable text. Embedded images load from app resources or
 * through HtmlImageGetter, depending on a flag, and tags are also passed to HtmlTagHandler.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

    private Html.ImageGetter imageGetter;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call builds a new image getter and keeps it, so getImageGetter returns the one used by
     * the latest call, or null before the first call.
     */
    public void setHtmlFromString(String html, boolean isLocalImage) {
        if (isLocalImage) {
            imageGetter = new ResourceImageGetter(getContext());
        } else {
            imageGetter = new HtmlImageGetter(getContext(), this);
        }
        setText(Html.fromHtml(html, imageGetter, new HtmlTagHandler()));

        // LinkMovementMethod lets the link spans in the parsed text respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public Html.ImageGetter getImageGetter() {
        return imageGetter;
    }

}
