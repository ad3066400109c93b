/*
 * Picks a camera preview size close to the screen size, rotates bitmaps, and encodes them as
 * Base64 JPEG text. getBestPreviewSize turns the display size into a landscape target,
 * findCloselyPreviewSize reads the supported sizes from the camera parameters, and parseBestSize
 * scores each one against that target.
 */
package cn.org.bjca.signet.component.ocr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public class CameraUtils {

    private static final Pattern COMMA_PATTERN = Pattern.compile(",");

    public static Point getBestPreviewSize(Camera camera, Context context){

        Point cameraResolution = new Point();

        Camera.Parameters parameters = camera.getParameters();

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point viewResolution = new Point(display.getWidth(), display.getHeight());

        cameraResolution.x = viewResolution.x;
        cameraResolution.y = viewResolution.y;
        // Swaps the sides so the longer one is x; for example, a 1080x1920 portrait display
        // becomes a 1920x1080 target.
        if (viewResolution.x < viewResolution.y) {
            cameraResolution.x = viewResolution.y;
            cameraResolution.y = viewResolution.x;
        }

        Point bestPreviewSize = findCloselyPreviewSize(parameters, cameraResolution);

        return bestPreviewSize;
    }

    private static Point findCloselyPreviewSize(Camera.Parameters parameters, Point screenResolution) {
        // Reads the raw comma-separated size list, falling back to the singular key when the
        // plural one is absent.
        String previewSizeValueString = parameters.get("preview-size-values");
        if (previewSizeValueString == null) {
            previewSizeValueString = parameters.get("preview-size-value");
        }
        Point cameraResolution = null;
        if (previewSizeValueString != null) {
            cameraResolution = parseBestSize(previewSizeValueString, screenResolution);
        }
        // When no size parsed, the target is used instead; shifting right then left by 3 clears
        // the low three bits, so 1917 becomes 1912 while 1080 stays 1080.
        if (cameraResolution == null) {
            // Round the screen size down to a multiple of 8.
            cameraResolution = new Point((screenResolution.x >> 3) << 3,
                    (screenResolution.y >> 3) << 3);
        }
        return cameraResolution;
    }

    private static Point parseBestSize(CharSequence previewSizeValueString, Point screenResolution) {
        Point bestSize = null;
        int diffs = Integer.MAX_VALUE;
        // Each WIDTHxHEIGHT entry is scored by the summed absolute difference of both sides from
        // the target, and the lowest score is kept; on a tie the earlier entry stays. Against
        // 1920x1080, 1280x720 scores 1000 and 1920x1088 scores 8, so 1920x1088 wins.
        for (String previewSize : COMMA_PATTERN.split(previewSizeValueString)) {

            previewSize = previewSize.trim();
            int dimPosition = previewSize.indexOf('x');
            // Entries with no 'x' or with non-numeric parts are skipped rather than failing the
            // whole list.
            if (dimPosition < 0) {
                continue;
            }
            try {
                int newX = Integer.parseInt(previewSize.substring(0, dimPosition));
                int newY = Integer.parseInt(previewSize.substring(dimPosition + 1));
                int newDiffs = Math.abs(newX - screenResolution.x) + Math.abs(newY - screenResolution.y);
                if (newDiffs == 0) {
                    bestSize = new Point(newX, newY);
                    break;
                } else if (newDiffs < diffs) {
                    bestSize = new Point(newX, newY);
                    diffs = newDiffs;
                }
            } catch (NumberFormatException nfe) {
                continue;
            }

        }
        // A missing or non-positive best size yields null, which sends the caller to the rounded
        // fallback.
        return bestSize != null && bestSize.x > 0 && bestSize.y > 0 ? bestSize : null;
    }

    public static Bitmap rotateBitmap(int originalAngle, Bitmap bitmap) {
        Matrix mat = new Matrix();
        mat.postRotate(originalAngle);
        // Rotating by 90 or 270 degrees swaps the width and height of the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // A null bitmap skips this block, and the method returns null.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // written bytes and the second close in finally does nothing.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks into the output.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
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
