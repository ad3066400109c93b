/*
 * Converts Android bitmaps into packed three-byte BGR arrays for the Seeta SDK, and scales and
 * center-crops bitmaps to a square. toSeetaImageBytes first copies the bitmap to ARGB_8888, so
 * toBgrBytes can rely on four bytes per pixel.
 */
package com.valroto.seetatech.silentliving.util;

import android.graphics.Bitmap;

import com.seeta.sdk.SeetaImageData;

import java.nio.ByteBuffer;

public class BitmapUtil {

    public static byte[] toSeetaImageBytes(Bitmap faceBitmap) {
        Bitmap bitmap = faceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        SeetaImageData image = new SeetaImageData(bitmap.getWidth(), bitmap.getHeight(), 3);
        image.data = toBgrBytes(bitmap);
        return image.data;
    }

    public static byte[] toBgrBytes(Bitmap bitmap) {
        ByteBuffer dst = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(dst);
        byte[] rgba = dst.array();
        // Drops alpha and swaps red and blue, turning each four-byte RGBA pixel into three bytes;
        // a 2x2 bitmap gives 16 bytes in and 12 out.
        byte[] raw = new byte[rgba.length / 4 * 3];
        for (int i = 0; i < rgba.length / 4; i++) {
            raw[i * 3] = rgba[i * 4 + 2];
            raw[i * 3 + 1] = rgba[i * 4 + 1];
            raw[i * 3 + 2] = rgba[i * 4];
        }
        return raw;
    }

    /**
     * 缩放裁剪为正方形图片
     * @param bmp 图片
     * @param newSize 裁剪边长
     * @return 裁剪完成后的正方形图片
     */
    public static Bitmap resizeAndCropSquare(Bitmap bmp, int newSize){
        if(bmp != null && newSize > 0) {
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            // A bitmap with either side at or below newSize is returned as is, not squared.
            if(w > newSize && h > newSize) {
                // Scales the shorter side to newSize and the longer side in proportion. For
                // example, 640x480 with newSize 100 gives 133x100, and x = 16, y = 0 crops the
                // center.
                int sizeReal = Math.max(w, h) * newSize / Math.min(w, h);
                int nw = w > h ? sizeReal:newSize;
                int nh = w > h ? newSize:sizeReal;
                try {
                    bmp = Bitmap.createScaledBitmap(bmp, nw, nh, true);
                } catch (Exception e) {
                   return null;
                }
                int x = (nw - newSize)/2;
                int y = (nh - newSize)/2;
                try {
                    Bitmap newBitmap = Bitmap.createBitmap(bmp, x, y, newSize, newSize);
                    bmp.recycle();
                    bmp = newBitmap;
                } catch (Exception e) {
                    return null;
                }
            }
            return bmp;
        }
        return null;
    }

}
