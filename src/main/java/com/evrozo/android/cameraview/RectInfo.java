package com.evrozo.android.cameraview;

import android.graphics.Rect;

/** The finder frame mapped onto a camera image: the image size and the frame's place in it. */
public class RectInfo {
    private final CameraSize size;
    private final Rect rect;

    public RectInfo(CameraSize size, Rect rect) {
        this.size = size;
        this.rect = rect;
    }

    public CameraSize getSize() {
        return size;
    }

    public Rect getRect() {
        return rect;
    }
}
