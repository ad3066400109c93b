/*
 * Immutable width and height pair whose equals, hashCode and ordering all use both sides, so
 * sorted sets hold each size once, in ascending width order.
 */
package com.evrozo.android.cameraview;

/** A picture or preview size in pixels; sizes order by width, then height. */
public class CameraSize implements Comparable<CameraSize> {
    private final int width;
    private final int height;

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CameraSize && ((CameraSize) o).width == width && ((CameraSize) o).height == height;
    }

    @Override
    public int hashCode() {
        // 1280x720 gives 1280 * 31 + 720 = 40400.
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

    @Override
    public int compareTo(CameraSize other) {
        // Equal widths fall back to height: 1280x720 sorts before 1280x960.
        return width != other.width ? width - other.width : height - other.height;
    }
}
