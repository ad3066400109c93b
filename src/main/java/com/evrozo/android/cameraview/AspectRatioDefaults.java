package com.evrozo.android.cameraview;

/** The ratio a camera session starts with when none was set. */
public final class AspectRatioDefaults {
    public static final AspectRatio DEFAULT = AspectRatio.of(4, 3);

    private AspectRatioDefaults() {
    }
}
