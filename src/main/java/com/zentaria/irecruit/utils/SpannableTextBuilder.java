/*
 * Builds one styled string from pieces, each with its own text size and color given as resource
 * ids. create returns a fresh builder, and addSpan queues pieces in order and returns the builder
 * for chaining. build joins the pieces, looks up each resource through the stored Context, and
 * covers each piece with a size span and a color span.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public class SpannableTextBuilder {

    private List<SpanItem> spanItems;
    private Context context;

    private SpannableTextBuilder(Context context) {
        this.context = context;
        this.spanItems = new ArrayList<>();
    }

    public SpannableTextBuilder addSpan(String text, int size, int color) {
        spanItems.add(new SpanItem(text, size, color));
        return this;
    }

    public Spannable build() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // end carries over between pieces, so each piece starts where the previous one ended; "ab"
        // then "cde" are styled over 0..2 and 2..5.
        int start, end = 0;
        for (int i = 0; i < spanItems.size(); i++) {
            SpanItem spanItem = spanItems.get(i);
            start = end;
            end += spanItem.getText().length();
            builder.append(spanItem.getText());
            // sizeRes must be a dimension resource id, converted here to whole pixels. colorRes
            // must be a color resource id, not a raw color value.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(
                    spanItem.getSizeRes()));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(
                    spanItem.getColorRes()));
            // INCLUSIVE_INCLUSIVE makes text later inserted at either edge of a piece take that
            // piece's size and color.
            builder.setSpan(sizeSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    public static SpannableTextBuilder create(Context context) {
        return new SpannableTextBuilder(context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Holds one queued piece: its text and the two resource ids that build reads.
     */
    private class SpanItem {

        String text;
        int sizeRes;
        int colorRes;

        public SpanItem(String text, int sizeRes, int colorRes) {
            super();
            this.text = text;
            this.sizeRes = sizeRes;
            this.colorRes = colorRes;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getSizeRes() {
            return sizeRes;
        }

        public void setSizeRes(int sizeRes) {
            this.sizeRes = sizeRes;
        }

        public int getColorRes() {
            return colorRes;
        }

        public void setColorRes(int colorRes) {
            this.colorRes = colorRes;
        }

    }
}
