/*
 * Holds two static camera helpers on an abstract Activity subclass. startCameraCapture builds an
 * image-capture Intent without starting or returning it, and releaseCamera has an empty body.
 */
package com.zentaria.irecruit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * 处理照片的相关工具类
 */
abstract public class PhotoUtils extends Activity {

    /**
     * 只创建拍照用的Intent，不启动相机
     */
    public static void startCameraCapture(Context context, boolean copyFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    public static void releaseCamera(Context context, boolean copyFile){
        
    }
}
