package compress.image.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the unserved image compression library (compress.image.core.ImageCompressor):
 * decodes the picture and writes it again as JPEG at the set quality (Bitmap.compress) into the
 * context's cache folder, under the original file's name.
 */
public class ImageCompressor {
    private final Context context;
    private int quality = 80;

    public ImageCompressor(Context context) {
        this.context = context;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public File compressToFile(File imageFile) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("not a picture: " + imageFile);
        }
        File out = new File(context.getCacheDir(), imageFile.getName());
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } finally {
            fos.close();
        }
        return out;
    }
}
