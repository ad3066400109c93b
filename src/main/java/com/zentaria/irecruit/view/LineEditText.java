/*
 * An EditText that draws a single horizontal line along its bottom edge, colored from the app's
 * resources, over its normal rendering.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zentaria.irecruit.R;

public class LineEditText extends EditText {
   private Paint paint;

   public LineEditText(Context context, AttributeSet attrs) {
       super(context, attrs);
       paint = new Paint();
       paint.setStyle(Paint.Style.STROKE);
       paint.setColor(context.getResources().getColor(R.color.detail_bgColor));
   }

   @Override
   protected void onDraw(Canvas canvas) {
       // The field is drawn first so the line lands on top of it; the line ends two pixels short
       // of the right edge.
       super.onDraw(canvas);
       // 这里可以控制下划线的位置, 以及下划线的长度, 简单(随便)的画了一条
       canvas.drawLine(0, getHeight(), getWidth() - 2,
   getHeight(), paint);
   }
}
