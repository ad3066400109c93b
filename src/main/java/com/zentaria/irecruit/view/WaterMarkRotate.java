/*
 * Draws a faint watermark, the user code over a timestamp, repeated in a tilted grid across the
 * whole view. Each constructor builds the same two-line text and an anti-aliased paint. onDraw
 * measures the text, rotates, shifts and scales the canvas, then stamps the text at fixed steps
 * over a square that covers the view. refreshTime rebuilds the text with the current time and asks
 * for a redraw.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtil;

/**
 * 旋转角度平铺水印
 */
public class WaterMarkRotate extends View {

	private TextPaint paint;

	/**
	 * The user code, a newline, then the time as yyyyMMddHHmmss; onDraw splits the text at the
	 * first newline.
	 */
	private String gText = "";
	private int textSize = 24;
	/**
	 * Extra gap in pixels, added together with 20 dp to both the column step and the row step.
	 */
	private int inter = 27;
	private int sideLength = 0;

	private Context context;

	public WaterMarkRotate(Context context) {
		super(context);
		gText = App.getInstance().getUserCode() + "\n" + DateUtil.formatNow("yyyyMMddHHmmss");
		this.context = context;
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
	}

	public WaterMarkRotate(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		gText = App.getInstance().getUserCode() + "\n" + DateUtil.formatNow("yyyyMMddHHmmss");
		this.context = context;
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
	}

	public WaterMarkRotate(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		gText = App.getInstance().getUserCode() + "\n" + DateUtil.formatNow("yyyyMMddHHmmss");
		this.context = context;
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The diagonal of a square whose side is the longer view edge; for 1080×1920, (int)
		// sqrt(1920·1920·2) = 2715.
		if (getWidth() > getHeight()) {
			sideLength = (int) Math.sqrt(getWidth() * getWidth() * 2);
		} else {
			sideLength = (int) Math.sqrt(getHeight() * getHeight() * 2);
		}
		// The canvas turns 20° counterclockwise about the top-left corner, moves left by a third
		// of the side (905 in the example) and is scaled 1.5× about the square's centre, so the
		// grid spreads over a larger area.
		canvas.rotate(-20);
		canvas.translate(-sideLength / 3.0f, 0);
		canvas.scale(1.5f, 1.5f, sideLength / 2.0f, sideLength / 2.0f);

		Rect rect = new Rect();
		paint.setTextSize(textSize);
		paint.getTextBounds(gText, 0, gText.length(), rect);
		int textWidth;
		// The width is that of the wider line. After this branch, rect holds the bounds of the
		// second line, or of the whole text when there is no newline.
		if (gText.contains("\n")) {
			String firstLineText = gText.substring(0, gText.indexOf("\n"));
			paint.getTextBounds(firstLineText, 0, firstLineText.length(), rect);
			int firstLineWidth = rect.width();

			String secondLineText = gText.substring(gText.indexOf("\n") + 1);
			paint.getTextBounds(secondLineText, 0, secondLineText.length(), rect);
			int secondLineWidth = rect.width();

			textWidth = Math.max(firstLineWidth, secondLineWidth);
		} else {
			textWidth = rect.width();
		}
		int textHeight = rect.height() + 5;

		canvas.drawColor(Color.TRANSPARENT);
		int color = context.getResources().getColor(R.color.water_mark_light);
		paint.setColor(color);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		paint.setTypeface(Typeface.DEFAULT);
		// With a text width of 150, inter 27 and 20 dp = 60 px, columns fall every 237 px; both
		// loops start at 0 and include sideLength.
		for (int positionX = 0; positionX <= sideLength; positionX += textWidth + inter + AppUtils.dpToPx(context, 20.0F)) {
			for (int positionY = 0; positionY <= sideLength; positionY += inter + textHeight + AppUtils.dpToPx(context, 20.0F)) {
				// The layout width is the measured width of the whole string, and each line is
				// centred within it.
				StaticLayout staticLayout = new StaticLayout(gText, paint, (int) paint.measureText(gText), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
				canvas.save();
				canvas.translate(positionX, positionY);
				staticLayout.draw(canvas);
				canvas.restore();
			}
		}
		canvas.save(Canvas.ALL_SAVE_FLAG);
	}

	/**
	 * 刷新时间数据
	 */
	public void refreshTime() {
		gText = App.getInstance().getUserCode() + "\n" + DateUtil.formatNow("yyyyMMddHHmmss");
		// postInvalidate can be called from any thread; the next onDraw uses the new text.
		postInvalidate();
	}
}
