/*
 * Loads the screenpath native library once when the class initialises and hands out a lazily
 * created single instance through which its two native methods are called.
 */
package com.zentaria.lib.ichat.util;

public class Screen {

    private static Screen instance = null ;

    static {
        System.loadLibrary("screenpath");
    }

    private Screen(){

    }

    public static Screen getInstance() {
        if(null == instance) {
            instance = new Screen() ;
        }
        return instance ;
    }

    public native int delFile(String fileName) ;
    public native String readlink(int pid) ;
}
