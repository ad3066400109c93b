/*
 * Darkens everything outside a fixed scan rectangle and, when no tip bitmap is set, marks the
 * rectangle's corners with blue brackets. The rectangle comes from the display size read once in
 * the constructor, while the mask spans the canvas size, so the frame follows the screen rather
 * than the view's own bounds.
 */
package cn.org.bjca.signet.component.ocr.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

/**
 * Draws the scan frame corners and darkens the area outside the frame.
 */
@SuppressLint("DrawAllocation")
public final class ScanFrameView extends View {

	private final Paint paint;

	private int screenWidth ;
	private int screenHeight ;
	private static final int BITMAP_ALPHA = 0xFF;
	private final int maskColor;
	private final int maskColorWithBitmap;

	private Bitmap tipBitmap;

	public ScanFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();
		getResources();
		maskColor = 0x66000000;
		maskColorWithBitmap = 0xb0000000;
		WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = manager.getDefaultDisplay().getWidth();
		screenHeight = manager.getDefaultDisplay().getHeight();

	}

	@Override
	@SuppressLint({ "DrawAllocation", "NewApi" })
	public void onDraw(Canvas canvas) {
		// The frame spans 25% to 55% of screen height and 10% to 90% of width; on a 1080x1920
		// screen that gives top 480, bottom 1056, left 108 and right 972.
		int top = (int)(screenHeight*0.25);
		int bottom = (int)(screenHeight*0.55);
		int left = (int)(screenWidth*0.1);
		int right = (int)(screenWidth*0.9);

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(tipBitmap != null ? maskColorWithBitmap : maskColor);
		canvas.drawRect(0, 0, width, top, paint);
		// The +1 keeps the bottom row and right column themselves inside the undarkened frame.
		canvas.drawRect(0, top, left, bottom + 1, paint);
		canvas.drawRect(right + 1, top, width, bottom + 1, paint);
		canvas.drawRect(0, bottom + 1, width, height, paint);
		// With a tip bitmap present, only the paint alpha is set and no corner brackets are drawn.
		if (tipBitmap != null) {
			paint.setAlpha(BITMAP_ALPHA);
		} else {
			paint.setColor(0xff0073c8);
			// Each corner gets two 40-pixel strips that are 5 pixels thick, one vertical and one
			// horizontal.
			canvas.drawRect(left, top, left + 5, top + 40, paint);
			canvas.drawRect(left, top, left + 40, top + 5, paint);
			canvas.drawRect(right - 5, top, right + 1, top + 40, paint);
			canvas.drawRect(right - 40, top, right - 0, top + 5, paint);
			canvas.drawRect(left, bottom - 39, left + 5, bottom + 1, paint);
			canvas.drawRect(left, bottom - 5, left + 40, bottom + 1, paint);
			canvas.drawRect(right - 5, bottom - 39, right + 1, bottom + 1, paint);
			canvas.drawRect(right - 40, bottom - 5, right - 0, bottom + 1, paint);
		}
	}

}
