/*
 * A ListView that builds a path over selected corners, each path shaped as the area between the
 * corner point and a quarter arc of radius r. After the list's own onDraw, it clips the canvas to
 * exclude that path. The corners are chosen by cornerType, which by default is both bottom
 * corners. When flagged as being inside a scroll view, it measures itself tall enough to show
 * every row.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ListView;

public class AtyMicroClassSignListView extends ListView {
	/**
	 * 抗锯齿画笔
	 */
	private Paint mPaint;
	private Path path;
	private RectF rectF;
	/**
	 * 圆角半径
	 */
	private float r;
	/**
	 * Corner flags are decimal digits that are added together. The default, 100 + 1000 = 1100,
	 * selects both bottom corners.
	 */
	private int cornerType = AtyMicroClassSignListView.ARC_BOTTOM_LEFT_CORNER
			+ AtyMicroClassSignListView.ARC_BOTTOM_RIGHT_CORNER;
	private int strokeWidth;
	private float currentDensity;
	private boolean isInScrollView = false;

	public static final int ARC_NO = 0;
	public static final int ARC_TOP_LEFT_CORNER = 1;
	public static final int ARC_TOP_RIGHT_CORNER = 10;
	public static final int ARC_BOTTOM_LEFT_CORNER = 100;
	public static final int ARC_BOTTOM_RIGHT_CORNER = 1000;

	public AtyMicroClassSignListView(Context context) {
		this(context, null);
	}

	public AtyMicroClassSignListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AtyMicroClassSignListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();

		mPaint.setColor(Color.TRANSPARENT);
		// 设置是否抗锯齿
		mPaint.setAntiAlias(true);

		mPaint.setStrokeWidth(strokeWidth);
		initPath(path, w, h);
		canvas.clipPath(path, Region.Op.DIFFERENCE);

	}

	private void init() {
		currentDensity = getResources().getDisplayMetrics().density;
		mPaint = new Paint();
		path = new Path();
		rectF = new RectF();
		// The default radius is 7 dp converted to pixels with the screen density saved just above.
		r = 7.f * currentDensity;
		strokeWidth = 0;
	}

	/**
	 * Each selected corner adds a wedge. For example, the top-left wedge runs from (r,0) to (0,0)
	 * to (0,r), then along the arc from 180 to 270 degrees back to (r,0).
	 */
	private void initPath(Path path, int w, int h) {
		if (isArc(cornerType, ARC_TOP_LEFT_CORNER)) {
			path.moveTo(r, 0);
			path.lineTo(0, 0);
			path.lineTo(0, r);
			rectF.set(0, 0, r * 2, r * 2);
			path.arcTo(rectF, 180, 90);
		}
		if (isArc(cornerType, ARC_BOTTOM_LEFT_CORNER)) {
			path.moveTo(0, h - r);
			path.lineTo(0, h);
			rectF.set(0, h - r * 2, r * 2, h);
			path.arcTo(rectF, 90, 90);
			path.lineTo(r, h);
		}
		if (isArc(cornerType, ARC_BOTTOM_RIGHT_CORNER)) {
			path.moveTo(w, h - r);
			path.lineTo(w, h);
			path.lineTo(w - r, h);
			rectF.set(w - r * 2, h - r * 2, w, h);
			path.arcTo(rectF, 90, -90);
		}
		if (isArc(cornerType, ARC_TOP_RIGHT_CORNER)) {
			path.moveTo(w - r, 0);
			path.lineTo(w, 0);
			path.lineTo(w, r);
			rectF.set(w - r * 2, 0, w, r * 2);
			path.arcTo(rectF, 0, -90);
		}
	}

	/**
	 * Tests one decimal digit of the flag sum. For example, 1100 % 200 = 100 ≥ 100 is true for the
	 * bottom-left corner, while 1100 % 20 = 0 is false for top-right. This only works while each
	 * digit is 0 or 1.
	 */
	private boolean isArc(int type, int doWhat) {
		return type % (doWhat * 2) >= doWhat;
	}

	/**
	 * The value is in dp and is converted with the density captured in init.
	 */
	public void setR(float dp) {
		this.r = dp * currentDensity;
	}

	public void setStrokeWidth(int w) {
		this.strokeWidth = w;
	}

	public void setCornerType(int cornerType) {
		this.cornerType = cornerType;
	}

	public void setIsInScrollView(boolean isInScrollView) {
		this.isInScrollView = isInScrollView;
		invalidate();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits MeasureSpec's size bits, so under
		// AT_MOST the list reports the full height of all its rows.
		if (isInScrollView) {
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
