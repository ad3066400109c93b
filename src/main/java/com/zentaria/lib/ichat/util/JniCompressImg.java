/*
 * Loads the jpeg-turbo native library when the class initialises and exposes its image compression
 * through one native method.
 */
package com.zentaria.lib.ichat.util;

public class JniCompressImg {

    static {
        System.loadLibrary("jpeg-turbo");
    }

    //压缩图片  (输入文件路径、输出文件路径、压缩质量)
    public static native boolean nativeImageCompress(String srcFileName, String outFileName, int quality);
}
