package com.zentaria.lib.ichat.b;

/**
 * Request and result codes shared by the image launchers and the handlers that match their
 * results.
 */
public class RequestCodes {

    public static final int requestCamera = 4;
    public static final int requestGallery = 5;
    public static final int requestCrop = 2 + 67;
    public static final int resultCropError = 96;

    public static final int requestPreview = 7;
}
