/*
 * Draws a two-slice pie chart that splits a full circle between two counts. setInfo turns the two
 * count strings into sweep angles kept in fields, and onDraw reads those fields, so the angles
 * only show on a draw that follows setInfo. The pie is sized to the smaller of the view's width
 * and height and sits at the view's top-left corner.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.zentaria.irecruit.bean.RewardTrackHistogram;

import java.util.List;

public class RewardTrackPieChartView extends View {

    private float rate =1;
    private List<RewardTrackHistogram> Lists;

    private Paint dataPaint_yes = new Paint();// 有
    private Paint dataPaint_no = new Paint();// 没

    private float xPoint, yPoint,X,Y;
    private float Angle_wait,Angle_finished = 0;
    float diameter = 280;

    {
        xPoint = 20 * rate;
        yPoint = 20 * rate;
        X = 20 * rate;
        Y = 20 * rate;
    }

    public RewardTrackPieChartView(Context context) {
        super(context);
    }

    public void setInfo(String approveCount_1,String approveCount_2){

        if(!TextUtils.isEmpty(approveCount_1) && !TextUtils.isEmpty(approveCount_2)) {
            int total = Integer.valueOf(approveCount_1) + Integer.valueOf(approveCount_2);
            // The first count's share of 360 degrees becomes Angle_finished and the rest becomes
            // Angle_wait: counts "3" and "1" give total 4, so 3*360/4 = 270 and 90. A zero total
            // gives 0 and 360, so the whole circle uses dataPaint_no. Non-numeric text makes
            // Integer.valueOf throw, and an empty string keeps the old angles.
            Angle_finished = total == 0 ? 0 : ((float) Integer.valueOf(approveCount_1) * 360) / (float) total;
            Angle_wait = 360 - Angle_finished;
        }

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        dataPaint_yes.setStyle(Paint.Style.FILL);
        dataPaint_yes.setAntiAlias(true);
        dataPaint_yes.setColor(Color.parseColor("#de2526"));
        dataPaint_yes.setStrokeWidth(1);

        dataPaint_no.setStyle(Paint.Style.FILL);
        dataPaint_no.setAntiAlias(true);
        dataPaint_no.setColor(Color.parseColor("#BEBEBE"));
        dataPaint_no.setStrokeWidth(1);

        // Taking the shorter side keeps the circle inside the view, and this replaces the 280
        // default on every draw.
        diameter =(this.getWidth()< this.getHeight()?this.getWidth():this.getHeight());

        RectF rect = new RectF((float) 0.0, (float) 0.0, diameter, diameter);
        // Android arc angles run clockwise from three o'clock, so -90 starts at twelve o'clock.
        // The second slice starts where the first one ends: with Angle_wait at 90 it begins at 0
        // and sweeps 270.
        canvas.drawArc(rect, -90, Angle_wait, true,  dataPaint_no);
        canvas.drawArc(rect, Angle_wait - 90, Angle_finished, true, dataPaint_yes);

    }
}
