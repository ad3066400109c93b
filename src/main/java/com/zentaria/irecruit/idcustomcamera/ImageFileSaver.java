/*
 * Writes bitmaps as maximum-quality JPEG files into a "gxj" subfolder of the app's external files
 * directory, naming each by the current millisecond, and remembers the last path it chose. The
 * folder path is built lazily on first use and cached in static state, which all callers share.
 * Files can also be removed by path.
 */
package com.zentaria.irecruit.idcustomcamera;

import android.graphics.Bitmap;

import com.zentaria.irecruit.app.App;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileSaver {
    private static final String FOLDER_NAME = "gxj";
    /**
     * Resolved when the class is first loaded, so App.getInstance() must already return the
     * application by then.
     */
    private static final File photoDir = App.getInstance().getExternalFilesDir("");
    private static String dirPath = "";
    private static String currentPath;

    private static String ensurePhotoDir(){
        // The empty string marks "not built yet"; later calls return the cached path without
        // checking that the folder still exists.
        if(dirPath.equals("")){
            dirPath = photoDir.getAbsolutePath() + "/" +FOLDER_NAME;
            File file = new File(dirPath);
            if(!file.exists()){
                file.mkdir();
            }
        }
        return dirPath;
    }

    public static void savePhoto(Bitmap bitmap){
        // A save at millisecond 123456 writes ".../gxj/123456.jpg"; two saves in the same
        // millisecond get the same name, and the second overwrites the first.
        String filePath = ensurePhotoDir() + "/" + System.currentTimeMillis() + ".jpg";
        // Set before writing, so getCurrentPath returns this path even if the write below fails.
        currentPath = filePath;
        try (FileOutputStream fos = new FileOutputStream(filePath);
             BufferedOutputStream buffer = new BufferedOutputStream(fos)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, buffer);
            buffer.flush();
            buffer.close();
        } catch (IOException e) {
            // Failures are only printed; the caller gets no signal that the file is missing or
            // partial.
            e.printStackTrace();
        }
    }

    public static String getCurrentPath(){
        return currentPath;
    }

    public static void deleteFile(String pathname){
        File file = new File(pathname);
        if(file.exists()){
            // The result of delete is not checked, so a failed deletion passes silently.
            file.delete();
        }
    }

}
