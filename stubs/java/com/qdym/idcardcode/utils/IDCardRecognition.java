package com.qdym.idcardcode.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

/**
 * Stand-in for the native ID-number reader (com.qdym.idcardcode.utils.IDCardRecognition). It
 * reads no digits from pixels: JpgImgCut cuts the scan rectangle out of the frame and saves it;
 * GetIDCard returns the number that the setting (system property) {@code qdym.idcard.number}
 * gives, or "" when the picture is missing.
 */
public class IDCardRecognition {

    public static void Init(String modelDir) {
    }

    /**
     * rect: frame width, frame height, left, top, width, height. Writes the whole frame to
     * imagePath and the cut to jpgPath; returns 1 on success, 0 otherwise.
     */
    public static int JpgImgCut(byte[] jpeg, int[] rect, String imagePath, String jpgPath) {
        Bitmap frame = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (frame == null || rect == null || rect.length < 6 || rect[4] <= 0 || rect[5] <= 0
                || rect[2] < 0 || rect[3] < 0 || rect[2] + rect[4] > frame.getWidth() || rect[3] + rect[5] > frame.getHeight()) {
            return 0;
        }
        Bitmap cut = Bitmap.createBitmap(frame, rect[2], rect[3], rect[4], rect[5]);
        return save(frame, imagePath) && save(cut, jpgPath) ? 1 : 0;
    }

    public static String GetIDCard(String jpgPath) {
        if (jpgPath == null || BitmapFactory.decodeFile(jpgPath) == null) {
            return "";
        }
        return System.getProperty("qdym.idcard.number", "");
    }

    private static boolean save(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }
}
