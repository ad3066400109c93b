/*
 * Holds the settings for the card-photo camera screen and its result preview, built up through
 * chained setters that each store one value and return the same instance. Images come in as
 * Drawables, which drawableToBytes draws into a Bitmap and saves as PNG bytes. Each image getter
 * then decodes those bytes into a fresh Bitmap through bytesToBitmap. Keeping images as byte
 * arrays rather than Bitmaps or Drawables lets the whole object stay Serializable. Every field
 * starts with a usable default, so getters can be read before any setter runs. Image getters
 * return null until their image has been set.
 */
package com.zentaria.irecruit.utils.cardCamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

/**
 * 证件拍照界面的配置参数
 *
 * 注意!!!
 * 图片以byte[]保存, 以便此类可序列化传递。
 *
 */

public class CardCameraConfig implements Serializable {

    /**
     * Preset card kinds, stored in mCardType and read back through getCardTypeEnum; this is kept
     * apart from the float cardType, which describes a custom card shape.
     */
    public enum CardType {
        NULL, ID_CARD_H, ID_CARD_V, MARRIAGE_LICENSE_V,
        MARRIAGE_LICENSE_H, TAIWAN_CARD_V, TAIWAN_CARD_H,
        A4_V, A4_H, DEGREE_CERTIFICATE_H, DEGREE_CERTIFICATE_V,
        CARS_CARD_H, CARS_CARD_V, NATIONAL_TAX_H, NATIONAL_TAX_V,SHE_BAO_CARD
    }

    // 自定义的卡片类型 (根据宽高比)
    private float cardType = 0f;

    // 预设的卡片类型
    private CardType mCardType = null;

    // 是否允许旋转 true表示可以旋转 false不可以旋转
    private boolean isRotating = false;

    //-------相机界面顶部修改--------

    //标题背景颜色 (默认透明)
    private int titleBgColor = Color.parseColor("#00000000");

    //标题高度 (默认40)
    private int titleHeight = 40;

    //标题左上角返回键图片
    private byte[] titleBackImage = null;

    //标题左上角返回键宽度 px (默认40px)
    private int titleBackWidth = 40;

    //标题左上角返回键左边距离 px (默认10)
    private int titleBackMarLeft = 10;

    //返回键左右的衬距 px (默认5)
    private int titleBackLRPad = 5;

    //返回键上下的衬距 px (默认0)
    private int titleBackTBPad = 0;

    //标题文字
    private String titleText = "请将文件放入取景框内";

    //标题文字大小 (默认19)
    private int titleTextSize = 19;

    //标题文字颜色
    private int titleTextColor = Color.parseColor("#ffffff");

    //-------相机界面边框修改--------

    //边框四周背景颜色（默认#bb000000）
    private int borderBgTranColor = Color.parseColor("#bb000000");

    //边框距离左右的距离 px  (默认10px)
    private int borderBgMarLR = 10;

    //边框四个角线条的长度 px (默认25)
    private int borderLineLength = 25;

    //边框四个角线条的宽度 (默认2px)
    private int borderLineWidth = 2;

    //边框线条的颜色 (默认#de2526)
    private int borderLineColor = Color.parseColor("#de2526");


    //-------相机界面拍照按钮修改--------

    //拍照按钮的背景图
    private byte[] takePictureButtonImg = null;

    //拍照按钮的宽度 px (默认为0)
    private int takePictureButtonWidth = 0;

    //拍照按钮的高度 px (默认45px)
    private int takePictureButtonHeight = 45;

    //拍照按钮的拍照字样 (默认为拍照)
    private String takePictureButtonText = "拍照";

    //拍照按钮的字体大小 (默认19)
    private int takePictureButtonTextSize = 19;

    //拍照按钮的背景颜色
    private int takePictureButtonBgColor = Color.parseColor("#ffffff");

    //拍照按钮的背景圆角半径 (默认10px)
    private int takePictureButtonBgRadius = 10;

    //拍照按钮的背景边框宽度 px (默认0)
    private int takePictureButtonBgStrokeWidth = 0;

    //拍照按钮的背景边框颜色 (默认白色)
    private int takePictureButtonBgStrokeColor = Color.parseColor("#ffffff");

    //拍照按钮的字体颜色
    private int takePictureButtonTextColor = Color.parseColor("#0aaf08");

    //拍照按钮的左右边距离 px (默认10px)
    private int takePictureButtonMarLR = 10;

    //拍照按钮的距顶部距离 px (默认10px)
    private int takePictureButtonMarTop = 10;

    //拍照按钮距离底部的距离 px (默认20)
    private int takePictureButtonMarBottom = 20;

    //开启手机闪光灯的图片
    private byte[] flashLightOnImg = null;

    //关闭手机闪光灯的图片
    private byte[] flashLightOffImg = null;

    //闪光灯图片宽度 px (默认0)
    private int  flashLightImgWidth = 0;

    //闪光灯图片高度 px (默认30)
    private int  flashLightImgHeight = 30;

    //闪光灯图片距离顶部的位移 px (默认5)
    private int flashLightImgMarTop = 5;

    //-------相机界面取景框部分修改--------

    //取景框图
    private byte[] floatingBoxImg = null;

    //取景框的对齐位置 (默认居中)
    private int floatBoxImgGravity = Gravity.CENTER;

    //取景框的图片宽度 px (默认0)
    private int floatingBoxImgWidth = 0;

    //取景框的图片左边距离 px (默认0)
    private int floatingBoxImgMarLeft = 0;

    //取景框的图片顶部距离 px (默认0)
    private int floatingBoxImgMarTop = 0;

    //取景框的图片右边距离 px (默认0)
    private int floatingBoxImgMarRight = 0;

    //取景框的图片底部距离 px (默认0)
    private int floatingBoxImgMarBottom = 0;

    //自定义取景框图
    private byte[] customBorderImg = null;

    //-------相机界面照片修改--------

    //拍摄后是否显示结果图片
    private boolean isShowResultImg = false;

    //照片的背景颜色
    private int resultBgColor = Color.parseColor("#ffffff");

    //-------相机界面照片的头部标题修改--------

    //标题的显示文字
    private String resultTitleText = "是否使用该照片";

    //标题的文字大小 (默认19)
    private int resultTitleTextSize = 19;

    //标题的文字颜色
    private int resultTitleTextColor = Color.parseColor("#000000");

    //标题的高度 (默认45)
    private int resultTitleHeight = 45;

    //-------相机界面照片的底部修改--------

    //底部按钮是否放在图片上 (默认true)
    private boolean buttonsIsInTheImg = true;

    //底部放置按钮的背景色
    private int buttonsBgColor = Color.parseColor("#00000000");

    //底部放置按钮的高度 px (默认45)
    private int buttonsBgHeight = 45;

    //返回（重拍）按钮图片
    private byte[] cancelButtonImg = null;

    //确认（保存）按钮图片
    private byte[] saveButtonImg = null;

    //返回（重拍）按钮图片左右的衬距 px (默认0)
    private int cancelButtonImgLRPad = 0;

    //返回（重拍）按钮图片上下的衬距 px (默认5)
    private int cancelButtonImgTBPad = 5;

    //确认（保存）按钮图片左右的衬距 px (默认0)
    private int saveButtonImgLRPad = 0;

    //确认（保存）按钮图片上下的衬距 px (默认5)
    private int saveButtonImgTBPad = 5;

    //返回（重拍）按钮文字
    private String cancelButtonText = "重拍";

    //确认（保存）按钮文字
    private String saveButtonText = "保存";

    //返回（重拍）按钮文字大小 (默认19)
    private int cancelButtonTextSize = 19;

    //返回（重拍）按钮文字颜色
    private int cancelButtonTextColor = Color.parseColor("#0aaf08");

    //确认（保存）按钮文字大小 (默认19)
    private int saveButtonTextSize = 19;

    //确认（保存）按钮文字颜色
    private int saveButtonTextColor = Color.parseColor("#0aaf08");

    //返回（重拍）按钮背景颜色
    private int cancelButtonBgColor = Color.parseColor("#00000000");

    //确认（保存）按钮背景颜色
    private int saveButtonBgColor = Color.parseColor("#00000000");

    // 点击拍照照片为null时的提示
    private String resultFileNullTip = "照片获取异常,请重试";

    // 文件最大大小限制 (默认0)
    private int fileMaxSize = 0;


    /**
     * Stores only the preset enum and leaves the float cardType untouched, so both may be set at
     * once; deciding which one wins is left to whoever reads getCardType and getCardTypeEnum.
     */
    public CardCameraConfig setCardType(@NonNull CardType cardType) {
        this.mCardType = cardType;
        return this;
    }

    /**
     * Overload resolution decides which setter runs: setCardType(2) with an int literal widens to
     * float and lands here as 2.0f, while a null argument cannot become a primitive float and goes
     * to the enum overload instead.
     */
    public CardCameraConfig setCardType(@FloatRange(from = 0)  float cardType) {
        this.cardType = cardType;
        return this;
    }


    /**
     * Stored as given and read back only through getIsRotating; the default of false stays in
     * place if this is never called.
     */
    public CardCameraConfig setIsRotating(boolean isRotating) {
        this.isRotating = isRotating;
        return this;
    }

    //-------相机界面顶部修改--------

    public CardCameraConfig setTitleBgColor(@ColorInt int  titleBgColor) {
        // Like every setter in this class, this stores the value unchanged and returns this so
        // calls can chain. The @ColorInt and @IntRange annotations are lint checks only, so
        // out-of-range values are still kept.
        this.titleBgColor = titleBgColor;
        return this;
    }

    /**
     * A height of 0 passes the annotation; the default is 40.
     */
    public CardCameraConfig setTitleHeight(@IntRange(from = 0) int  titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    public CardCameraConfig setTitleText(@NonNull String titleText) {
        this.titleText = titleText;
        return this;
    }

    public CardCameraConfig setTitleTextColor(@ColorInt int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    /**
     * The annotation asks for at least 13 while the default is 19, and a smaller number is still
     * stored, because nothing checks the value at run time.
     */
    public CardCameraConfig setTitleTextSize(@IntRange(from = 13) int titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    public CardCameraConfig setTitleBackImage(@NonNull Drawable drawable) {
        // The Drawable is rasterised at this moment, so later changes to the same Drawable do not
        // reach the config. If the conversion fails, the field becomes null, which also discards
        // any image set earlier.
        this.titleBackImage = this.drawableToBytes(drawable);
        return this;
    }

    /**
     * No matching check ties this width to the back image; the default of 40 applies even when no
     * image was set.
     */
    public CardCameraConfig setTitleBackWidth(@IntRange(from = 10) int titleBackWidth) {
        this.titleBackWidth = titleBackWidth;
        return this;
    }

    /**
     * Carries no range annotation, so even a negative left margin goes through lint and is stored.
     */
    public CardCameraConfig setTitleBackMarLeft(int titleBackMarLeft) {
        this.titleBackMarLeft = titleBackMarLeft;
        return this;
    }

    public CardCameraConfig setTitleBackLRPad(@IntRange(from = 0) int titleBackLRPad) {
        this.titleBackLRPad = titleBackLRPad;
        return this;
    }

    public CardCameraConfig setTitleBackTBPad(@IntRange(from = 0) int titleBackTBPad) {
        this.titleBackTBPad = titleBackTBPad;
        return this;
    }

    //-------相机界面边框修改--------

    public CardCameraConfig setBorderBgTranColor(@ColorInt int borderBgTranColor) {
        this.borderBgTranColor = borderBgTranColor;
        return this;
    }

    /**
     * The default of 10 sits exactly on the annotated minimum.
     */
    public CardCameraConfig setBorderBgMarLR(@IntRange(from = 10) int borderBgMarLR) {
        this.borderBgMarLR = borderBgMarLR;
        return this;
    }

    public CardCameraConfig setBorderLineLength(@IntRange(from = 10) int borderLineLength) {
        this.borderLineLength = borderLineLength;
        return this;
    }

    /**
     * The annotation rules out 0, so a corner line always has some width when callers follow it;
     * the default is 2.
     */
    public CardCameraConfig setBorderLineWidth(@IntRange(from = 1) int borderLineWidth) {
        this.borderLineWidth = borderLineWidth;
        return this;
    }

    public CardCameraConfig setBorderLineColor(@ColorInt int borderLineColor) {
        this.borderLineColor = borderLineColor;
        return this;
    }

    //-------相机界面拍照按钮修改--------

    public CardCameraConfig setTakePictureButtonImg(@NonNull Drawable drawable) {
        // Converted to PNG bytes right away, like the other image setters; getTakePictureButtonImg
        // later decodes a new Bitmap from them.
        this.takePictureButtonImg = this.drawableToBytes(drawable);
        return this;
    }

    public CardCameraConfig setTakePictureButtonText(@NonNull String takePictureButtonText) {
        this.takePictureButtonText = takePictureButtonText;
        return this;
    }

    public CardCameraConfig setTakePictureButtonTextColor(@ColorInt int textColor) {
        this.takePictureButtonTextColor = textColor;
        return this;
    }

    public CardCameraConfig setTakePictureButtonTextSize(@IntRange(from = 13) int takePictureButtonTextSize) {
        this.takePictureButtonTextSize = takePictureButtonTextSize;
        return this;
    }

    public CardCameraConfig setTakePictureButtonBgColor(@ColorInt int takePictureButtonBgColor) {
        this.takePictureButtonBgColor = takePictureButtonBgColor;
        return this;
    }

    public CardCameraConfig setTakePictureButtonBgRadius(@IntRange(from = 1) int takePictureButtonBgRadius) {
        this.takePictureButtonBgRadius = takePictureButtonBgRadius;
        return this;
    }

    public CardCameraConfig setTakePictureButtonBgStrokeWidth(@IntRange(from = 0) int takePictureButtonBgStrokeWidth) {
        this.takePictureButtonBgStrokeWidth = takePictureButtonBgStrokeWidth;
        return this;
    }

    public CardCameraConfig setTakePictureButtonBgStrokeColor(@ColorInt int takePictureButtonBgStrokeColor) {
        this.takePictureButtonBgStrokeColor = takePictureButtonBgStrokeColor;
        return this;
    }

    /**
     * The default is 0 and the annotation allows 0, so a zero width is a normal value that the
     * reader of getTakePictureButtonWidth must handle.
     */
    public CardCameraConfig setTakePictureButtonWidth(@IntRange(from = 0) int takePictureButtonWidth) {
        this.takePictureButtonWidth = takePictureButtonWidth;
        return this;
    }

    /**
     * The annotated minimum is 10, and the default is 45.
     */
    public CardCameraConfig setTakePictureButtonHeight(@IntRange(from = 10) int takePictureButtonHeight) {
        this.takePictureButtonHeight = takePictureButtonHeight;
        return this;
    }

    public CardCameraConfig setTakePictureButtonMarBottom(@IntRange(from = 0) int takePictureButtonMarBottom) {
        this.takePictureButtonMarBottom = takePictureButtonMarBottom;
        return this;
    }

    /**
     * Like setTitleBackMarLeft, this has no range annotation, so negative values are stored as
     * given.
     */
    public CardCameraConfig setTakePictureButtonMarLR(int takePictureButtonMarLR) {
        this.takePictureButtonMarLR = takePictureButtonMarLR;
        return this;
    }

    public CardCameraConfig setTakePictureButtonMarTop(@IntRange(from = 0) int takePictureButtonMarTop) {
        this.takePictureButtonMarTop = takePictureButtonMarTop;
        return this;
    }

    //开启闪光灯图片需要设置的属性
    public CardCameraConfig setFlashLightOnImg(@NonNull Drawable flashLightOnImg) {
        // Stored separately from the off image; each getter decodes only its own bytes, so one can
        // be null while the other is set.
        this.flashLightOnImg = this.drawableToBytes(flashLightOnImg);
        return this;
    }

    //关闭闪光灯图片需要设置的属性
    public CardCameraConfig setFlashLightOffImg(@NonNull Drawable flashLightOffImg) {
        this.flashLightOffImg = this.drawableToBytes(flashLightOffImg);
        return this;
    }

    //开启闪光灯和关闭闪光灯的图片的宽度,高度和距顶部的位移
    public CardCameraConfig setFlashLightImgWidth(@IntRange(from = 10) int flashLightImgWidth) {
        // The annotation asks for at least 10, yet the default is 0, so until this setter is
        // called getFlashLightImgWidth returns 0.
        this.flashLightImgWidth = flashLightImgWidth;
        return this;
    }

    public CardCameraConfig setFlashLightImgHeight(@IntRange(from = 10) int flashLightImgHeight) {
        this.flashLightImgHeight = flashLightImgHeight;
        return this;
    }

    public CardCameraConfig setFlashLightImgMarTop(@IntRange(from = 0) int flashLightImgMarTop) {
        this.flashLightImgMarTop = flashLightImgMarTop;
        return this;
    }


    //-------相机界面取景框部分修改--------

    public CardCameraConfig setCustomBorderImg(@NonNull Drawable drawable) {
        // The image is turned into PNG bytes here and is read back by getCustomBorderImg as a
        // newly decoded Bitmap.
        this.customBorderImg = this.drawableToBytes(drawable);
        return this;
    }

    //-------相机界面照片修改--------

    public CardCameraConfig setShowResultImg(boolean isShowResultImg) {
        // Only flips the flag; the result-screen fields below are stored whether this is true or
        // false.
        this.isShowResultImg = isShowResultImg;
        return this;
    }

    public CardCameraConfig setResultBgColor(@ColorInt int resultBgColor) {
        this.resultBgColor = resultBgColor;
        return this;
    }

    public CardCameraConfig setResultTitleHeight(@IntRange(from = 0) int resultTitleHeight) {
        this.resultTitleHeight = resultTitleHeight;
        return this;
    }

    public CardCameraConfig setResultTitleText(@NonNull String resultTitleText) {
        this.resultTitleText = resultTitleText;
        return this;
    }

    public CardCameraConfig setResultTitleTextColor(@ColorInt int textColor){
        this.resultTitleTextColor = textColor;
        return this;
    }

    public CardCameraConfig setResultTitleTextSize(@IntRange(from = 13) int resultTitleTextSize){
        this.resultTitleTextSize = resultTitleTextSize;
        return this;
    }

    public CardCameraConfig setResultButtonsBgColor(@ColorInt int buttonViewBgColor){
        // The parameter and method name say button view, but the value lands in buttonsBgColor and
        // is read back through getButtonsBgColor.
        this.buttonsBgColor = buttonViewBgColor;
        return this;
    }

    public CardCameraConfig setResultButtonsBgHeight(@IntRange(from = 20) int buttonViewBgHeight){
        // The annotated minimum is 20, and the default is 45.
        this.buttonsBgHeight = buttonViewBgHeight;
        return this;
    }

    public CardCameraConfig setResultCancelButtonImg(@NonNull Drawable cancelButtonImg){
        // The image is converted now; a failed conversion leaves the field null, and
        // getCancelButtonImg then returns null.
        this.cancelButtonImg = this.drawableToBytes(cancelButtonImg);
        return this;
    }

    public CardCameraConfig setResultSaveButtonImg(@NonNull  Drawable saveButtonImg){
        // Works the same as the cancel image: the bytes are stored now and getSaveButtonImg
        // decodes them on each call.
        this.saveButtonImg = this.drawableToBytes(saveButtonImg);
        return this;
    }

    public CardCameraConfig setResultCancelButtonImgLRPad(@IntRange(from = 0) int cancelButtonImgLRPad) {
        this.cancelButtonImgLRPad = cancelButtonImgLRPad;
        return this;
    }

    public CardCameraConfig setResultCancelButtonImgTBPad(@IntRange(from = 0) int cancelButtonImgTBPad) {
        this.cancelButtonImgTBPad = cancelButtonImgTBPad;
        return this;
    }

    public CardCameraConfig setResultSaveButtonImgLRPad(@IntRange(from = 0) int saveButtonImgLRPad) {
        this.saveButtonImgLRPad = saveButtonImgLRPad;
        return this;
    }

    public CardCameraConfig setResultSaveButtonImgTBPad(@IntRange(from = 0) int saveButtonImgTBPad) {
        this.saveButtonImgTBPad = saveButtonImgTBPad;
        return this;
    }

    public CardCameraConfig setResultCancelButtonText(@NonNull String cancelButtonText){
        this.cancelButtonText = cancelButtonText;
        return this;
    }

    public CardCameraConfig setResultSaveButtonText(@NonNull String saveButtonText){
        this.saveButtonText = saveButtonText;
        return this;
    }

    public CardCameraConfig setResultCancelButtonTextSize(@IntRange(from = 13) int cancelButtonTextSize){
        this.cancelButtonTextSize = cancelButtonTextSize;
        return this;
    }



    public CardCameraConfig setResultCancelButtonTextColor(@ColorInt int cancelButtonTextColor){
        this.cancelButtonTextColor = cancelButtonTextColor;
        return this;
    }

    public CardCameraConfig setResultSaveButtonTextSize(@IntRange(from = 13) int saveButtonTextSize){
        this.saveButtonTextSize = saveButtonTextSize;
        return this;
    }

    public CardCameraConfig setResultSaveButtonTextColor(@ColorInt int saveButtonTextColor){
        this.saveButtonTextColor = saveButtonTextColor;
        return this;
    }

    public CardCameraConfig setResultCancelButtonBgColor(@ColorInt int cancelButtonViewBgColor){
        this.cancelButtonBgColor = cancelButtonViewBgColor;
        return this;
    }

    public CardCameraConfig setResultSaveButtonBgColor(@ColorInt int saveButtonViewBgColor){
        this.saveButtonBgColor = saveButtonViewBgColor;
        return this;
    }

    public CardCameraConfig setResultButtonsIsInTheImg(boolean buttonsIsInTheImg){
        // Defaults to true and is read back through getButtonsIsInTheImg.
        this.buttonsIsInTheImg = buttonsIsInTheImg;
        return this;
    }

    public CardCameraConfig setResultFileNullTip(@NonNull String resultFileNullTip){
        // Replaces the default tip text; with @NonNull a null is flagged by lint but is not
        // rejected at run time.
        this.resultFileNullTip = resultFileNullTip;
        return this;
    }

    public CardCameraConfig setFileMaxSize(@IntRange(from = 10) int fileMaxSize) {
        // The annotation asks for at least 10, but the default is 0, so getFileMaxSize returns 0
        // until this is called.
        this.fileMaxSize = fileMaxSize;
        return this;
    }

    public float getCardType() {
        // Returns 0f unless the float overload of setCardType was called; setting the enum preset
        // never changes it.
        return cardType;
    }

    public CardType getCardTypeEnum() {
        // Returns null until the enum overload of setCardType runs, because mCardType starts as
        // null rather than CardType.NULL.
        return mCardType;
    }

    public int getTitleBgColor() {
        return titleBgColor;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public String getTitleText() {
        return titleText;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }

    public Bitmap getTitleBackImage() {
        // Decodes the stored PNG bytes into a new Bitmap on each call, so two calls give two
        // separate Bitmaps. It returns null when no image was set or decoding failed.
        return this.bytesToBitmap(this.titleBackImage);
    }

    public int getTitleBackWidth() {
        return titleBackWidth;
    }

    public int getBorderBgTranColor() {
        return borderBgTranColor;
    }

    public int getBorderBgMarLR() {
        return borderBgMarLR;
    }

    public int getTakePictureButtonWidth() {
        return takePictureButtonWidth;
    }

    public int getTakePictureButtonHeight() {
        return takePictureButtonHeight;
    }

    public int getTakePictureButtonMarBottom() {
        return takePictureButtonMarBottom;
    }

    public boolean isShowResultImg() {
        // Reports the flag set by setShowResultImg; the default is false.
        return isShowResultImg;
    }

    public int getButtonsBgColor() {
        return buttonsBgColor;
    }

    public int getButtonsBgHeight() {
        return buttonsBgHeight;
    }

    public Bitmap getCancelButtonImg() {
        // Each call decodes the stored bytes again; callers that need the image more than once can
        // keep the result rather than call this repeatedly.
        return this.bytesToBitmap(this.cancelButtonImg);
    }

    public Bitmap getSaveButtonImg() {
        return this.bytesToBitmap(this.saveButtonImg);
    }

    public int getCancelButtonBgColor() {
        return cancelButtonBgColor;
    }

    public int getSaveButtonBgColor() {
        return saveButtonBgColor;
    }

    public boolean getButtonsIsInTheImg() {
        // Defaults to true unless setResultButtonsIsInTheImg changed it.
        return buttonsIsInTheImg;
    }

    public Bitmap getTakePictureButtonImg() {
        return this.bytesToBitmap(this.takePictureButtonImg);
    }

    public int getTitleBackMarLeft() {
        return titleBackMarLeft;
    }

    public int getTitleBackLRPad() {
        return titleBackLRPad;
    }

    public int getTitleBackTBPad() {
        return titleBackTBPad;
    }

    public int getBorderLineLength() {
        return borderLineLength;
    }

    public int getBorderLineWidth() {
        return borderLineWidth;
    }

    public int getBorderLineColor() {
        return borderLineColor;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public String getSaveButtonText() {
        return saveButtonText;
    }

    public int getCancelButtonTextSize() {
        return cancelButtonTextSize;
    }

    public int getCancelButtonTextColor() {
        return cancelButtonTextColor;
    }

    public int getSaveButtonTextSize() {
        return saveButtonTextSize;
    }

    public int getSaveButtonTextColor() {
        return saveButtonTextColor;
    }

    public int getResultBgColor() {
        return resultBgColor;
    }

    public int getCancelButtonImgLRPad() {
        return cancelButtonImgLRPad;
    }

    public int getCancelButtonImgTBPad() {
        return cancelButtonImgTBPad;
    }

    public int getSaveButtonImgLRPad() {
        return saveButtonImgLRPad;
    }

    public int getSaveButtonImgTBPad() {
        return saveButtonImgTBPad;
    }

    public int getTakePictureButtonMarLR() {
        return takePictureButtonMarLR;
    }

    public int getTakePictureButtonMarTop() {
        return takePictureButtonMarTop;
    }

    public String getTakePictureButtonText() {
        return takePictureButtonText;
    }

    public int getTakePictureButtonTextColor() {
        return takePictureButtonTextColor;
    }

    public int getTakePictureButtonTextSize() {
        return takePictureButtonTextSize;
    }

    public int getTakePictureButtonBgColor() {
        return takePictureButtonBgColor;
    }

    public int getTakePictureButtonBgRadius() {
        return takePictureButtonBgRadius;
    }

    public int getTakePictureButtonBgStrokeWidth() {
        return takePictureButtonBgStrokeWidth;
    }

    public int getTakePictureButtonBgStrokeColor() {
        return takePictureButtonBgStrokeColor;
    }

    public Bitmap getFlashLightOnImg() {
        // Returns null until setFlashLightOnImg has stored a converted image.
        return this.bytesToBitmap(this.flashLightOnImg);
    }

    public Bitmap getFlashLightOffImg() {
        return this.bytesToBitmap(this.flashLightOffImg);
    }

    public int getFlashLightImgWidth() {
        return flashLightImgWidth;
    }

    public int getFlashLightImgHeight() {
        return flashLightImgHeight;
    }

    public int getFlashLightImgMarTop() {
        return flashLightImgMarTop;
    }

    public int getResultTitleHeight() {
        return resultTitleHeight;
    }

    public String getResultTitleText() {
        return resultTitleText;
    }

    public int getResultTitleTextColor() {
        return resultTitleTextColor;
    }

    public int getResultTitleTextSize() {
        return resultTitleTextSize;
    }

    public Bitmap getFloatingBoxImg() {
        return this.bytesToBitmap(this.floatingBoxImg);
    }

    public int getFloatBoxImgGravity() {
        return floatBoxImgGravity;
    }

    public int getFloatingBoxImgWidth() {
        return floatingBoxImgWidth;
    }

    public int getFloatingBoxImgMarLeft() {
        return floatingBoxImgMarLeft;
    }

    public int getFloatingBoxImgMarTop() {
        return floatingBoxImgMarTop;
    }

    public int getFloatingBoxImgMarRight() {
        return floatingBoxImgMarRight;
    }

    public int getFloatingBoxImgMarBottom() {
        return floatingBoxImgMarBottom;
    }

    public Bitmap getCustomBorderImg() {
        // Like the other image getters, this builds a fresh Bitmap from the PNG bytes each time
        // and returns null if none are stored.
        return this.bytesToBitmap(this.customBorderImg);
    }

    public String getResultFileNullTip() {
        return resultFileNullTip;
    }

    public int getFileMaxSize() {
        // Returns 0 by default, a value below the setter's annotated minimum of 10.
        return fileMaxSize;
    }

    public boolean getIsRotating() {
        // Returns false unless setIsRotating(true) was called.
        return isRotating;
    }

    //drawable转换成byte[]
    private byte[] drawableToBytes(Drawable drawable){
        // A null Drawable skips all drawing and yields null, so the calling setter stores null in
        // its field.
        if(drawable !=null) {
            // The Bitmap is sized to the Drawable's intrinsic size. A Drawable with no intrinsic
            // size reports -1 here, for example a ColorDrawable, which makes the createBitmap call
            // below throw.
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // Any non-opaque Drawable gets ARGB_8888 so its alpha survives; an opaque one gets
            // RGB_565, which uses 2 bytes per pixel instead of 4. For example, a 40 by 40 image
            // takes 3200 bytes rather than 6400 before compression.
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;
            try {
                // createBitmap rejects a width or height of zero or less with an
                // IllegalArgumentException, which the catch below turns into a null result.
                Bitmap bitmap = Bitmap.createBitmap(w, h, config);
                Canvas canvas = new Canvas(bitmap);
                // draw paints only inside the Drawable's bounds, so they are set to the full
                // Bitmap here; without this a Drawable with empty bounds would leave the Bitmap
                // blank.
                drawable.setBounds(0, 0, w, h);
                drawable.draw(canvas);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect, and the format keeps
                // the alpha channel produced by ARGB_8888.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                return baos.toByteArray();
            }catch (Exception e){
                Log.e("bitmap转成数组传递", e.getMessage());
                return null;
            }
        }
        return null;
    }

    //byte[]转换成Bitmap
    private Bitmap bytesToBitmap(byte[] imgbyte) {
        // A null or empty array yields null without calling the decoder, so an unset image simply
        // returns null.
        if(imgbyte != null && imgbyte.length > 0) {
            try {
                // decodeByteArray returns null for bytes it cannot decode, so the caller may get
                // null from this path as well as from the catch below.
                return BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length);
            } catch (Exception e) {
                Log.e("数组转成bitmap", e.getMessage());
                return null;
            }
        }
        return null;
    }

}
