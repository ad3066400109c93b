package com.zentaria.irecruit.zxing.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.zxing.WriterException;
import com.zentaria.irecruit.utils.FileUtil;

/**
 * QR code helpers for the screens: draws a code as a bitmap or saves it as a PNG file (the drawing
 * is QRCodeUtils'), and resolves the file path of a picture picked from the gallery.
 */
public class BarcodeUtils {

    /** Side in pixels of the codes createQrCode draws. */
    private static final int QR_CODE_SIZE = 500;

    public static Bitmap createQrCode(String content) throws WriterException {
        return QRCodeUtils.createQRBitmap(content, QR_CODE_SIZE, QR_CODE_SIZE);
    }

    public static boolean saveQrCodeWithLogo(String content, int width, int height, Bitmap logo, String filePath) {
        return QRCodeUtils.createQRImage(content, width, height, logo, filePath);
    }

    /** Saves a square code size x size pixels, the logo (if any) scaled to a fifth of it. */
    public static boolean saveQrCodeScaled(String content, int size, Bitmap logo, String filePath) {
        return QRCodeUtils.createQRImage(content, size, size, logo, filePath);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return FileUtil.getFilePathFromUri(context, uri);
    }
}
