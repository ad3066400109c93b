/*
 * Aspect ratios kept in lowest terms, so that two ratios compare equal exactly when their reduced
 * sides match.
 */
package com.evrozo.android.cameraview;

/** An aspect ratio (width:height) reduced to lowest terms, e.g. 1920x1080 -> 16:9. */
public class AspectRatio {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Dividing by the gcd makes equal ratios equal objects: 1920x1080 has gcd 120 and gives 16:9,
     * and so does 1280x720 with gcd 80.
     */
    public static AspectRatio of(int x, int y) {
        int gcd = gcd(x, y);
        return new AspectRatio(x / gcd, y / gcd);
    }

    /** True when the size has this ratio, e.g. 1280x720 matches 16:9. */
    public boolean matches(CameraSize size) {
        // The size is reduced the same way as in of(), so 640x480 (gcd 160) gives 4:3.
        int gcd = gcd(size.getWidth(), size.getHeight());
        return x == size.getWidth() / gcd && y == size.getHeight() / gcd;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && ((AspectRatio) o).x == x && ((AspectRatio) o).y == y;
    }

    @Override
    public int hashCode() {
        // Swaps the two 16-bit halves of x, then XORs in y.
        return y ^ ((x << (Integer.SIZE / 2)) | (x >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }

    /**
     * Euclid's algorithm, e.g. (1920, 1080) -> (1080, 840) -> (840, 240) -> (240, 120) -> (120,
     * 0), giving 120.
     */
    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }
}
