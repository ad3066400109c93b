/*
 * Application subclass that, when the app process starts, keeps the application context in a
 * static field for getAppContext and passes it to the shared SdkInitializer; getAppContext returns
 * null until onCreate has run.
 */
package com.velsanix.foundation.utils;

import android.app.Application;
import android.content.Context;

public class NaviApplication extends Application {
    private static Context appContext;
    
    @Override
    public void onCreate() {
        appContext = this.getApplicationContext();
        SdkInitializer.getInstance().init(this.getApplicationContext());
    }
    
    public static Context getAppContext() {
        return appContext;
    }
    
}
