/*
 * Holds picker options in one lazily created instance. By default the camera and video are shown,
 * crop and preview are off, and selection is single with a maximum of one. Callers set options
 * before the picker reads them. Nothing here resets them, so values persist for as long as the
 * instance lives.
 */
package com.lcw.library.imagepicker.config;

import com.lcw.library.imagepicker.utils.ImageLoader;

import java.util.ArrayList;

/**
 * 配置类
 * 单例模式 管理配置信息
 */
public class Settings2 {
    //单例模式
    private static volatile Settings2 instance;

    //是否显示照相机
    private boolean showCamera = true;
    //是否启用图片裁剪
    private boolean cropEnabled;
    //是否启用视频选择
    private boolean showVideo = true;
    //是否启用媒体预览
    private boolean previewEnabled;
    //最大选择数量
    private int maxCount = 1;
    //已选择的图片
    private ArrayList<String> selectedImages;
    //裁剪或选择图片的保存路径
    private String outputPath;

    //模式
    private int selectMode = MODE_SINGLE;
    //单选
    public static final int MODE_SINGLE = 0;
    //多选
    public static final int MODE_MULTI = 1;

    //图片加载提供者
    private ImageLoader imageLoader;

    /**
     * Throws a checked Exception until setImageLoader has been called, so a loader must be
     * supplied before any image is loaded.
     */
    public ImageLoader getImageLoader() throws Exception {
        if (imageLoader == null) {throw new Exception("imageLoader is null");}
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    private Settings2() {
    }

    public static Settings2 getInstance() {
        if (instance == null) {
            synchronized (SelectionManager.class) {
                if (instance == null) {
                    instance = new Settings2();
                }
            }
        }
        return instance;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * A maximum above 1 switches to multi mode, but lowering it never switches back:
     * setMaxCount(9) followed by setMaxCount(1) leaves MODE_MULTI with a maximum of 1.
     */
    public void setMaxCount(int maxCount) {
        if (maxCount > 1) {
            setSelectMode(MODE_MULTI);
        }
        this.maxCount = maxCount;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Null until setSelectedImages is called; the stored list is the caller's own object.
     */
    public ArrayList<String> getSelectedImages() {
        return selectedImages;
    }

    public void setSelectedImages(ArrayList<String> selectedImages) {
        this.selectedImages = selectedImages;
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }
}
