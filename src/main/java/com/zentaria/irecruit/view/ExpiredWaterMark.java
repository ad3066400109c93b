/*
 * Draws a rounded-rectangle stamp with centered text, shifted right and rotated 30 degrees, sized
 * from the view width. setTextAndColor stores the text and color string and invalidates the view,
 * which leads to onDraw. Nothing is drawn while either value is empty.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

// 证书过期时的水印标记
public class ExpiredWaterMark extends View {
	/**
	 * Both start empty, so onDraw draws nothing until setTextAndColor is called.
	 */
	private String content ="", color="";
	private Context context;

	public ExpiredWaterMark(Context context) {
		super(context);
		this.context = context;
	}

	public ExpiredWaterMark(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ExpiredWaterMark(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStrokeWidth(3);
		borderPaint.setStyle(Paint.Style.STROKE);// 设置非填充
		new Paint();
		
		Paint textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(35);
		textPaint.setStrokeWidth(1);

		RectF rect = new RectF();
		rect.left = 0;
		rect.top = 0;
		// The integer divisions truncate before the double multiply: for width 400, the right edge
		// is 300 * 1.2 = 360 and the bottom is 100 * 1.4 = 140.
		rect.right = (float) (getWidth() * 3 / 4 * 1.2);
		rect.bottom = (float) (getWidth() / 4 * 1.4);
		// The rotation turns about the shifted origin, so the translation must come first.
		canvas.translate(getWidth() / 6, 0);
		canvas.rotate(30);
		
		if(!TextUtils.isEmpty(content) && !(TextUtils.isEmpty(color))){
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
			borderPaint.setColor(Color.parseColor(color));
			textPaint.setColor(Color.parseColor(color));
			float text_length = textPaint.measureText(content);
			canvas.drawRoundRect(rect, 10, 10, borderPaint);
			// The x value centers the text in the rectangle plus 3 px, and the y value is the
			// baseline at half the height plus 15.
			canvas.drawText(content, (rect.right / 2 -text_length/2) +3, (rect.bottom / 2+15), textPaint);// 水印文字，第二个参数为x坐标位置，第三个参数为y坐标位置
		}

	}
	
	public void setTextAndColor(String content,String color){
		this.content = content;
		this.color = color;
		// invalidate asks for a redraw so the new text and color appear.
		this.invalidate();
	}

}
