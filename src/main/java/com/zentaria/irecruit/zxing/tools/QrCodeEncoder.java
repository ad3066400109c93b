package com.zentaria.irecruit.zxing.tools;

import android.graphics.Bitmap;

/**
 * Writes a QR code image file; the drawing is QRCodeUtils'.
 */
public class QrCodeEncoder {

    public static boolean encodeToFile(String content, int width, int height, Bitmap logo, String filePath) {
        return QRCodeUtils.createQRImage(content, width, height, logo, filePath);
    }
}
