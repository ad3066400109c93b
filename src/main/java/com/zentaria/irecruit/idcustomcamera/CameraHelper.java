/*
 * Opens the device's default camera through the legacy android.hardware.Camera API and picks the
 * widest size from a list whose width-to-height ratio equals 16:9 exactly.
 */
package com.zentaria.irecruit.idcustomcamera;

import android.hardware.Camera;

import java.util.List;

public class CameraHelper {

    //打开相机
    public static Camera openCamera(){
        // Any exception from Camera.open is swallowed and turns into a null return, so callers
        // must check for null.
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            camera = null;
        }
        return camera;
    }

    //选择16:9的相机尺寸
    public static Camera.Size chooseSixteenNineSize(List<Camera.Size> sizes){
        Camera.Size suitableSize = null;
        float ratioTarget = 16f/9f;
        for(Camera.Size size : sizes){
            float scale = (float) size.width / size.height;
            // Only exact float matches count: 1920/1080 and 1280/720 both compute to the same
            // float as 16f/9f, and 1920 then wins on width.
            if(scale == ratioTarget){
                if(suitableSize == null || size.width > suitableSize.width){
                    suitableSize = size;
                }
            }
        }
        // Null when the list is empty or no size matches.
        return suitableSize;
    }
}
