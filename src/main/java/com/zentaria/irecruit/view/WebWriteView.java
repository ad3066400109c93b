/*
 * Provides a handwriting pad: strokes are built in a Path that is drawn live over a cached bitmap,
 * and each finished stroke is committed into that bitmap. flag records whether anything has been
 * drawn, and returnDrawBitmap hands back a PNG round-tripped copy only when it is set. onMeasure
 * rebuilds the bitmap on every measure pass, which wipes earlier strokes. cleanCanvas nulls the
 * drawing state, so the view shows nothing and ignores touches until createCanvas or the next
 * measure.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class WebWriteView extends View {
	
	
	private Paint paint = null;
	private Canvas cacheCanvas = null;
	private Bitmap cachebBitmap = null;
	private float cur_x, cur_y;
	private Path path = null;
	private boolean isMoving;
	private float start_x, start_y;
	/**
	 * Both sizes are -1 whenever no cache bitmap exists.
	 */
	public int cacheCanvasWidth = -1;
	public int cacheCanvasHeight = -1;
	private float strokeWidth =8;
	private boolean flag = false;

	public WebWriteView(Context context) {
		super(context);
	}
	
	public WebWriteView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public WebWriteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void init(int width, int height) {
		// Resets first so flag is false and a fresh drawing counts as empty.
		resetParams();
		this.cacheCanvasWidth = width;
		this.cacheCanvasHeight = height;

		paint = new Paint();
		paint.setAntiAlias(true);//抗锯齿
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLUE);
		path = new Path();

		cachebBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		cacheCanvas = new Canvas(cachebBitmap);
	}

	public void createCanvas(int w, int h) {
		init(w, h);
		invalidate();
	}

	public void cleanCanvas() {
		// Unlike createCanvas, this leaves no bitmap, so onDraw and onTouchEvent both skip their
		// work afterwards.
		resetParams();
		invalidate();
	}
	
	private void resetParams(){
		flag = false;
		cacheCanvasWidth = -1;
		cacheCanvasHeight = -1;
		paint = null;
		path = null;
		cachebBitmap = null;
		cacheCanvas = null;
	}

	public  Bitmap returnDrawBitmap() {
		
		// Returns null before any touch has gone down on the current bitmap.
		if (cachebBitmap != null && flag) {
			return compressImage(cachebBitmap);
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		cacheCanvasWidth = getMeasuredWidth();
		cacheCanvasHeight = getMeasuredHeight();
		init(cacheCanvasWidth, cacheCanvasHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Cached, committed strokes are drawn first, then the stroke in progress on top.
		if (cachebBitmap != null && cacheCanvas != null&& paint != null&& path != null) {
			canvas.drawBitmap(cachebBitmap, 0, 0, null);
			canvas.drawPath(path, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// Events are still consumed (returns true) when there is no canvas, so they never reach
		// views underneath.
		if (cachebBitmap != null && cacheCanvas != null&& paint != null	&& path != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				flag =true;
				start_x = x;
				start_y = y;
				cur_x = x;
				cur_y = y;
				path.moveTo(cur_x, cur_y);
				isMoving = true;
				break;
			case MotionEvent.ACTION_MOVE:
				Float previousX = cur_x;
				Float previousY = cur_y;

				float dx = Math.abs(x - previousX);
				float dy = Math.abs(y - previousY);

				// Uses the previous point as control and the midpoint as end, smoothing the line:
				// from (10,10) to (20,30) the curve ends at (15,20).
				path.quadTo(previousX, previousY, (x + previousX) / 2,	(y + previousY) / 2);
				cur_x = x;
				cur_y = y;
				break;

			case MotionEvent.ACTION_UP:
				// A tap is detected by exact coordinate equality and drawn as a filled dot of
				// radius strokeWidth / 2, i.e. 4.
				if (x == start_x && y == start_y) {
					// 单击时画一个点
					Paint p = new Paint();
					p.setAntiAlias(true);
					p.setStrokeWidth(5);
					p.setStyle(Paint.Style.FILL);
					p.setColor(Color.BLUE);

					cacheCanvas.drawCircle(start_x, start_y, strokeWidth / 2, p);
				} else {
					cacheCanvas.drawPath(path, paint);
				}

				// Resetting after committing stops the finished stroke being drawn twice and
				// starts the next stroke empty.
				path.reset();
				isMoving = false;
				break;
			}
			invalidate();
		}
		return true;
	}
	
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();// 以PNG格式压缩，把压缩后的数据存放到baos中
		// PNG is lossless, so the quality value has no effect; the round trip yields a separate
		// decoded bitmap rather than the live cache.
		image.compress(Bitmap.CompressFormat.PNG, 50, baos);
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}
	
	
}
