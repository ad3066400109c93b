/*
 * Draws a numeric captcha onto a new bitmap and keeps the digits so a caller can check user input
 * against getCode() afterwards. createBitmap resets the horizontal cursor and generates fresh
 * digits. For each digit it randomizes the shared paint's style and position before drawing it,
 * then lays random coloured lines over the text. The random source, cursor and code live on the
 * one lazily created instance, so getCode always reflects the most recent createBitmap call.
 */
package com.zentaria.irecruit.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class CaptchaGenerator {
	
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static CaptchaGenerator instance = null;
	// 默认参数
	private static final int DEFAULT_WIDTH = 100;
	private static final int DEFAULT_HEIGHT = 50;
	/**
	 * Each glyph's centre moves right by xMargin plus 0..xRange-1, so 10..24 pixels per digit.
	 * Four digits therefore end at x 40..96, which stays inside the 100-pixel width.
	 */
	private static final int DEFAULT_XMARGIN = 10;// 字体间的间距
	private static final int DEFAULT_XRANGE = 15;// 字体左右晃动的幅度
	/**
	 * Baselines fall in yBase..yBase+yRange-1, which is 30..49 for the 50-pixel height.
	 */
	private static final int DEFAULT_YBASE = 30;// 字体的y坐标基数
	private static final int DEFAULT_YRANGE = 20;// 字体上下晃动的幅度
	private static final int DEFAULT_LENGTH = 4;// 验证码长度
	private static final int DEFAULT_LINE = 2;// 干扰线数
	private static final int DEFAULT_FONTSIZE = 23;// 验证码的字体大小

	private Random random = new Random();
	private int width = DEFAULT_WIDTH;
	private int height = DEFAULT_HEIGHT;
	private int xMargin = DEFAULT_XMARGIN;
	private int xRange = DEFAULT_XRANGE;
	private int yBase = DEFAULT_YBASE;
	private int yRange = DEFAULT_YRANGE;
	private int lineCount = DEFAULT_LINE;
	private int codeLength = DEFAULT_LENGTH;
	private int fontSize = DEFAULT_FONTSIZE;
	
	/**
	 * curX is the centre of the next glyph, because text is centre aligned; curY is its baseline.
	 */
	private int curX;
	private int curY;
	/**
	 * Null until createBitmap has run once.
	 */
	private String code;

	public String getCode() {
		return code;
	}

	public static CaptchaGenerator getInstance() {
		if (instance == null) {
			instance = new CaptchaGenerator();
		}
		return instance;
	}

	public Bitmap createBitmap() {
		// Without this reset, each new image would start where the previous one ended and its
		// digits would drift off the right edge.
		curX = 0;
		Bitmap bp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bp);
		// Replaces the previous code, so an older bitmap no longer matches getCode().
		code = generateCode();

		c.drawColor(Color.WHITE);

		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		paint.setTextAlign(Paint.Align.CENTER);

		for (int i = 0; i < code.length(); ++i) {
			// Style is reset per digit because one Paint is shared across all the draws.
			randomTextStyle(paint);
			randomPadding();
			c.drawText(code.charAt(i) + "", curX, curY, paint);
		}

		// Lines are drawn after the digits so they cross them; drawLine also changes the paint's
		// colour and stroke width.
		for (int i = 0; i < lineCount; ++i) {
			drawLine(c, paint);
		}

		c.save(Canvas.ALL_SAVE_FLAG);// 保存
		c.restore();
		return bp;
	}

	/**
	 * 获取指定长度的验证码
	 * 
	 * @return
	 */
	private String generateCode() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < codeLength; ++i) {
			// Appends one decimal digit 0..9, so the code may start with 0 and must be compared as
			// a string.
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	private void drawLine(Canvas canvas, Paint paint) {
		int color = randomColor();
		int startX = random.nextInt(width);
		int startY = random.nextInt(height);
		int stopX = random.nextInt(width);
		int stopY = random.nextInt(height);
		paint.setStrokeWidth(1);
		paint.setColor(color);
		canvas.drawLine(startX, startY, stopX, stopY, paint);
	}

	/*
	 * 获取一个随机颜色
	 */
	private int randomColor() {
		return randomColor(1);
	}

	/**
	 * Each channel is 0..255 integer-divided by rate: rate 1 gives the full range and rate 2 caps
	 * channels at 127. A rate of 0 throws ArithmeticException.
	 */
	private int randomColor(int rate) {
		int red = random.nextInt(256) / rate;
		int green = random.nextInt(256) / rate;
		int blue = random.nextInt(256) / rate;
		return Color.rgb(red, green, blue);
	}

	private void randomTextStyle(Paint paint) {
		int color = randomColor();
		paint.setColor(color);
		paint.setFakeBoldText(random.nextBoolean());// true为粗体，false为非粗体
		// 0..10 divided by 10 gives a skew of 0.0..1.0 in steps of 0.1; the sign is then flipped
		// half the time, giving -1.0..1.0.
		float skewX = random.nextInt(11) / 10f;
		skewX = random.nextBoolean() ? skewX : -skewX;
		paint.setTextSkewX(skewX);// float类型参数，负数表示右斜，正数左斜
		paint.setStrikeThruText(true);// true为删除线，false为非删除线
	}

	private void randomPadding() {
		curX += xMargin + random.nextInt(xRange);
		curY = yBase + random.nextInt(yRange);
	}

}
