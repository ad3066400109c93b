/*
 * Converts text to and from Base64 through its UTF-8 bytes, and turns a bitmap into Base64 text of
 * its JPEG encoding, using Apache Commons Codec; an encoding failure is printed and yields null.
 */
package demo.com.fsklibrary;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class Base64Util {

    /**
     * Returns null only if the UTF-8 charset lookup fails; a null argument throws before any
     * decoding.
     */
    public static String decode(String byte1)
    {
        String temp = null;
        try {
            temp = new String(Base64.decodeBase64(byte1.getBytes("UTF-8")),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return temp;
    }

    public static String encode(String byte1)
    {
        String temp = null;
        try {
            temp = new String(Base64.encodeBase64(byte1.getBytes("UTF-8")),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return temp;
    }
    /**
     * Returns null for a null bitmap or when an IOException occurs.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 keeps the most JPEG detail, so the Base64 text is larger.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = new String(Base64.encodeBase64(bitmapBytes));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even after the stream was already closed in the try block.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;

    }
}
