/*
 * Holds the image picker's settings in one instance created up front, so a value set by any caller
 * stays in effect for every later use until it is set again. Only setters are declared here, and
 * each field keeps its Java default (0, false or null) until its setter runs.
 */
package com.zentaria.lib.ichat.imagepicker;

import com.zentaria.lib.ichat.imagepicker.loader.ImageLoader;
import com.zentaria.lib.ichat.imagepicker.view.CropImageView;

/**
 * The image picker's settings, shared by every launch (one instance).
 */
public class ImagePickerConfig {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final ImagePickerConfig instance = new ImagePickerConfig();

    private int selectLimit;
    private ImageLoader imageLoader;
    private boolean showCamera;
    private boolean crop;
    private CropImageView.Style style;
    /**
     * The crop settings (crop, style, saveRectangle, and the crop, output and focus sizes) are
     * stored exactly as given, with no range check, so a size can stay 0 when its setter is never
     * called.
     */
    private boolean saveRectangle;
    private int cropWidth;
    private int cropHeight;
    private int outputWidth;
    private int outputHeight;
    /**
     * multiMode and selectLimit are separate fields; nothing here ties one to the other.
     */
    private boolean multiMode;
    private int focusWidth;
    private int focusHeight;
    private int outPutX;
    private int outPutY;

    public static ImagePickerConfig getInstance() {
        return instance;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
