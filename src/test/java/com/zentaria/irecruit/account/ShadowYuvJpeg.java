package com.zentaria.irecruit.account;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * The camera frame's JPEG encoding as a phone does it: Robolectric's YuvImage encodes nothing, so the NV21 frame is
 * turned into a bitmap and compressed with Bitmap.compress (native graphics).
 */
@Implements(YuvImage.class)
public class ShadowYuvJpeg {
    @RealObject
    private YuvImage self;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        byte[] d = self.getYuvData();
        int w = self.getWidth(), h = self.getHeight();
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int luma = (d[y * w + x] & 0xff) - 16;
                int i = w * h + (y / 2) * w + (x & ~1);
                int v = (d[i] & 0xff) - 128, u = (d[i + 1] & 0xff) - 128;
                int r = (298 * luma + 409 * v + 128) >> 8;
                int g = (298 * luma - 100 * u - 208 * v + 128) >> 8;
                int b = (298 * luma + 516 * u + 128) >> 8;
                argb[y * w + x] = Color.rgb(clamp(r), clamp(g), clamp(b));
            }
        }
        Bitmap frame = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        frame = Bitmap.createBitmap(frame, rect.left, rect.top, rect.width(), rect.height());
        return frame.compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }
}
