/*
 * Fixed camera constants: a 640 by 480 preview and image size, and a minimum face size of 80.
 */
package com.valroto.seetatech.silentliving.config;

public class CameraConfig {

    //预览图像的分辨率
    public static final int PREVIEW_WIDTH = 640;
    public static final int PREVIEW_HEIGHT = 480;

    public static final int IMAGE_WIDTH = 640 ;

    public static final int IMAGE_HEIGHT = 480;

    public static final int FACE_MIN_SIZE = 80;
}
