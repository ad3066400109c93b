/*
 * Lets the user pinch-zoom and drag an image through a Matrix held here. On the first touch in
 * another scale type, the matrix copies that placement and its scale becomes baseScale, the floor
 * for zooming out. Pinches then scale around the fingers between baseScale and five times it, and
 * one-finger drags move the image. After each pinch or drag, keepInView shifts the matrix so a
 * larger image leaves no gap at an edge and a smaller one stays centred.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that the user can zoom with two fingers (1x to 5x of the size it had when touched)
 * and drag while zoomed. The first touch takes over the current scale type's placement as the
 * starting matrix.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 5f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float baseScale = 1f;
    private float lastX;
    private float lastY;
    private int activePointerId = -1;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the wanted scale to baseScale..5×baseScale and recomputes the factor.
                // With baseScale 0.5, scale 2.4 and a pinch factor of 1.2, the target 2.88 becomes
                // 2.5, applied as 2.5 / 2.4.
                float current = currentScale();
                float factor = detector.getScaleFactor();
                float target = Math.max(baseScale, Math.min(baseScale * MAX_ZOOM, current * factor));
                factor = target / current;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInView();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * Scales the image by {@code scale} around (px, py); with {@code fit} the image is instead
     * fitted into the view, centred, and the other arguments are not used.
     */
    public void scaleImage(float scale, float px, float py, boolean fit) {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        if (fit) {
            // Before layout the view has no size to fit into, so the fit is posted to run again
            // later.
            if (getWidth() == 0 || getHeight() == 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        scaleImage(0, 0, 0, true);
                    }
                });
                return;
            }
            matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            baseScale = currentScale();
        } else {
            // This path scales without the zoom limits or keepInView.
            matrix.postScale(scale, scale, px, py);
        }
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Copying the current image matrix keeps the image where the scale type drew it, so it
        // does not jump when MATRIX takes over.
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            baseScale = currentScale();
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(activePointerId);
                // Dragging is skipped during a pinch, but the last point is still updated so the
                // image does not jump when the pinch ends.
                if (index >= 0 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX(index) - lastX, event.getY(index) - lastY);
                    keepInView();
                    setImageMatrix(matrix);
                }
                if (index >= 0) {
                    lastX = event.getX(index);
                    lastY = event.getY(index);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int up = event.getActionIndex();
                if (event.getPointerId(up) == activePointerId) {
                    // Another pointer takes over the drag, so the image follows the finger still
                    // down, measured from that finger's own position.
                    int other = up == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(other);
                    lastX = event.getX(other);
                    lastY = event.getY(other);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
        }
        return true;
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // A zero scale is read as 1 so that onScale never divides by zero.
        return values[Matrix.MSCALE_X] == 0 ? 1f : values[Matrix.MSCALE_X];
    }

    /** Keeps a larger image covering the view and a smaller one centred in it. */
    private void keepInView() {
        Drawable d = getDrawable();
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            // In a 1000 px wide view, an image mapped from 50 to 1550 moves by -50 so its left
            // edge meets the view's. One 600 px wide is centred at 200 instead.
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }
}
