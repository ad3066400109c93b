/*
 * Draws a filled circle with a pie wedge over it whose sweep is mBili times 360 degrees. onMeasure
 * caches the measured size, and onDraw derives the center, radius and arc bounds from it.
 */
package com.zentaria.irecruit.videoplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zentaria.irecruit.utils.DensityUtils;

public class RoundFillProgress extends View  {


    /**
     * Converted from 15dp once per instance; getContext() already works here because field
     * initializers run after the View constructor.
     */
    private int roundCircleWidth = DensityUtils.dpToPx(getContext(), 15.0F); //圆圈宽度
    private int roundCircleColor = Color.GRAY; //圆圈颜色
    private int roundProgressColor = Color.RED;  //圆圈内填充颜色
    private Paint paint = new Paint();
    private float mBili;  //进度比例  范围(0,1)
    private int width;
    private int hight;

    public float getmBili() {
        return mBili;
    }

    /**
     * Only stores the ratio; the wedge changes the next time onDraw runs.
     */
    public void setmBili(float mBili) {
        this.mBili = mBili;
    }

    public RoundFillProgress(Context context) {
        this(context, null);
    }

    public RoundFillProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public RoundFillProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        hight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = width / 2;
        int centerY = hight / 2;

        // The radius and the arc rectangle are both inset by half of roundCircleWidth, so for
        // width 200 and roundCircleWidth 45 the inset is 22 and the radius 78, and the wedge
        // matches the circle when width equals height.
        int r = width / 2 - roundCircleWidth / 2;  //圆圈半径

        //画圆圈
        paint.setColor(roundCircleColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(roundCircleWidth);
        canvas.drawCircle(centerX, centerY, r, paint);

        //描绘中间区域
        RectF rectF = new RectF(roundCircleWidth / 2, roundCircleWidth / 2, width - roundCircleWidth / 2, hight - roundCircleWidth / 2);
        //描绘弧形区域
        float progressAngle = mBili * 360;
        paint.setColor(roundProgressColor);
        // Starts 10 degrees anticlockwise from three o'clock and sweeps clockwise; useCenter true
        // draws a wedge, so mBili 0.25 covers 90 degrees.
        canvas.drawArc(rectF, -10, progressAngle, true, paint);

    }
}
