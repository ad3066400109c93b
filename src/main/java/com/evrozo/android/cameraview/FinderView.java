/*
 * Draws a camera viewfinder overlay: a framing rectangle with a dimmed or bitmap mask around it,
 * border and corner strokes, per-side alignment lines, tip text, an animated scan line and
 * optional debug text. Each onDraw first recomputes mFramingRect from percentage settings, picking
 * the portrait or landscape set by the view's aspect ratio. It then runs the draw steps in a fixed
 * order, all reading that rectangle and sharing one Paint. The scan line animates because
 * moveScanLine, called from onDraw, schedules a delayed redraw of the frame area. Text setters
 * drop cached StaticLayouts so the next draw rebuilds them.
 */
package com.evrozo.android.cameraview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

/**
 * Fields are protected and most draw steps are protected, so a subclass can restyle the overlay or
 * override single steps; initView fills in the defaults.
 */
@SuppressWarnings("WeakerAccess")
public class FinderView extends View {
    /**
     * Kept so dp2px and sp2px can read the display metrics while initView converts its default
     * sizes.
     */
    protected Context context;

    protected int rectCenterXPercent;// 选择框中心点X轴百分比位置（相对左上角）
    protected int rectCenterYPercent;// 选择框中心点Y轴百分比位置（相对左上角）
    protected int rectPortraitWidthPercent;// 扫描框相对于屏幕的宽度百分比
    protected int rectPortraitHeightPercentByWidth;// 扫描框高度相对于其宽度的百分比
    protected int rectLandscapeWidthPercent;// 扫描框相对于屏幕的宽度百分比
    protected int rectLandscapeHeightPercentByWidth;// 扫描框高度相对于其宽度的百分比

    protected int mMaskColor;
    /**
     * Assigned at the start of every onDraw; every draw step and moveScanLine read it, so nothing
     * here has a frame before the first draw.
     */
    protected Rect mFramingRect;
    /**
     * Shared by the mask, border, corner, alignment and colour scan line steps; each step sets its
     * own style, colour and stroke first, because the previous step leaves its settings behind.
     */
    protected Paint mPaint;
    /**
     * When true and mOriginMaskBitmap is set, drawMask stretches that bitmap over the view instead
     * of filling with mMaskColor.
     */
    protected boolean mIsShowMaskBitmap = false;
    protected Bitmap mOriginMaskBitmap;// 携带背景的蒙板bitmap
    protected Drawable mCustomMaskDrawable;// 自定义蒙板drawable
    /**
     * Refreshed by onDraw; calRectByPercent reads these fields, not its own parameters, for its
     * landscape check.
     */
    protected int viewWidth;
    protected int viewHeight;

    protected boolean mIsShowAlignmentLine;// 是否显示矫正线
    protected int mAlignmentColor;// 矫正线颜色
    protected int mAlignmentWidth;// 矫正线宽度
    /**
     * Set from the bits passed to setAlignmentLine; drawAlignmentLine shows a side's line only
     * when its flag is true.
     */
    protected boolean isTop = false;
    protected boolean isLeft = false;
    protected boolean isBottom = false;
    protected boolean isRight = false;

    protected int mBorderSize;// 扫描框四条直边宽度
    protected int mBorderColor;// 扫描框四条直边颜色
    protected int mCornerColor;// 扫描框四个角的线颜色
    protected int mCornerLength;// 扫描框四个角的线长
    protected int mCornerSize;// 扫描框四个角的线宽度
    /**
     * Half the corner stroke width, as a float. It pushes the corner strokes outward so they meet
     * squarely, and it insets the scan line from the frame edges.
     */
    protected float mHalfCornerSize;
    protected TextPaint mTipPaint;// 扫描框中的提示信息画笔
    protected String mTipText;// 扫描框中的提示信息
    protected StaticLayout mTipTextSl;
    protected int mTipTextSize;// 扫描框中的提示信息字体大小
    protected int mTipTextColor;// 扫描框中的提示信息字体颜色


    /**
     * When true the line bounces between the frame edges by flipping the sign of
     * mMoveStepDistance; when false it jumps back to the start edge.
     */
    protected boolean mIsScanLineReverse;// 扫描线是否往复运动
    protected boolean mIsShowScanLine = false;// 是否显示扫描线
    protected Bitmap mScanLineBitmap;// 扫描线图片
    protected Bitmap mGridScanLineBitmap;// 网格扫描线图片
    /**
     * Moving right edge of the visible grid part in left-to-right mode; mGridScanLineBottom is its
     * counterpart for downward mode.
     */
    protected float mGridScanLineRight;// 画网格扫描线的右坐标
    protected float mGridScanLineBottom;// 画网格扫描线的底坐标
    protected int mScanLineMargin;// 扫描线边距
    protected float mScanLineTop;// 扫描线起点Y坐标
    /**
     * Starts at 0, so the first moveScanLine snaps it to the frame's left edge before stepping.
     */
    private float mScanLineLeft;// 扫描线起点X坐标
    /**
     * Pixels added per animation frame; in reverse mode it turns negative on the way back.
     */
    protected int mMoveStepDistance = 3;// 扫描线或网格移动的步长
    /**
     * Delay in milliseconds passed to postInvalidateDelayed between animation frames.
     */
    protected int mAnimDelayTime = 5;// 扫描动画刷新间隔
    protected int mScanLineSize = 3;// 扫描线宽度
    protected int mScanLineColor = 0xff00ff00;  // 扫描线颜色


    protected Bitmap decodeBitmap;
    /**
     * Selects a horizontal sweep (vertical line moving right) instead of the default downward
     * sweep, in both drawScanLine and moveScanLine.
     */
    protected boolean leftToRight = false;
    /**
     * True by default, so the red banner inside the frame's bottom edge shows unless cleared with
     * setVersionTip(false).
     */
    protected boolean versionTip = true;
    /**
     * Built on first draw from preOrPicSize and reused; setPreOrPicSize nulls it so the new text
     * gets laid out.
     */
    protected StaticLayout preOrPicSizeSl;
    protected String preOrPicSize;
    protected CameraSize takePhotoSize;
    protected CameraSize scanPhotoSize;
    /**
     * Only printed as text by drawAboutInfo.
     */
    protected Rect scanRectInPhoto;
    protected boolean showAboutInfo;
    /**
     * When set, stretched over the whole framing rectangle on every draw.
     */
    protected Bitmap tipBitmapToRect;

    public FinderView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Sets defaults: frame centred horizontally at 45% of the height, 85% (portrait) or 65%
     * (landscape) of the width, with height 63% of the frame width; sizes are converted from dp/sp
     * to pixels.
     */
    protected void initView() {
        rectCenterXPercent = 50;
        rectCenterYPercent = 45;

        rectPortraitWidthPercent = 85;
        rectPortraitHeightPercentByWidth = 63;
        rectLandscapeWidthPercent = 65;
        rectLandscapeHeightPercentByWidth = 63;

        // ARGB with alpha 0x88, so the mask is a half-transparent grey over the preview.
        mMaskColor = Color.parseColor("#88888888");
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // 扫描直边线
        mBorderSize = dp2px(context, 1);
        mBorderColor = 0xFFFFFFFF;

        // 扫描框四角的粗线
        mCornerColor = 0xFFFFFF00;
        mCornerLength = dp2px(context, 20);
        mCornerSize = dp2px(context, 3);
        // For example, a 3dp corner at density 3.0 gives mCornerSize 9 and mHalfCornerSize 4.5.
        mHalfCornerSize = 1.0f * mCornerSize / 2;

        // 矫正提示线
        mIsShowAlignmentLine = true;
        mAlignmentColor = 0xff00ff00;
        mAlignmentWidth = dp2px(context, 2);

        // tip
        mTipPaint = new TextPaint();
        mTipPaint.setAntiAlias(true);

        mTipText = null;
        // The tip paint is set up once here; the tip setters update it and drop the cached layout.
        mTipTextSize = sp2px(context, 16);
        mTipTextColor = 0xFFFFFFFF;
        mTipPaint.setTextSize(mTipTextSize);
        mTipPaint.setColor(mTipTextColor);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // Read on every draw so rotation or a resize is picked up without a separate size
        // callback.
        viewWidth = this.getWidth();// 控件宽度
        viewHeight = this.getHeight();// 控件高度

        // Portrait only when strictly taller than wide; a square view uses the landscape
        // percentages.
        int calRectWidthPercent = viewHeight > viewWidth ? rectPortraitWidthPercent : rectLandscapeWidthPercent;
        int calRectHeightPercentByWidth = viewHeight > viewWidth ? rectPortraitHeightPercentByWidth : rectLandscapeHeightPercentByWidth;
        // Example: a 1080x1920 view with defaults gives centre (540, 864), width 918, height
        // 578.34, so the rectangle is left 81, top 574, right 999, bottom 1153.
        mFramingRect = calRectByPercent(viewWidth, viewHeight, rectCenterXPercent, rectCenterYPercent,
                calRectWidthPercent, calRectHeightPercentByWidth);

        // The order is the z-order: mask first so strokes lie over it, the scan line before
        // moveScanLine advances it, and the decoded bitmap last so it sits on top.
        drawMask(canvas);
        drawBorderLine(canvas);
        drawCornerLine(canvas);
        drawAlignmentLine(canvas);
        drawTipText(canvas);
        drawTipMaskBitmapInRect(canvas);
        drawScanLine(canvas);
        // Advances the scan line for the next frame and schedules that frame; nothing else drives
        // the animation.
        moveScanLine();
        drawVersionTipText(canvas);
        drawAboutInfo(canvas);
        drawPreOrPicSize(canvas);
        drawDecodeBitmap(canvas);
    }

    protected void drawMask(Canvas canvas) {
        if (mIsShowMaskBitmap) {
            drawMaskBitmap(canvas);
        } else {
            drawMaskColor(canvas);
        }
    }

    protected void drawMaskColor(Canvas canvas) {
        // 画取景框外的蒙板颜色
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // A colour of 0 skips the mask, leaving the preview undimmed.
        if (mMaskColor != 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mMaskColor);
            // Four bands cover the area outside the frame: full-width top and bottom, plus left
            // and right strips. The +1 keeps the mask off the frame's right and bottom edge
            // pixels.
            canvas.drawRect(0, 0, width, mFramingRect.top, mPaint);
            canvas.drawRect(0, mFramingRect.top, mFramingRect.left, mFramingRect.bottom + 1, mPaint);
            canvas.drawRect(mFramingRect.right + 1, mFramingRect.top, width, mFramingRect.bottom + 1, mPaint);
            canvas.drawRect(0, mFramingRect.bottom + 1, width, height, mPaint);
        }
    }

    public void drawMaskBitmap(Canvas canvas) {
        // Falls back to the colour mask when no bitmap has been set.
        if (mOriginMaskBitmap != null && mIsShowMaskBitmap) {
            Paint paint = new Paint();
            Point p = new Point();
            p.x = canvas.getWidth();
            p.y = canvas.getHeight();
            canvas.drawBitmap(mOriginMaskBitmap, null, new Rect(0, 0, p.x, p.y), paint);// 先画蒙板
            // CLEAR mode turns the framing rectangle transparent so the preview shows through the
            // bitmap mask.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // 清掉蒙板（指定区域清成透明）
            canvas.drawRect(mFramingRect, paint);
        } else {
            drawMaskColor(canvas);
        }
    }

    public void drawTipMaskBitmapInRect(Canvas canvas) {
        // Skipped before the first onDraw, when there is no frame to stretch over.
        if (tipBitmapToRect != null && mFramingRect != null) {
            Paint paint = new Paint();
            int left = mFramingRect.left;
            int top = mFramingRect.top;
            int right = mFramingRect.right;
            int bottom = mFramingRect.bottom;
            canvas.drawBitmap(tipBitmapToRect, null, new Rect(left, top, right, bottom), paint);
        }
    }

    /**
     * 绘制，解析出来的图片
     *
     * @param canvas
     */
    public void drawDecodeBitmap(Canvas canvas) {
        // The bitmap is scaled so its longer side is a quarter of the frame's longer side. For a
        // 918x578 frame and a 400x300 bitmap, bmXscale is 400/918 ≈ 0.436 and scale ≈ 0.574, so it
        // is drawn about 229.5 px wide.
        if (decodeBitmap != null) {
            float lengthOfBmSide = 0.25f;

            float sideOfScanRect = Math.max(mFramingRect.width(), mFramingRect.height());
            float sideOfBm = Math.max(decodeBitmap.getWidth(), decodeBitmap.getHeight());
            float bmXscale = sideOfBm / sideOfScanRect;
            float scale = lengthOfBmSide / bmXscale;
            canvas.save();
            canvas.scale(scale, scale);
            Bitmap bitmap = this.decodeBitmap;
            // Coordinates are divided by scale because the canvas is scaled; on screen the bitmap
            // lands at the frame's top-left, inset by mCornerSize.
            float left = mFramingRect.left / scale + mCornerSize / scale;
            float top = mFramingRect.top / scale + mCornerSize / scale;
            canvas.drawBitmap(bitmap, left, top, null);
            canvas.restore();
        }
    }

    public void drawPreOrPicSize(Canvas canvas) {
        // Null or empty text draws nothing and leaves any cached layout alone.
        if (!TextUtils.isEmpty(preOrPicSize)) {
            // new一个StaticLayout
            if (preOrPicSizeSl == null) {
                TextPaint textpaint = new TextPaint();
                textpaint.setAntiAlias(true);
                float originalTextSize = 21;
                textpaint.setTextSize(originalTextSize);
                textpaint.setColor(Color.WHITE);
                // Laid out as wide as the canvas and centred, so no horizontal translate is
                // needed; the size is a fixed 21 px, not converted from sp.
                preOrPicSizeSl = new StaticLayout(preOrPicSize, textpaint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            }

            canvas.save();
            // 靠近屏幕下方，则显示在取景框内
            int minY = 7;
            // Normally 7 px below the frame. If the text would then pass the canvas bottom, it
            // moves inside the frame, ending 7 px above the frame's bottom edge.
            int startY = mFramingRect.bottom + minY;
            if (startY > canvas.getHeight() - preOrPicSizeSl.getHeight()) {
                startY = mFramingRect.bottom - minY - preOrPicSizeSl.getHeight();
            }
            canvas.translate(0, startY);
            preOrPicSizeSl.draw(canvas);
            canvas.restore();
        }
    }

    protected void drawBorderLine(Canvas canvas) {
        // 如果直边宽度大于0，画边框直线
        if (mBorderSize > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(mBorderSize);
            canvas.drawRect(mFramingRect, mPaint);
        }
    }

    protected void drawCornerLine(Canvas canvas) {

        // 如果角度的线宽度大于0，画粗线
        if (mHalfCornerSize > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mCornerColor);
            mPaint.setStrokeWidth(mCornerSize);
            // 左上
            canvas.drawLine(mFramingRect.left - mHalfCornerSize, mFramingRect.top,
                    mFramingRect.left - mHalfCornerSize + mCornerLength, mFramingRect.top, mPaint);
            // The vertical arm starts half a stroke above the top edge, so the corner's outer
            // square is filled.
            canvas.drawLine(mFramingRect.left, mFramingRect.top - mHalfCornerSize, mFramingRect.left,
                    mFramingRect.top - mHalfCornerSize + mCornerLength, mPaint);
            // 右上
            canvas.drawLine(mFramingRect.right + mHalfCornerSize, mFramingRect.top, mFramingRect.right
                    + mHalfCornerSize - mCornerLength, mFramingRect.top, mPaint);
            // Right-side arms run inward from right+half, mirroring the left corners.
            canvas.drawLine(mFramingRect.right, mFramingRect.top - mHalfCornerSize, mFramingRect.right,
                    mFramingRect.top - mHalfCornerSize + mCornerLength, mPaint);
            // 左下
            canvas.drawLine(mFramingRect.left - mHalfCornerSize, mFramingRect.bottom, mFramingRect.left
                    - mHalfCornerSize + mCornerLength, mFramingRect.bottom, mPaint);
            // Bottom arms start half a stroke below the edge and run upward.
            canvas.drawLine(mFramingRect.left, mFramingRect.bottom + mHalfCornerSize, mFramingRect.left,
                    mFramingRect.bottom + mHalfCornerSize - mCornerLength, mPaint);
            // 右下
            canvas.drawLine(mFramingRect.right + mHalfCornerSize, mFramingRect.bottom, mFramingRect.right
                    + mHalfCornerSize - mCornerLength, mFramingRect.bottom, mPaint);
            canvas.drawLine(mFramingRect.right, mFramingRect.bottom + mHalfCornerSize, mFramingRect.right,
                    mFramingRect.bottom + mHalfCornerSize - mCornerLength, mPaint);
        }
    }

    /**
     * Uses fixed pixel sizes, so its apparent size varies with screen density.
     */
    protected void drawVersionTipText(Canvas canvas) {
        if (versionTip) {
            // 测试版本提示文字
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(30);
            textPaint.setColor(Color.RED);

            int delY = 20;
            // Baseline 20 px above the frame's bottom and 15 px in from its left, so the text sits
            // inside the frame.
            canvas.drawText("当前为测试版本请勿上线（正式版自动隐藏）",
                    mFramingRect.left + 15,
                    mFramingRect.bottom - delY,
                    textPaint);
        }
    }

    protected void drawAboutInfo(Canvas canvas) {
        if (showAboutInfo) {
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(30);
            textPaint.setColor(Color.BLUE);
            // The placeholder line appears only when all three values are null; otherwise each
            // available part is printed at a fixed y.
            if (takePhotoSize == null && scanPhotoSize == null && scanRectInPhoto == null) {
                canvas.drawText("something is null", 5, 240, textPaint);
            } else {
                // Both camera sizes must be present before either is printed.
                if (takePhotoSize != null && scanPhotoSize != null) {
                    canvas.drawText("Pic:" + takePhotoSize.toString(), 5, 150, textPaint);
                    canvas.drawText("Pre:" + scanPhotoSize.toString(), 5, 180, textPaint);
                }
                if (scanRectInPhoto != null) {
                    canvas.drawText(scanRectInPhoto.toString(), 5, 210, textPaint);
                }
            }
        }
    }

    protected void drawTipText(Canvas canvas) {
        if (!TextUtils.isEmpty(mTipText)) {
            // new一个StaticLayout
            if (mTipTextSl == null) {
                // Cached so layout runs once per text; setTipText, setDetectTip and the tip size
                // and colour setters null it to force a rebuild.
                mTipTextSl = new StaticLayout(mTipText, mTipPaint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, true);
            }

            canvas.save();
            // 平移坐标系准备绘制静态布局
            // 因为这个StaticLayout的宽度等于Canvas的宽度，故这里x轴不用平移
            // 靠近屏幕上方，则显示在取景框内
            int minY = 12;
            // Placed 12 px above the frame. With a frame top of 574 and a 50 px layout, startY is
            // 512. If that is negative, the text moves 12 px inside the frame top.
            int startY = mFramingRect.top - minY - mTipTextSl.getHeight();
            if (startY < 0) {
                startY = mFramingRect.top + minY;
            }
            canvas.translate(0, startY);

            mTipTextSl.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setTipText(String tipText) {
        this.mTipText = tipText;
        mTipTextSl = null;
    }

    // 绘制移动扫描线
    private void drawScanLine(Canvas canvas) {
        // Draws at the position moveScanLine left in the previous frame; the grid bitmap takes
        // priority over the line bitmap, which takes priority over a plain colour bar.
        if (mIsShowScanLine) {
            // Restores full opacity, because drawAlignmentLine may have left mPaint at alpha 0 and
            // the bitmap branches never set a colour.
            mPaint.setAlpha(0xFF);
            if (leftToRight) {// 向右扫描
                if (null != mGridScanLineBitmap) { // 非空使用自定义网格图片
                    RectF lineRect = new RectF();
                    lineRect.left = mFramingRect.left + mHalfCornerSize + 0.5f;
                    lineRect.right = mGridScanLineRight;
                    lineRect.top = mFramingRect.top + mHalfCornerSize + mScanLineMargin;
                    lineRect.bottom = mFramingRect.bottom - mHalfCornerSize - mScanLineMargin;
                    // Takes the rightmost lineRect.width() pixel columns of the grid, so it
                    // appears to slide in from the left as mGridScanLineRight grows.
                    Rect rect = new Rect((int) (mGridScanLineBitmap.getWidth() - lineRect.width()), 0, mGridScanLineBitmap.getWidth(),
                            mGridScanLineBitmap.getHeight());
                    // If the grid is narrower than the area, the whole bitmap is used and the
                    // destination shrinks to match, so it is not stretched; e.g. 300 px bitmap,
                    // 400 px area: src left 0, dest left = right - 300.
                    if (rect.left < 0) {
                        rect.left = 0;
                        lineRect.left = lineRect.right - rect.width();
                    }
                    canvas.drawBitmap(mGridScanLineBitmap, rect, lineRect, mPaint);

                } else if (null != mScanLineBitmap) {// 扫描线图片
                    RectF lineRect = new RectF();
                    // The line bitmap keeps its own width and is stretched only vertically between
                    // the inset top and bottom.
                    lineRect.left = mScanLineLeft;
                    lineRect.right = mScanLineLeft + mScanLineBitmap.getWidth();
                    lineRect.top = mFramingRect.top + mHalfCornerSize + mScanLineMargin;
                    lineRect.bottom = mFramingRect.bottom - mHalfCornerSize - mScanLineMargin;
                    canvas.drawBitmap(mScanLineBitmap, null, lineRect, mPaint);

                } else {// 使用颜色代替扫描线
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(mScanLineColor);
                    // Colour bar mScanLineSize px wide, inset by half a corner stroke plus
                    // mScanLineMargin at top and bottom.
                    canvas.drawRect(mScanLineLeft, mFramingRect.top + mHalfCornerSize + mScanLineMargin, mScanLineLeft
                            + mScanLineSize, mFramingRect.bottom - mHalfCornerSize - mScanLineMargin, mPaint);

                }
            } else { // 向下扫描
                if (null != mGridScanLineBitmap) { // 非空使用自定义网格图片
                    RectF lineRect = new RectF();
                    // Downward mode mirrors the horizontal branch on the other axis.
                    lineRect.left = mFramingRect.left + mHalfCornerSize + mScanLineMargin;
                    lineRect.right = mFramingRect.right - mHalfCornerSize - mScanLineMargin;
                    lineRect.top = mFramingRect.top + mHalfCornerSize + 0.5f;
                    lineRect.bottom = mGridScanLineBottom;
                    // Takes the bottom lineRect.height() rows of the grid; for a 300 px tall
                    // bitmap and a 100 px area that is rows 200 to 300.
                    Rect rect = new Rect(0, (int) (mGridScanLineBitmap.getHeight() - lineRect.height()),
                            mGridScanLineBitmap.getWidth(), mGridScanLineBitmap.getHeight());
                    // A grid shorter than the area is drawn whole at its own height, ending at
                    // mGridScanLineBottom.
                    if (rect.top < 0) {
                        rect.top = 0;
                        lineRect.top = lineRect.bottom - rect.height();
                    }
                    canvas.drawBitmap(mGridScanLineBitmap, rect, lineRect, mPaint);

                } else if (null != mScanLineBitmap) { // 扫描线图片
                    RectF lineRect = new RectF();
                    lineRect.left = mFramingRect.left + mHalfCornerSize + mScanLineMargin;
                    lineRect.right = mFramingRect.right - mHalfCornerSize - mScanLineMargin;
                    lineRect.top = mScanLineTop;
                    lineRect.bottom = mScanLineTop + mScanLineBitmap.getHeight();
                    // The line bitmap keeps its own height and is stretched only horizontally
                    // across the frame.
                    canvas.drawBitmap(mScanLineBitmap, null, lineRect, mPaint);

                } else {// 使用颜色代替扫描线
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(mScanLineColor);
                    canvas.drawRect(mFramingRect.left + mHalfCornerSize + mScanLineMargin, mScanLineTop, mFramingRect.right
                            - mHalfCornerSize - mScanLineMargin, mScanLineTop + mScanLineSize, mPaint);
                }

            }
        }
    }

    /**
     * 更新扫描线或网格的位置 左右扫描和上下扫描（默认）
     */
    private void moveScanLine() {
        // Needs a non-empty frame. When it has one, it steps the position and calls
        // postInvalidateDelayed for just the frame area, which calls onDraw again after
        // mAnimDelayTime ms; this repeats while mIsShowScanLine stays true.
        if (mIsShowScanLine && mFramingRect != null) {
            if (mFramingRect.height() > 0 && mFramingRect.width() > 0) {
                // 处理扫描线的相关数值
                if (leftToRight) {// 向右扫描
                    if (null == mGridScanLineBitmap) { // 空表示不是使用网格图片
                        // Pulls the line into the frame if it was left outside, e.g. at its
                        // initial 0 or after the frame moved.
                        if (mScanLineLeft < mFramingRect.left) {
                            mScanLineLeft = mFramingRect.left;
                        }
                        mScanLineLeft += mMoveStepDistance;
                        int scanLineSize = mScanLineSize;
                        if (null != mScanLineBitmap) {
                            scanLineSize = mScanLineBitmap.getWidth();
                        }
                        // Bouncing: once the line's far edge passes right - half, or its position
                        // falls below left + half, the step sign flips so the next frame moves
                        // back.
                        if (mIsScanLineReverse) {
                            if (scanLineSize + mScanLineLeft > mFramingRect.right - mHalfCornerSize
                                    || mScanLineLeft < mFramingRect.left + mHalfCornerSize) {
                                mMoveStepDistance = -mMoveStepDistance;
                            }
                        } else {
                            // Wrapping: with step 3, the line jumps back to left + half + 0.5 once
                            // its right edge passes right - half.
                            if (scanLineSize + mScanLineLeft > mFramingRect.right - mHalfCornerSize) {
                                mScanLineLeft = mFramingRect.left + mHalfCornerSize + 0.5f;
                            }
                        }
                    } else { // 非空使用自定义网格图片，网格可滚动显示部分
                        // The grid's visible right edge grows by the step and wraps to the left
                        // inset after passing the right inset.
                        mGridScanLineRight = mGridScanLineRight + mMoveStepDistance;
                        if (mGridScanLineRight > mFramingRect.right - mHalfCornerSize) {
                            mGridScanLineRight = mFramingRect.left + mHalfCornerSize + 0.5f;
                        }
                    }
                } else { // 向下扫描
                    if (null == mGridScanLineBitmap) { // 空表示不是使用网格图片
                        // Same stepping as the horizontal branch, using mScanLineTop against the
                        // frame's top and bottom.
                        if (mScanLineTop < mFramingRect.top) {
                            mScanLineTop = mFramingRect.top;
                        }
                        mScanLineTop += mMoveStepDistance;
                        int scanLineSize = mScanLineSize;
                        if (null != mScanLineBitmap) {
                            // The bitmap's height stands in for the line thickness when checking
                            // the bottom limit.
                            scanLineSize = mScanLineBitmap.getHeight();
                        }
                        if (mIsScanLineReverse) {
                            if (scanLineSize + mScanLineTop > mFramingRect.bottom - mHalfCornerSize
                                    || mScanLineTop < mFramingRect.top + mHalfCornerSize) {
                                mMoveStepDistance = -mMoveStepDistance;
                            }
                        } else {
                            if (scanLineSize + mScanLineTop > mFramingRect.bottom - mHalfCornerSize) {
                                mScanLineTop = mFramingRect.top + mHalfCornerSize + 0.5f;
                            }
                        }
                    } else { // 非空使用自定义网格图片，网格可滚动显示部分
                        // The grid's visible bottom grows by the step and wraps to the top inset
                        // after passing the bottom inset.
                        mGridScanLineBottom = mGridScanLineBottom + mMoveStepDistance;
                        if (mGridScanLineBottom > mFramingRect.bottom - mHalfCornerSize) {
                            mGridScanLineBottom = mFramingRect.top + mHalfCornerSize + 0.5f;
                        }
                    }
                }
                // 只刷新扫描框的内容，其他地方不刷新
                postInvalidateDelayed(mAnimDelayTime, mFramingRect.left, mFramingRect.top, mFramingRect.right,
                        mFramingRect.bottom);
            }
        }
    }

    public void setAlignmentLine(int alignmentLine) {
        // Bit 1 = top, 2 = left, 4 = bottom, 8 = right; e.g. 5 shows the top and bottom lines
        // only.
        isTop = (alignmentLine & 1) == 1;
        isLeft = (alignmentLine & 2) == 2;
        isBottom = (alignmentLine & 4) == 4;
        isRight = (alignmentLine & 8) == 8;
        postInvalidate();
    }

    /**
     * Each of the four low bits of detectCode is a passed check. The tip is the message for the
     * lowest unset bit, shown in red. For example, 0b0011 leaves bit 2 unset and picks tips[2].
     */
    public void setDetectTip(int detectCode) {
        String tipText = "未知";
        // If bit 0 is unset, the first pass picks tips[0] and the loop exits at once.
        int i = 0;
        String[] tips = {"未检测到相应证件", "检测到证件过小，请贴近", "检测到证件可能存在模糊", "好像存在曝光区域"};
        mTipPaint.setColor(Color.RED);
        // 第一个未置位的检测位决定提示内容
        do {
            if ((detectCode >> i & 1) != 1) {
                tipText = tips[i];
                break;
            }
            i++;
        } while (i < tips.length);
        // 所有检测位都已置位
        if (i >= tips.length) {
            // Reached only when bits 0 to 3 are all set, e.g. 0b1111: the tip turns white and
            // shows the in-progress message.
            mTipPaint.setColor(Color.WHITE);
            tipText = "证件识别中，请保持稳定";
        }

        // Nulling the layout makes drawTipText rebuild it with the new text and colour on the next
        // draw; no redraw is requested here.
        mTipText = tipText;
        mTipTextSl = null;
    }

    protected void drawAlignmentLine(Canvas canvas) {

        // 如果显示矫正线，画四条边的矫正线
        if (mIsShowAlignmentLine) {
            // All four lines are always drawn; hidden sides use alpha 0, which setColor would
            // reset, so alpha is set after the colour.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mAlignmentColor);
            mPaint.setStrokeWidth(mAlignmentWidth);

            // 左侧
            if (isLeft) {
                mPaint.setAlpha(255);
            } else {
                mPaint.setAlpha(0);
            }
            // Each line runs between the corner arms, from cornerLength - half past one end to the
            // same distance before the other, so it does not cover the corner strokes.
            canvas.drawLine(mFramingRect.left, mFramingRect.top + mCornerLength - mHalfCornerSize,
                    mFramingRect.left, mFramingRect.bottom - mCornerLength + mHalfCornerSize, mPaint);
            // 上方
            if (isTop) {
                mPaint.setAlpha(255);
            } else {
                mPaint.setAlpha(0);
            }
            canvas.drawLine(mFramingRect.left + mCornerLength - mHalfCornerSize, mFramingRect.top,
                    mFramingRect.right - mCornerLength + mHalfCornerSize, mFramingRect.top, mPaint);
            // 右侧
            if (isRight) {
                mPaint.setAlpha(255);
            } else {
                mPaint.setAlpha(0);
            }
            canvas.drawLine(mFramingRect.right, mFramingRect.top + mCornerLength - mHalfCornerSize,
                    mFramingRect.right, mFramingRect.bottom - mCornerLength + mHalfCornerSize, mPaint);
            // 下方
            if (isBottom) {
                mPaint.setAlpha(255);
            } else {
                mPaint.setAlpha(0);
            }
            canvas.drawLine(mFramingRect.left + mCornerLength - mHalfCornerSize, mFramingRect.bottom,
                    mFramingRect.right - mCornerLength + mHalfCornerSize, mFramingRect.bottom, mPaint);
        }
    }

    /**
     * Any non-positive size or percentage returns an empty Rect. Otherwise the requested width is
     * shrunk, first to fit horizontally around the centre, then vertically, then to 90% of the
     * height in landscape, and calRect converts the result to pixels.
     */
    protected Rect calRectByPercent(int viewWidth, int viewHeight, float rectCenterX, float rectCenterY,
                                    float rectWidthPercent, float rectHeightPercentByWidth) {
        Rect rectOut = new Rect();
        // 控件的宽、高，选择框中心点X、Y轴百分比位置（相对左上角），宽度百分比以及由宽度百分比决定的高度百分比
        if (viewWidth > 0 && viewHeight > 0 && rectCenterX > 0 && rectCenterY > 0 && rectWidthPercent > 0
                && rectHeightPercentByWidth > 0) {
            //=======================横向校验======================================
            float disX = rectCenterX;
            // The distance to the nearer edge is what limits the size; a centre at 80% gives disX
            // 20.
            if (disX > 50) {// 如果自定义设过矩形框位置的中点的百分比X坐标特别靠右
                disX = 100 - disX;
            }
            // With disX 20, a width of 85% is cut to 40%, so the frame reaches but does not cross
            // the right edge.
            if (rectWidthPercent > disX * 2) {// 如果自定义设过矩形框的宽度百分比特别大
                rectWidthPercent = disX * 2;
            }
            //=======================纵向校验======================================
            float disY = rectCenterY;
            if (disY > 50) {// 如果自定义设过矩形框位置的中点的百分比Y坐标特别靠下
                disY = 100 - disY;
            }
            // Checks whether half the derived height in pixels is greater than the room between
            // the centre and the nearer top or bottom edge.
            if ((((viewWidth * rectWidthPercent / 100f) * rectHeightPercentByWidth / 100f) / 2) > (viewHeight * disY
                    / 100f)) {// 如果自定义宽度百分比太大，导致自定义高度百分比相对于屏幕超出的有点多
                // Solves for the width that makes half the height equal that room: width% = (2 ×
                // viewHeight × disY% / (heightByWidth%)) / viewWidth × 100.
                rectWidthPercent = (viewHeight * disY * 2 / 100f) / (rectHeightPercentByWidth / 100f) / viewWidth * 100f;
            }

            float varHeightPercent = 0.9f;// 横屏时选择框高度最多占控件高度的比例

            // Landscape only: the frame height is capped at 90% of the view height. On 1920x1080
            // with 65% and 63%, the height is 786 px, under 972, so nothing changes.
            if (this.viewWidth > this.viewHeight
                    && ((viewWidth * rectWidthPercent / 100f) * rectHeightPercentByWidth / 100f) > (viewHeight * varHeightPercent)) {// 如果是横屏，且高度超出了，则进行一定的修复
                rectWidthPercent = (viewHeight * varHeightPercent) / (rectHeightPercentByWidth / 100f) / viewWidth * 100f;
            }

            // The width percentage may have been reduced above; the centre and height ratio pass
            // through unchanged.
            rectOut = calRect(viewWidth, viewHeight, rectCenterX, rectCenterY, rectWidthPercent,
                    rectHeightPercentByWidth);
        }
        return rectOut;
    }

    /**
     * Converts percentages to pixels and clamps each edge into the window. Left and right are
     * clamped on their own, so an off-centre frame loses width on one side only.
     */
    private Rect calRect(int windowWidth, int windowHeight, float rectCenterX, float rectCenterY,
                         float rectWidthPercent, float rectHeightPercentByWidth) {
        Rect rectOut;
        // 计算出选择框像素尺寸
        rectOut = new Rect();
        // The centre is a percentage of each axis, but the height derives from the frame width, so
        // the height ratio holds in both orientations.
        float rectCenterXPX = windowWidth * rectCenterX / 100;
        float rectCenterYPX = windowHeight * rectCenterY / 100;
        float rectWidth = windowWidth * rectWidthPercent / 100;
        float rectHeight = (windowWidth * rectWidthPercent / 100) * rectHeightPercentByWidth / 100;

        float tempLeft = rectCenterXPX - (rectWidth / 2);
        float tempRight = rectCenterXPX + (rectWidth / 2);
        if (tempRight > windowWidth) {
            tempRight = windowWidth;
        }

        float tempTop = rectCenterYPX - (rectHeight / 2);
        if (tempTop < 0) {
            tempTop = 0;
        }
        float tempBottom = rectCenterYPX + (rectHeight / 2);
        if (tempBottom > windowHeight) {
            tempBottom = windowHeight;
        }

        if (tempLeft < 0) {
            tempLeft = 0;
        }
        // Casting to int truncates toward zero, e.g. a top of 574.83 becomes 574.
        rectOut.left = (int) tempLeft;
        rectOut.top = (int) tempTop;
        rectOut.right = (int) tempRight;
        rectOut.bottom = (int) tempBottom;
        return rectOut;
    }

    /**
     * Requests a redraw so the thumbnail appears without waiting for the scan animation.
     */
    public void setDecodeBitmap(Bitmap bitmap) {
        this.decodeBitmap = bitmap;
        postInvalidate();
    }

    /**
     * Drops the cached layout; the new text appears at the next redraw.
     */
    public void setPreOrPicSize(String preOrPicSize) {
        this.preOrPicSize = preOrPicSize;
        this.preOrPicSizeSl = null;
    }

    /**
     * The cast truncates, so 1.5dp at density 1.0 gives 1 px.
     */
    public int dp2px(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Adds 0.5 before truncating to round; 100 px at density 3.0 gives 33.83, rounded to 34.
     */
    public int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public int sp2px(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources()
                .getDisplayMetrics());
    }

    public int getRectCenterXPercent() {
        return rectCenterXPercent;
    }

    /**
     * These frame setters request no redraw; since onDraw recomputes the frame each time, the
     * change shows at the next draw.
     */
    public void setRectCenterXPercent(int rectCenterXPercent) {
        this.rectCenterXPercent = rectCenterXPercent;
    }

    public int getRectCenterYPercent() {
        return rectCenterYPercent;
    }

    public void setRectCenterYPercent(int rectCenterYPercent) {
        this.rectCenterYPercent = rectCenterYPercent;
    }

    public int getRectPortraitWidthPercent() {
        return rectPortraitWidthPercent;
    }

    public void setRectPortraitWidthPercent(int rectPortraitWidthPercent) {
        this.rectPortraitWidthPercent = rectPortraitWidthPercent;
    }

    public int getRectPortraitHeightPercentByWidth() {
        return rectPortraitHeightPercentByWidth;
    }

    public void setRectPortraitHeightPercentByWidth(int rectPortraitHeightPercentByWidth) {
        this.rectPortraitHeightPercentByWidth = rectPortraitHeightPercentByWidth;
    }

    public int getRectLandscapeWidthPercent() {
        return rectLandscapeWidthPercent;
    }

    public void setRectLandscapeWidthPercent(int rectLandscapeWidthPercent) {
        this.rectLandscapeWidthPercent = rectLandscapeWidthPercent;
    }

    public int getRectLandscapeHeightPercentByWidth() {
        return rectLandscapeHeightPercentByWidth;
    }

    public void setRectLandscapeHeightPercentByWidth(int rectLandscapeHeightPercentByWidth) {
        this.rectLandscapeHeightPercentByWidth = rectLandscapeHeightPercentByWidth;
    }

    public int getmCornerColor() {
        return mCornerColor;
    }

    public void setmCornerColor(int mCornerColor) {
        this.mCornerColor = mCornerColor;
    }

    public int getmCornerLength() {
        return mCornerLength;
    }

    public void setmCornerLength(int mCornerLength) {
        this.mCornerLength = mCornerLength;
    }

    public int getmCornerSize() {
        return mCornerSize;
    }

    /**
     * Keeps mHalfCornerSize in step, since corner, alignment and scan line geometry all use the
     * half width.
     */
    public void setmCornerSize(int mCornerSize) {
        this.mCornerSize = mCornerSize;
        mHalfCornerSize = 1.0f * mCornerSize / 2;
    }

    public int getmAlignmentColor() {
        return mAlignmentColor;
    }

    public void setmAlignmentColor(int mAlignmentColor) {
        this.mAlignmentColor = mAlignmentColor;
    }

    public boolean ismIsShowAlignmentLine() {
        return mIsShowAlignmentLine;
    }

    public void setmIsShowAlignmentLine(boolean mIsShowAlignmentLine) {
        this.mIsShowAlignmentLine = mIsShowAlignmentLine;
    }

    public int getmAlignmentWidth() {
        return mAlignmentWidth;
    }

    public void setmAlignmentWidth(int mAlignmentWidth) {
        this.mAlignmentWidth = mAlignmentWidth;
    }

    public int getmMaskColor() {
        return mMaskColor;
    }

    public void setmMaskColor(int mMaskColor) {
        this.mMaskColor = mMaskColor;
    }

    /**
     * Returns the rectangle from the most recent onDraw, which is replaced on each draw.
     */
    public Rect getmFramingRect() {
        return mFramingRect;
    }

    public int getmTipTextSize() {
        return mTipTextSize;
    }

    /**
     * The paint is updated at once; the layout is rebuilt on the next draw.
     */
    public void setmTipTextSize(int mTipTextSize) {
        this.mTipTextSize = mTipTextSize;
        mTipPaint.setTextSize(mTipTextSize);
        mTipTextSl = null;
    }

    public int getmTipTextColor() {
        return mTipTextColor;
    }

    public void setmTipTextColor(int mTipTextColor) {
        this.mTipTextColor = mTipTextColor;
        mTipPaint.setColor(mTipTextColor);
        mTipTextSl = null;
    }

    public Bitmap getTipBitmapToRect() {
        return tipBitmapToRect;
    }

    /**
     * Requests a redraw so the overlay bitmap shows or clears at once.
     */
    public void setTipBitmapToRect(Bitmap tipBitmapToRect) {
        this.tipBitmapToRect = tipBitmapToRect;
        postInvalidate();
    }

    public boolean ismIsShowScanLine() {
        return mIsShowScanLine;
    }

    /**
     * Requests no redraw. Animation begins at the next onDraw, and setting false stops it after
     * the next draw, when moveScanLine no longer reschedules.
     */
    public void setmIsShowScanLine(boolean mIsShowScanLine) {
        this.mIsShowScanLine = mIsShowScanLine;
    }

    public int getmScanLineSize() {
        return mScanLineSize;
    }

    public void setmScanLineSize(int mScanLineSize) {
        this.mScanLineSize = mScanLineSize;
    }

    public int getmScanLineColor() {
        return mScanLineColor;
    }

    public void setmScanLineColor(int mScanLineColor) {
        this.mScanLineColor = mScanLineColor;
    }

    public boolean isVersionTip() {
        return versionTip;
    }

    public void setVersionTip(boolean versionTip) {
        this.versionTip = versionTip;
    }

    public CameraSize getTakePhotoSize() {
        return takePhotoSize;
    }

    /**
     * Only read by drawAboutInfo, and only when showAboutInfo is true.
     */
    public void setTakePhotoSize(CameraSize takePhotoSize) {
        this.takePhotoSize = takePhotoSize;
    }

    public CameraSize getScanPhotoSize() {
        return scanPhotoSize;
    }

    public void setScanPhotoSize(CameraSize scanPhotoSize) {
        this.scanPhotoSize = scanPhotoSize;
    }

    public Rect getScanRectInPhoto() {
        return scanRectInPhoto;
    }

    public void setScanRectInPhoto(Rect scanRectInPhoto) {
        this.scanRectInPhoto = scanRectInPhoto;
    }

    public boolean isShowAboutInfo() {
        return showAboutInfo;
    }

    /**
     * Takes effect on the next draw, since no redraw is requested.
     */
    public void setShowAboutInfo(boolean showAboutInfo) {
        this.showAboutInfo = showAboutInfo;
    }
}
