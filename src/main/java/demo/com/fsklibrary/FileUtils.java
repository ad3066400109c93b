package demo.com.fsklibrary;

import android.graphics.Bitmap;

public class FileUtils {

    /** The bitmap's pixel count (callers log it at 4 bytes a pixel). */
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getWidth() * bitmap.getHeight();
    }
}
