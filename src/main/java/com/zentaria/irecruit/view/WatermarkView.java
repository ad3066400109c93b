/*
 * Draws a stamp-like watermark: an oval outline that fills the view, two horizontal chords around
 * a centre band, a top label above the band, a middle line of content (a date, optionally prefixed
 * by the user id) inside it, and a bottom label below it. The constructor reads styled attributes
 * with fixed fallbacks and then calls setInfo, which scales all three text sizes by screen width
 * over 721. onDraw sizes everything from setWidthHeight values, or from the view's own size when
 * those are zero. setDate and setStyle change what is shown and schedule a redraw. clear reuses
 * the canvas saved by the last onDraw.
 */
package com.zentaria.irecruit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.utils.DateUtil;

import java.util.Date;

@SuppressLint("DrawAllocation")
public class WatermarkView extends View {
	private float centerX;
	private float centerY;

	private float Xlength;
	private float Ylength;

	private static float DEFAULT_TEXTSIZE = 25f;
	private float contextTextSize = DEFAULT_TEXTSIZE;
	private float topTextSize = DEFAULT_TEXTSIZE;
	private float bottomTextSize = DEFAULT_TEXTSIZE;

	private float linesize = 1;
	private float screenWidth = 720;
	private float radio;

	private String topText;
	private String bottomText;
	private String content;
	private RectF oval;
	private Paint textPaint;
	private Paint LinePaint;
	private Display display;
	private Canvas canvas;
	private Context context;
	private int width = 0;
	private int height = 0;
	/**
	 * Only DEFAULT and EMPNO_DATE draw a middle line; any other value leaves the band empty.
	 */
	private int style = DEFAULT;
	public static int DEFAULT = 0x01;// 日期
	public static int EMPNO_DATE = 0x02;// 日期+empno

	public WatermarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.WaterMark);
		// 属性下标：4 顶部文字，0 底部文字，2 内容，5 顶部字号，1 底部字号
		topText = TextUtils.isEmpty(a.getString(4)) ? "机密资料"
				: a.getString(4);
		bottomText = TextUtils.isEmpty(a.getString(0)) ? "请勿外传"
				: a.getString(0);
		// Missing or empty content falls back to today's date as yyyy/MM/dd.
		content = TextUtils.isEmpty(a.getString(2)) ? DateUtil
				.format2(new Date(), "yyyy/MM/dd") : a.getString(2);
		topTextSize = a.getFloat(5,
				DEFAULT_TEXTSIZE);
		bottomTextSize = a.getFloat(1,
				DEFAULT_TEXTSIZE);
		a.recycle();
		// Runs after the attributes are read, so sizes given in XML are scaled too.
		setInfo();
	}
	public void clear(){
		Paint paint = new Paint();  
	       PorterDuffXfermode mode=new PorterDuffXfermode(PorterDuff.Mode.CLEAR);  
	       paint.setXfermode(mode);  
	       // CLEAR mode erases every pixel to transparent; canvas is only set inside onDraw, so
	       // calling this before the first draw throws a NullPointerException.
	       canvas.drawPaint(paint);  
	       paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));  
	       invalidate();
	}
	public void setInfo() {
		// An exception here, such as an empty list, is printed and leaves screenWidth at its
		// previous value, 720 on a fresh view.
		try {
			if(App.getInstance().getIntegerList()!=null){
				screenWidth = App.getInstance().getIntegerList().get(0);
			}else{
				screenWidth = 720;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// screenWidth is a float, so the float overload is chosen: a plain division, e.g. 1080 /
		// 721 ≈ 1.498, turning size 25 into about 37.4.
		radio = MathDivisoin(screenWidth, 721f);

		topTextSize = topTextSize * radio;
		bottomTextSize = bottomTextSize * radio;
		contextTextSize = contextTextSize * radio;
	}

	public void setDate(String date) {
		// Slash-separated input is shown dot-separated; postInvalidate lets this be called off the
		// UI thread.
		content = date.replace("/", ".");
		postInvalidate();
	}
	
	public void setStyle(int style){
		this.style = style;
		postInvalidate();
	}
	
	public void setWidthHeight(int w,int h){
		this.width =w;
		this.height = h;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.canvas = canvas;

		Xlength = width== 0?getWidth():width;
		Ylength = height == 0?getHeight():height;

		centerX = (Xlength - linesize) / 2;
		centerY = (Ylength - linesize) / 2;

		canvas.drawColor(Color.TRANSPARENT);

		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setAntiAlias(true);
		textPaint.setColor(context.getResources().getColor(R.color.water_mark));
		textPaint.setTextSize(DEFAULT_TEXTSIZE);

		LinePaint = new Paint();
		LinePaint.setStyle(Paint.Style.STROKE);
		LinePaint.setAntiAlias(true);
		LinePaint.setColor(context.getResources().getColor(R.color.water_mark));
		LinePaint.setStrokeWidth(linesize);

		textPaint.setTextAlign(Paint.Align.CENTER);

		// Insetting by the stroke width keeps the oval's outline inside the view bounds.
		oval = new RectF(linesize, linesize, Xlength - linesize, Ylength
				- linesize);// 椭圆的外接矩形
		canvas.drawOval(oval, LinePaint);

		// The two chords sit contextTextSize / 2 + 4 above and below the centre, each spanning the
		// oval's width at that height as given by getXPoint.
		canvas.drawLine(centerX - getXPoint(), centerY - contextTextSize / 2
				- 4, centerX + getXPoint(), centerY - contextTextSize / 2 - 4,
				LinePaint);
		canvas.drawLine(centerX - getXPoint(), centerY + contextTextSize / 2
				+ 4, centerX + getXPoint(), centerY + contextTextSize / 2 + 4,
				LinePaint);

		textPaint.setTextSize(topTextSize);
		// Text is drawn at its baseline and centred horizontally; with centerY 50, contextTextSize
		// 25 and topTextSize 25, the upper chord is at 33.5 and the baseline at (33.5 + 25) / 2 =
		// 29.25.
		canvas.drawText(topText, centerX, (centerY - contextTextSize / 2 - 4 + topTextSize)/2,
				textPaint);


		
		
		textPaint.setTextSize(contextTextSize);
		if(style ==DEFAULT){
			// The baseline sits 8 px above the lower chord so the text stays inside the band.
			canvas.drawText(content, centerX, centerY + contextTextSize / 2 - 4,
					textPaint);
		}else if(style==EMPNO_DATE){
			canvas.drawText(App.getInstance().getUserId()+" "+content, centerX, centerY + contextTextSize / 2 - 4,
					textPaint);
		}

		textPaint.setTextSize(bottomTextSize);
		
		// With centerY 50, contextTextSize 25 and bottomTextSize 25, the baseline is 50 + 66.5 / 2
		// + 12.5 - 4 = 91.75.
		canvas.drawText(bottomText, centerX, centerY + (centerY + contextTextSize / 2+ 4)/2
				+ bottomTextSize / 2 - 4, textPaint);
	}

	/**
	 * 求线与椭圆的交点（右侧正坐标）
	 */
	private float getXPoint() {
		float Xpoint = 0;
		// Solves the ellipse x²/centerX² + y²/centerY² = 1 for x at y = contextTextSize / 2 + 4;
		// with centerX 100, centerY 50 and contextTextSize 25, y = 16.5 and x ≈ 100 × sqrt(0.8911)
		// ≈ 94.4. If y exceeds centerY the result is NaN.
		Xpoint = (float) Math.sqrt((1 - (contextTextSize / 2 + 4)
				* (contextTextSize / 2 + 4) / (centerY * centerY))
				* (centerX * centerX)); // 右侧正坐标
		return Xpoint;
	}
	private double MathDivisoin(int a,int b) {
		int c =a/b;
		int d = (a%b)*10;
		double result = Float.parseFloat(c+"."+d/b+(d%b*10)/b);	
	    return result;
	}
	private float MathDivisoin(float a,float b) {
	    return a/b;
	}

}
