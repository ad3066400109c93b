/*
 * Draws a prize wheel as a square view. The wheel has mItemCount pie sectors, each filled with a
 * colour parsed from mColors and labelled along its outer arc with mStrs. Each sector also shows
 * an image from mImgs placed toward its middle, over an optional surrounding background image. All
 * data arrives through the setters, and the three arrays need at least mItemCount entries.
 * onMeasure fixes the geometry, and onDraw fetches the bitmaps and paints everything on each pass.
 */
package com.zentaria.irecruit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zentaria.irecruit.utils.AppUtils;

import java.util.concurrent.ExecutionException;

@SuppressLint("DrawAllocation")
public class AtyLuckyTurntableView extends View {
	private String[] mStrs = new String[0];
	private String[] mColors = new String[0];
	private String[] mImgs = new String[0];
	private int mItemCount = 0;
	private int bgcolor = 0xFFFFFFFF;
	private String bgSurround = null;

	private Paint mArcPaint;
	private Paint mTextPaint;
	private RectF mRange = new RectF();
	private int mRadius;
	private int mCenter;
	private int mPadding;

	private Bitmap[] mImgsBitmap;
	private Bitmap mBgBitmap;

	/**
	 * Canvas angles are measured clockwise from three o'clock, so 270 makes the first sector begin
	 * at the top.
	 */
	private volatile float mStartAngle = 270;
	private float mTextSize = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

	public AtyLuckyTurntableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AtyLuckyTurntableView(Context context) {
		super(context);
	}

	public void setStrs(String[] mStrs) {
		this.mStrs = mStrs;
	}

	public void setIntColors(String[] mColors) {
		this.mColors = mColors;
	}

	public void setmImgs(String[] mImgs) {
		this.mImgs = mImgs;
	}

	public void setmItemCount(int mItemCount) {
		this.mItemCount = mItemCount;
	}

	public void setbgcolor(int bgcolor) {
		this.bgcolor = bgcolor;
	}

	public void setbgSurround(String bgSurround) {
		this.bgSurround = bgSurround;
	}

	/**
	 * The view is forced square by using the smaller measured side. mRadius actually holds the
	 * circle's diameter, because the RectF in onDraw spans mRadius. For example, 600 by 800 with
	 * 20 padding on each side gives width 600, mRadius 560 and mCenter 300.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
		mRadius = width - getPaddingLeft() - getPaddingRight();
		mPadding = getPaddingLeft();
		mCenter = width / 2;
		setMeasuredDimension(width, width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mArcPaint = new Paint();
		mArcPaint.setAntiAlias(true);
		mArcPaint.setDither(true);
		mTextPaint = new Paint();
		mTextPaint.setColor(0xFF000000);
		mTextPaint.setTextSize(mTextSize);
		mRange = new RectF(getPaddingLeft(), getPaddingLeft(), mRadius
				+ getPaddingLeft(), mRadius + getPaddingLeft());

		// Every entry is fetched again on each draw. A failed fetch leaves a null entry, and the
		// loop below skips null entries.
		mImgsBitmap = new Bitmap[mItemCount];
		for (int i = 0; i < mItemCount; i++) {
			try {
				mImgsBitmap[i] = AppUtils.downloadBitmap(mImgs[i]);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
		try {
			mBgBitmap = AppUtils.downloadBitmap(bgSurround);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		canvas.drawColor(bgcolor);
		// The background image is inset by half the left padding on every side, so it extends past
		// the sector circle by that margin.
		if (mBgBitmap != null) canvas.drawBitmap(mBgBitmap, null, new Rect(mPadding / 2,
				mPadding / 2, getMeasuredWidth() - mPadding / 2,
				getMeasuredWidth() - mPadding / 2), null);
		float tmpAngle = mStartAngle;
		// This is integer division, so mItemCount must be non-zero or it throws. With 7 items each
		// sector sweeps 51 degrees, and together they cover 357 degrees.
		float sweepAngle = 360 / mItemCount;
		for (int i = 0; i < mItemCount; i++) {
			mArcPaint.setColor(Color.parseColor(mColors[i]));
			canvas.drawArc(mRange, tmpAngle, sweepAngle, true, mArcPaint);
			Path path = new Path();
			path.addArc(mRange, tmpAngle, sweepAngle);
			float textWidth = mTextPaint.measureText(mStrs[i]);
			// The arc of one sector is mRadius·π/n long, and half of that minus half the text
			// width centres the label. For example, 560 and 6 give about 147 − textWidth/2.
			// vOffset is mRadius/12, which pushes the text inward from the rim.
			float hOffset = (float) (mRadius * Math.PI / mItemCount / 2 - textWidth / 2);
			float vOffset = mRadius / 2 / 6;
			canvas.drawTextOnPath(mStrs[i], path, hOffset, vOffset, mTextPaint);
			int imgWidth = mRadius / 4;
			// 当前扇区中线的角度，转为弧度
			float angle = (float) ((180 / mItemCount + tmpAngle) * (Math.PI / 180));
			// The image centre sits mRadius/2/1.6 from the centre; for example, 560 gives 280/1.6
			// = 175 px. mRadius/2 is integer division.
			int x = (int) (mCenter + mRadius
					/ 2
					/ 1.6
					* Math.cos(angle));
			int y = (int) (mCenter + mRadius
					/ 2
					/ 1.6
					* Math.sin(angle));
			// The image square has side imgWidth/2, which is mRadius/8; with 560 that is 70 px.
			Rect rect = new Rect(x - imgWidth / 4, y - imgWidth / 4, x
					+ imgWidth / 4, y + imgWidth / 4);

			if (mImgsBitmap[i] != null) canvas.drawBitmap(mImgsBitmap[i], null, rect, null);
			tmpAngle += sweepAngle;
		}
	}
}
