/*
 * Copies the cacert.pem asset into the app-specific external files directory, overwriting any
 * earlier copy, and then logs the target path through getCertPath. Both methods build the same
 * path, so getCertPath returns the place copyCertToStorage writes to.
 */
package com.zentaria.mfrspush.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CertCopier {
    private static final String CERT_FILE_NAME = "cacert.pem";

    public static void copyCertToStorage(Context context) {

        AssetManager assetManager = context.getApplicationContext().getAssets();

        try {

            InputStream in = assetManager.open(CERT_FILE_NAME);
            // getExternalFilesDir("") is the root of the app's own external files directory.
            File outFile = new File(context.getExternalFilesDir("").getAbsolutePath(), CERT_FILE_NAME);
            // Passing false truncates any existing file instead of appending to it.
            OutputStream out = new FileOutputStream(outFile, false);

            int length;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read signals end of stream with -1.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }

            in.close();
            out.flush();
            out.close();

        } catch (Exception e) {
            Log.e("CurlHelper",e.getMessage());
        }
        Log.i("CurlHelper", "CA bundle copied to internal storage");

        getCertPath(context);

    }

    /**
     * Rebuilds the same path, logs it and returns it without checking that the file exists.
     */
    static String getCertPath(Context context) {
        File outFile = new File(context.getExternalFilesDir("").getAbsolutePath(), CERT_FILE_NAME);
        Log.i("CurlHelper", outFile.getAbsolutePath());
        return (outFile.getAbsolutePath());
    }


}
