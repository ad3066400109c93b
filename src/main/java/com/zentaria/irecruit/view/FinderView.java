/*
 * Draws a scan overlay: a translucent mask around a central window, with a thin white frame and
 * thick edge lines tinted by a shared static focus flag. onMeasure derives every rectangle and
 * size from the measured view, and onDraw, getScanImageRect and getRecWidth read them, so they are
 * meaningful only after a measure pass. getScanImageRect maps the window into image pixels with
 * the axes swapped.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zentaria.irecruit.R;

public class FinderView extends View {
    private Rect topRect = new Rect();
    private Rect bottomRect = new Rect();
    private Rect rightRect = new Rect();
    private Rect leftRect = new Rect();
    private Rect middleRect = new Rect();
    private Paint finderMaskPaint;
    private Paint framePaint;
    private Paint linerPaint;
    private Paint idcardPaint;
    private Context context;

    private int topHeight;
    private int leftWidth;
    private int middleHeight;
    private static final long ANIMATION_DELAY = 30L;
    private int measureedWidth;
    private int measureedHeight;
    /**
     * Static, so one flag is shared by every instance; onDraw reads it to pick green or gray, and
     * nothing here invalidates the view when it changes.
     */
    public static boolean bFocused = false;

    public FinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FinderView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(leftRect, finderMaskPaint);
        canvas.drawRect(topRect, finderMaskPaint);
        canvas.drawRect(rightRect, finderMaskPaint);
        canvas.drawRect(bottomRect, finderMaskPaint);
        canvas.drawRect(middleRect, framePaint);
        if (bFocused)
            linerPaint.setColor(Color.GREEN);
        else
            linerPaint.setColor(Color.GRAY);
        // Four 8-pixel lines trace the window's left, bottom, top and right edges, over the
        // thinner white frame.
        canvas.drawLine(leftWidth, topHeight, leftWidth, topHeight + middleHeight, linerPaint);
        canvas.drawLine(leftWidth, topHeight + middleHeight, measureedWidth - leftWidth, topHeight + middleHeight, linerPaint);
        canvas.drawLine(leftWidth, topHeight, measureedWidth - leftWidth, topHeight, linerPaint);
        canvas.drawLine(measureedWidth - leftWidth, topHeight, measureedWidth - leftWidth, topHeight + middleHeight, linerPaint);
    }

    private void init(Context context) {
        this.context = context;
        int maskColor = context.getResources().getColor(R.color.cover_color);
        finderMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        finderMaskPaint.setColor(maskColor);
        // setARGB replaces the resource color set just above, so the mask is half-opaque dark
        // gray.
        finderMaskPaint.setARGB(128, 30, 30, 30);

        framePaint = new Paint();
        framePaint.setAntiAlias(true);
        framePaint.setDither(true);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(0.8f);
        framePaint.setStyle(Paint.Style.STROKE);

        linerPaint = new Paint();
        linerPaint.setAntiAlias(true);
        linerPaint.setDither(true);
        linerPaint.setColor(Color.GREEN);
        linerPaint.setStrokeWidth(8);
        linerPaint.setStyle(Paint.Style.FILL);

        idcardPaint = new Paint();
        idcardPaint.setAntiAlias(true);
        idcardPaint.setDither(true);
        idcardPaint.setColor(Color.GREEN);
        idcardPaint.setStrokeWidth(0.8f);
        idcardPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Scales the window by the image-to-view ratios with axes swapped: the window's horizontal
     * span becomes the image's top and bottom, and its vertical span becomes left and right. With
     * a 1000x800 view (window 20,80,980,720) and a 1920x1080 image, rateW is 1.92 and rateH is
     * 1.35, giving top 38, bottom 1881, left 108, right 972.
     */
    public Rect getScanImageRect(int imageWidth, int imageHeight) {
        Rect imageRect = new Rect();
        double rateH = imageHeight / (double) measureedHeight;
        double rateW = imageWidth / (double) measureedWidth;
        imageRect.top = (int) (middleRect.left * rateW);
        imageRect.bottom = (int) (middleRect.right * rateW);
        imageRect.left = (int) (middleRect.top * rateH);
        imageRect.right = (int) (middleRect.bottom * rateH);

        return imageRect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureedWidth = MeasureSpec.getSize(widthMeasureSpec);
        measureedHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The window is four fifths of the height and 1.5 times that wide, centred. For 1000x800:
        // middleHeight 640, topHeight 80, leftWidth (1000-960)/2 = 20. If the width is below 1.2
        // times the height, leftWidth goes negative.
        middleHeight = measureedHeight * 4 / 5;
        topHeight = (measureedHeight - middleHeight) / 2;
        leftWidth = (measureedWidth - middleHeight * 3 / 2) / 2;

        middleRect.set(leftWidth, topHeight,
                measureedWidth - leftWidth, topHeight + middleHeight);
        // The four mask strips tile the area outside the window without overlapping: top and
        // bottom span the full width, left and right only the window's height.
        topRect.set(0, 0, measureedWidth, topHeight);
        leftRect.set(0, topHeight, leftWidth, topHeight + middleHeight);
        rightRect.set(measureedWidth - leftWidth, topHeight,
                measureedWidth, topHeight + middleHeight);
        bottomRect.set(0, topHeight + middleHeight, measureedWidth,
                measureedHeight);
    }

    public int getRecWidth() {
        // Equals the window width, 960 in the 1000x800 example.
        return measureedWidth - leftWidth * 2;
    }

}
