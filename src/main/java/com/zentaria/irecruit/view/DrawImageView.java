/*
 * Custom view that draws a ring split into two stroked arcs, a red share and a green share, from
 * two numeric strings. setInfo turns the counts into startAngle, the first count's share of 360
 * degrees. onDraw first strokes a full red circle starting at 180 - startAngle/2. It then paints a
 * green arc over the part not covered by startAngle, leaving a red arc of startAngle centred on
 * the left side. setInfo requests no redraw, so the new angle appears at the next onDraw.
 */
package com.zentaria.irecruit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

public class DrawImageView extends View {
    private Context context;

    private Paint yesPaint = new Paint();
    private Paint noPaint = new Paint();
    private float waitAngle = 0;

    private float finishedAngle = 0;

    /**
     * 绿色圆弧所占角度之外的部分，由红色圆弧绘制
     */
    private float startAngle = 0;
    private float endAngle = 0;

    /**
     * Overwritten on every draw with the smaller view side minus 20.
     */
    float diameter = 100;

    public DrawImageView(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * 根据两个数量计算圆弧角度
     */
    public void setInfo(String YesNumber, String UnwyesNumber) {
        // If either string is empty the previous angle is kept. Integer.valueOf throws
        // NumberFormatException on non-numeric text.
        if (!TextUtils.isEmpty(YesNumber) && !TextUtils.isEmpty(UnwyesNumber)) {
            int totalPeple = Integer.valueOf(YesNumber) + Integer.valueOf(UnwyesNumber);
            // E.g. 3 and 1 give 3*360/4 = 270 degrees. A zero total gives 0, avoiding division by
            // zero, and the whole ring is green.
            startAngle = totalPeple == 0 ? 0 : Integer.valueOf(YesNumber) * 360.0F / totalPeple;
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //定义线的类型，这里是边框类型
        yesPaint.setStyle(Paint.Style.STROKE);
        //设置抗锯齿
        yesPaint.setAntiAlias(true);
        yesPaint.setColor(Color.parseColor("#2EB7A9"));
        yesPaint.setStrokeWidth(20);

        noPaint.setStyle(Paint.Style.STROKE);
        //设置抗锯齿
        noPaint.setAntiAlias(true);
        noPaint.setColor(Color.parseColor("#E96045"));
        noPaint.setStrokeWidth(20);

        // Uses the smaller side so the ring fits a non-square view, e.g. 200x300 gives 180 after
        // subtracting 20.
        if (getWidth() < getHeight()) {
            diameter = getWidth();
        } else {
            diameter = getHeight();
        }
        diameter = diameter - 20;

        RectF oval = new RectF(20, 20, diameter, diameter);

        // With startAngle 270 this red circle starts at 45 degrees; only its span from 45 to 315
        // stays visible after the green arc.
        canvas.drawArc(oval, 180 - startAngle / 2, 360, false, noPaint);

        // Continuing the example, green starts at 315 and sweeps 90 degrees to 45, so red shows
        // 270 degrees and green 90.
        canvas.drawArc(oval, 180 + startAngle / 2, 360 - startAngle, false, yesPaint);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest, e.g. 10 dp at density 2.0 gives 20.5,
        // then 20.
        return (int) (dpValue * scale + 0.5f);
    }
}
