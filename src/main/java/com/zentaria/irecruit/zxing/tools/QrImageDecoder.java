package com.zentaria.irecruit.zxing.tools;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes a QR code or barcode from a picture (e.g. one picked from the gallery).
 */
public class QrImageDecoder {

    public interface DecodeCallback {
        /** Called on the decoding thread; result is null when no code was found. */
        void onResult(Result result);
    }

    /** Decodes the bitmap on a new thread and hands the result to the callback there. */
    public static void decodeBitmap(final Bitmap bitmap, final DecodeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(decode(bitmap));
            }
        }).start();
    }

    private static Result decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (NotFoundException e) {
            return null;
        }
    }

    /**
     * Text that the decoder read as ISO-8859-1 is read again as GB2312, so Chinese text encoded
     * in GB2312 comes out right; other text is returned as it is.
     */
    public static String convertToGb2312(String str) {
        if (str == null || !Charset.forName("ISO-8859-1").newEncoder().canEncode(str)) {
            return str;
        }
        try {
            return new String(str.getBytes("ISO-8859-1"), "GB2312");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }
}
