/*
 * Draws a translucent ring inset by the padding and half the stroke width. While cycling is on, a
 * red quarter arc is drawn over it. Each draw advances the arc's start angle and schedules the
 * next draw about 16 ms later, so the animation is a self-repeating redraw loop that ends when the
 * flag is cleared.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring around the face preview: a faint circle, with a bright arc running round it while
 * {@link #recycle()} has started it and until {@link #stopRecycle()}.
 */
public class ProgressRing extends View {
    private static final int SWEEP = 90;
    private static final int STEP = 6;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean cycling;
    /**
     * Starts at -90, the top of the circle, because canvas angles count clockwise from three
     * o'clock.
     */
    private int startAngle = -90;

    public ProgressRing(Context context) {
        this(context, null);
    }

    public ProgressRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts a 4 dp stroke to pixels; density 2 gives 8 px.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#33FFFFFF"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#DE2526"));
    }

    /** Starts the running arc. */
    public void recycle() {
        cycling = true;
        invalidate();
    }

    /** Stops the running arc. */
    public void stopRecycle() {
        cycling = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the bounds by half the stroke, because the stroke is centred on the path and
        // would otherwise be clipped at the edges.
        float half = ringPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(bounds, ringPaint);
        if (cycling) {
            canvas.drawArc(bounds, startAngle, SWEEP, false, arcPaint);
            // From -90 the angle climbs 6 degrees a frame and wraps from 360 back to 0. One turn
            // takes 60 frames, about a second at 16 ms each.
            startAngle = (startAngle + STEP) % 360;
            postInvalidateDelayed(16);
        }
    }
}
