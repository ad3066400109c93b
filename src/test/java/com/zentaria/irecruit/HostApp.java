package com.zentaria.irecruit;

import android.os.Environment;

import com.zentaria.irecruit.app.App;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app as a phone starts it: its own Application, on a device whose external storage is mounted; its screens are
 * followed so that a test's end closes them (Users.endTest).
 */
public class HostApp extends App {
    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        registerActivityLifecycleCallbacks(Users.screens());
        super.onCreate();
    }
}
