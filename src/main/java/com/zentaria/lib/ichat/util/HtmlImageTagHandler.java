package com.zentaria.lib.ichat.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.zentaria.lib.ichat.view.IchatShowHtmlImgDialog;

import org.xml.sax.XMLReader;

/**
 * Makes the pictures of an HTML answer open full screen when tapped: whenever Html hands over a tag (one it does
 * not know itself), each picture parsed so far that has no tap yet gets one opening {@link IchatShowHtmlImgDialog}
 * with the picture's source.
 */
public class HtmlImageTagHandler implements Html.TagHandler {

    private final Context context;

    public HtmlImageTagHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        for (final ImageSpan image : output.getSpans(0, output.length(), ImageSpan.class)) {
            int start = output.getSpanStart(image);
            int end = output.getSpanEnd(image);
            if (output.getSpans(start, end, ClickableSpan.class).length == 0) {
                output.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        new IchatShowHtmlImgDialog(context, image.getSource()).show();
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
