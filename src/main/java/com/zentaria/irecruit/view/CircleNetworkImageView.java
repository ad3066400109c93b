/*
 * Draws a Volley network image through a circular clip, so only the disc inside the view's bounds
 * shows.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A Volley network image shown inside a circle (user heads in the living-circle lists).
 */
public class CircleNetworkImageView extends NetworkImageView {
    private final Path clip = new Path();

    public CircleNetworkImageView(Context context) {
        super(context);
    }

    public CircleNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The circle is centred with a radius of half the shorter side. For a 120×80 view it is
        // centred at (60, 40) with radius 40.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore limit the clip to this draw only.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
