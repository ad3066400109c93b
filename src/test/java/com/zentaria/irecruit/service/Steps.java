package com.zentaria.irecruit.service;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppConfig;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;

/** What the service tests share: the camera's storage and its photo, a stored row, a scroll to a view. */
final class Steps {
    private Steps() {
    }

    /**
     * The storage a camera writes to, as on a device: there the external storage stays put, while Robolectric gives
     * each test its own; AppConfig's paths and FileProvider's roots keep the first they saw. Both are pointed at
     * AppConfig's storage again.
     */
    static void fixedStorage() {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConfig.StoragePaths.ROOT_DIR).getParent());
        freshFileProvider();
    }

    /** FileProvider's roots as this test's storage has them (it keeps the roots of the first test that used it). */
    static void freshFileProvider() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the camera does when the user takes a photo: a picture written to the file the app asked for. */
    static void takePhoto(File file) throws IOException {
        takePhoto(file, 64, 48);
    }

    /** The same, a picture of the given size (a camera's full resolution, say). */
    static void takePhoto(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }


    /** The last row of a stand-in collection whose field has the value. */
    static JSONObject row(String collection, String field, String value) {
        JSONObject found = null;
        JSONArray rows = JSON.parseArray(AppTestRunner.SERVER.collectionText(collection));
        for (int i = 0; i < rows.size(); i++) {
            if (value.equals(rows.getJSONObject(i).getString(field))) found = rows.getJSONObject(i);
        }
        return found;
    }
}
