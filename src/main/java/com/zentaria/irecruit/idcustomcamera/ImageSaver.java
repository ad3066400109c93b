/*
 * Saves bitmaps as full-quality JPEG files in one folder under external storage, creating the
 * folder on first use, and keeps the latest file's path for callers to read afterwards.
 */
package com.zentaria.irecruit.idcustomcamera;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

    private static final File sdCardDir = Environment.getExternalStorageDirectory();
    private static String saveDirPath = "";
    private static String lastSavedPath;

    private static String getSaveDir(){
        // An empty path means unset, so the folder is built and checked only once.
        if(saveDirPath.equals("")){
            saveDirPath = sdCardDir.getAbsolutePath() + "/gxj";
            File saveDir = new File(saveDirPath);
            if(!saveDir.exists()) saveDir.mkdir();
        }
        return saveDirPath;
    }

    public static void saveBitmap(Bitmap bitmap){
        // The path is recorded before writing, so it is set even when the write fails.
        lastSavedPath = getSaveDir() + "/" + System.currentTimeMillis() + ".jpg";
        try (FileOutputStream outputStream = new FileOutputStream(lastSavedPath);
             BufferedOutputStream bos = new BufferedOutputStream(outputStream)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getLastSavedPath() {
        return lastSavedPath;
    }
}
