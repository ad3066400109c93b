package com.zentaria.irecruit.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * Open helper for a database shipped in the assets: on first open, "databases/NAME" (or
 * "databases/NAME.zip") is copied to the app's database folder, then it is opened as usual. The
 * shipped file carries its tables, so onCreate and onUpgrade do nothing.
 */
public class SQLiteAssetHelper extends SQLiteOpenHelper {

    private static final String TAG = SQLiteAssetHelper.class.getSimpleName();
    private static final String ASSET_DB_PATH = "databases";

    private final Context context;
    private final String name;

    public SQLiteAssetHelper(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        this.name = name;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        copyDatabaseFromAssets();
        return super.getWritableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        copyDatabaseFromAssets();
        return super.getReadableDatabase();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Throws SQLiteException when the database is not there yet and the assets hold no copy of
     * it, as the open would otherwise give an empty database without its tables.
     */
    private void copyDatabaseFromAssets() {
        File dbFile = context.getDatabasePath(name);
        if (dbFile.exists()) {
            return;
        }
        String path = ASSET_DB_PATH + "/" + name;
        try {
            InputStream in;
            try {
                in = context.getAssets().open(path);
            } catch (IOException e) {
                ZipInputStream zis = IoUtils.openFirstZipEntry(context.getAssets().open(path + ".zip"));
                if (zis == null) {
                    throw new IOException("empty archive " + path + ".zip");
                }
                in = zis;
            }
            dbFile.getParentFile().mkdirs();
            IoUtils.copyStream(in, new FileOutputStream(dbFile));
            Log.w(TAG, "database copy complete");
        } catch (IOException e) {
            dbFile.delete();
            throw new SQLiteException("Missing " + path + " file (or .zip archive) in assets, or target folder not writable");
        }
    }
}
