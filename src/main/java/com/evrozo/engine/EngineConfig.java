/*
 * Serializable settings for one recognition run, so the whole object can travel in an intent
 * extra. Only the engine and engine id are set in the constructor, and every other field keeps its
 * default unless one of the few setters changes it.
 */
package com.evrozo.engine;

import com.syrirex.TFieldID;
import com.syrirex.TRECAPI;
import com.syrirex.TengineID;

import java.io.Serializable;

/**
 * Settings of one recognition run, handed to CameraActivity in the intent: the engine and card
 * kind, scan or take mode, what to return (head image, matting, copy check), the finder tips and
 * the debug output (saved pictures, log file).
 */
public class EngineConfig implements Serializable {

    /** Field slot of the matted full image of an ID card. */
    public static final int FULL_IMAGE_OUTSIDE = TFieldID.TR_FULL_IMAGE.ordinal();

    /**
     * Enum constants serialize by name, so renaming one breaks configs serialized under the old
     * name.
     */
    public enum EngingModeType {SCAN, TAKE}

    public enum TipBitmapType {NONE, IDCARD_PORTRAIT, IDCARD_EMBLEM}

    public enum ScreenOrientationType {PORTRAIT, LANDSCAPE}

    private TRECAPI engine;
    private TengineID tengineID;
    /**
     * SCAN is the default mode when no mode is set.
     */
    private EngingModeType engingModeType = EngingModeType.SCAN;
    /**
     * No tip picture is shown by default.
     */
    private TipBitmapType tipBitmapType = TipBitmapType.NONE;
    /**
     * Has no default value, so readers must handle null.
     */
    private ScreenOrientationType screenOrientationType;
    /**
     * Read back through getResultCode, and 0 by default.
     */
    private int resultCode;
    private boolean checkCopyOfIdcard;
    private boolean bMattingOfIdcard;
    /**
     * Small pictures are returned unless turned off.
     */
    private boolean openSmallPicture = true;
    private boolean openImageRotateCheck;
    private boolean detectMode;
    private boolean scanDetectMode;
    /**
     * Take mode recognises inside the finder frame by default.
     */
    private boolean decodeInRectOfTakeMode = true;
    /**
     * The mode switch and the scan line are shown by default.
     */
    private boolean showModeChange = true;
    private boolean showScanLine = true;
    /**
     * 0 unless given a value.
     */
    private int scanLineColor;
    private boolean hideVersionTip;
    private boolean showAboutInfo;
    private boolean makeMeasureSpec;
    /**
     * Both limits default to 0.
     */
    private int maximumWidth;
    private int maximumPreviewWidth;
    private boolean saveToData;
    private boolean engineSaveBitmap;
    private String engineSavePath = "";
    private boolean logcatEnable;
    private boolean logcatSaveToFile;
    private String logSaveToFilePath = "";

    /**
     * The only required inputs. The remaining settings start at their field defaults.
     */
    public EngineConfig(TRECAPI engine, TengineID tengineID) {
        this.engine = engine;
        this.tengineID = tengineID;
    }

    public TRECAPI getEngine() {
        return engine;
    }

    public TengineID getTengineID() {
        return tengineID;
    }

    public EngingModeType getEngingModeType() {
        return engingModeType;
    }

    /**
     * One of the few setters, along with those for the tip type, result code, copy check and
     * matting.
     */
    public void setEngingModeType(EngingModeType engingModeType) {
        this.engingModeType = engingModeType;
    }

    public TipBitmapType getTipBitmapType() {
        return tipBitmapType;
    }

    public void setTipBitmapType(TipBitmapType tipBitmapType) {
        this.tipBitmapType = tipBitmapType;
    }

    public ScreenOrientationType getScreenOrientationType() {
        return screenOrientationType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isCheckCopyOfIdcard() {
        return checkCopyOfIdcard;
    }

    public void setCheckCopyOfIdcard(boolean checkCopyOfIdcard) {
        this.checkCopyOfIdcard = checkCopyOfIdcard;
    }

    public boolean isbMattingOfIdcard() {
        return bMattingOfIdcard;
    }

    public void setbMattingOfIdcard(boolean bMattingOfIdcard) {
        this.bMattingOfIdcard = bMattingOfIdcard;
    }

    public boolean isOpenSmallPicture() {
        return openSmallPicture;
    }

    public boolean isOpenImageRotateCheck() {
        return openImageRotateCheck;
    }

    public boolean isDetectMode() {
        return detectMode;
    }

    public boolean isScanDetectMode() {
        return scanDetectMode;
    }

    public boolean isDecodeInRectOfTakeMode() {
        return decodeInRectOfTakeMode;
    }

    public boolean isShowModeChange() {
        return showModeChange;
    }

    public boolean isShowScanLine() {
        return showScanLine;
    }

    public int getScanLineColor() {
        return scanLineColor;
    }

    public boolean isHideVersionTip() {
        return hideVersionTip;
    }

    public boolean isShowAboutInfo() {
        return showAboutInfo;
    }

    public boolean isMakeMeasureSpec() {
        return makeMeasureSpec;
    }

    public int getMaximumWidth() {
        return maximumWidth;
    }

    public int getMaximumPreviewWidth() {
        return maximumPreviewWidth;
    }

    public boolean isSaveToData() {
        return saveToData;
    }

    public boolean isEngineSaveBitmap() {
        return engineSaveBitmap;
    }

    public String getEngineSavePath() {
        return engineSavePath;
    }

    public boolean isLogcatEnable() {
        return logcatEnable;
    }

    public boolean isLogcatSaveToFile() {
        return logcatSaveToFile;
    }

    public String getLogSaveToFilePath() {
        return logSaveToFilePath;
    }
}
