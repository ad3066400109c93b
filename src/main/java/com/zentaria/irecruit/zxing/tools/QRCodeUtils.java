package com.zentaria.irecruit.zxing.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws a QR code (optionally with a logo in its middle) and saves it as a PNG file.
 */
public class QRCodeUtils {

    /**
     * Encodes content into a width x height QR code, puts the logo (if any) in its centre at a
     * fifth of the width, and writes it to filePath as PNG. Returns false on an empty content or
     * when encoding or writing fails.
     */
    public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return false;
        }
        FileOutputStream out = null;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
                float scale = width / 5f / logo.getWidth();
                Canvas canvas = new Canvas(bitmap);
                canvas.save();
                canvas.scale(scale, scale, width / 2f, height / 2f);
                canvas.drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f, null);
                canvas.restore();
            }
            out = new FileOutputStream(filePath);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
