/*
 * A custom View that keeps a list of reward track entries and, when drawn, writes each entry's
 * month followed by "月" as a column of labels down the left edge. setInfo has to be called before
 * the first draw, because onDraw iterates over the stored list.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.zentaria.irecruit.bean.RewardTrackHistogram;

import java.util.List;

public class RewardTrackHistogramView extends View {
    private List<RewardTrackHistogram> Lists;
    /**
     * Scale factor for the sizes below, giving text size 30 and xPoint 120.
     */
    private float rate = 3;
    private Paint dataPaint_yes = new Paint();
    private Paint dataPaint_no = new Paint();
    private Paint dataPaint_black = new Paint();
    private float textSize = 10 * rate;
    private float xPoint = 40 * rate;
    private float yPoint = 0;
    private float lineHight = 0;
    private float size = 0;

    public RewardTrackHistogramView(Context context) {
        super(context);
    }

    /**
     * The given list is stored and then grown by ten more references to its element at index 1, so
     * it needs at least two entries and must support add.
     */
    public void setInfo(List<RewardTrackHistogram> Lists) {
        this.Lists = Lists;
        for (int i = 0; i < 10; i++) {
            this.Lists.add(this.Lists.get(1));
        }
        // size is taken after the appends, so a list of 3 entries gives 13 labels.
        this.size = Lists.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        lineHight = 150;
        dataPaint_yes.setStyle(Paint.Style.FILL);
        dataPaint_yes.setAntiAlias(true);
        dataPaint_yes.setColor(Color.parseColor("#25AE60"));
        dataPaint_yes.setTextSize(textSize);
        dataPaint_yes.setStrokeWidth(4);

        dataPaint_no.setStyle(Paint.Style.FILL);
        dataPaint_no.setAntiAlias(true);
        dataPaint_no.setColor(Color.parseColor("#99d9EA"));
        dataPaint_no.setTextSize(textSize);
        dataPaint_no.setStrokeWidth(4);

        dataPaint_black.setStyle(Paint.Style.STROKE);
        dataPaint_black.setAntiAlias(true);
        dataPaint_black.setColor(Color.BLACK);
        dataPaint_black.setTextSize(textSize);
        dataPaint_black.setStrokeWidth(1);

        // lineHight is 150, so labels sit 75 pixels apart: entry 0 at y 0, entry 1 at y 75, entry
        // 2 at y 150.
        for (int i = 0; i < size; i++) {
            // Text is drawn at x 0 with y as the baseline, in the thin black stroke paint.
            canvas.drawText(Lists.get(i).getRewMonth() + "月", 0, (i * lineHight) / 2, dataPaint_black);
        }

    }
}
