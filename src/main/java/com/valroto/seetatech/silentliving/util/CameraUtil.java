/*
 * Camera helpers: findClosestSize picks a preview size from a list, and checkPermissions returns
 * true for any input.
 */
package com.valroto.seetatech.silentliving.util;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

public class CameraUtil {

    /**
     * 选择最佳预览尺寸
     * @param rotate 图像是否需要旋转
     * @param width 预览宽度
     * @param height 预览高度
     * @param sizes 支持的所有预览尺寸
     * @return 最佳预览尺寸
     */
    public static Camera.Size findClosestSize(boolean rotate, int width, int height, List<Camera.Size> sizes){
        // When rotate is set the requested size is swapped, so 640x480 is matched as 480x640.
        if(rotate) {
            int temp = width;
            width = height;
            height = temp;
        }
        for (Camera.Size size: sizes) {
            if(size.width == width && size.height == height) {
                return size;
            }
        }

        // With no exact match, the size whose width/height ratio is closest wins, and the first
        // one wins on ties. For a 4:3 request (1.333), 800x600 beats 1280x720 (1.778). An empty
        // list returns null.
        float ratio = (float) width / height;
        float leastDiffRatio = Float.MAX_VALUE;
        Camera.Size bestSize = null;
        for (Camera.Size size : sizes) {
            float diffRatio = Math.abs(ratio - (float) size.width / size.height);
            if(diffRatio < leastDiffRatio) {
                leastDiffRatio = diffRatio;
                bestSize = size;
            }
        }

        return bestSize;
    }

    /** 权限检查，始终返回 true */
    public static boolean checkPermissions(Context context, String[] permissions) {
        return true;
    }

}
