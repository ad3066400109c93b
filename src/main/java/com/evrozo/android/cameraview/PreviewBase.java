/*
 * Wraps a SurfaceView and tracks its surface size from the holder callbacks. A nonzero size marks
 * the surface as ready, and a listener hears of each size change.
 */
package com.evrozo.android.cameraview;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/** The surface the camera preview is drawn on: a SurfaceView that reports when its surface is ready. */
class PreviewBase {

    interface SurfaceListener {
        void onSurfaceChanged();
    }

    private final SurfaceView surfaceView;
    private SurfaceListener surfaceListener;
    private int width;
    private int height;

    PreviewBase(Context context) {
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            // Left empty because the size only becomes known in surfaceChanged.
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
                // The size is stored before the listener runs, so isReady() is already true inside
                // onSurfaceChanged.
                width = w;
                height = h;
                if (surfaceListener != null) {
                    surfaceListener.onSurfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Zeroing the size makes isReady() false until the next surfaceChanged.
                width = 0;
                height = 0;
            }
        });
    }

    void setSurfaceListener(SurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    /** True once the surface has a size. */
    boolean isReady() {
        return width != 0 && height != 0;
    }

    /**
     * Reports that this preview draws through a SurfaceHolder rather than a texture.
     */
    Class<?> getOutputClass() {
        return SurfaceHolder.class;
    }

    SurfaceHolder getSurfaceHolder() {
        return surfaceView.getHolder();
    }

    /** A SurfaceView preview has no texture. */
    Object getSurfaceTexture() {
        return null;
    }

    View getView() {
        return surfaceView;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
