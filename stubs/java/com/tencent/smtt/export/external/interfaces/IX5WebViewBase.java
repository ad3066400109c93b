package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the Tencent X5 (TBS) SDK's web view interface: only the image-info type its callers name. */
public interface IX5WebViewBase {

    /** An image of a page. */
    class ImageInfo {
    }
}
