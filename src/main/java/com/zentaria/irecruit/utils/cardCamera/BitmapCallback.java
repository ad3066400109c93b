/*
 * Callback interface that hands a received photo back as a Bitmap.
 */
package com.zentaria.irecruit.utils.cardCamera;

import android.graphics.Bitmap;

public interface BitmapCallback{

    /**
     *
     * 图片回调
     * @param bitmap 照片
     *
     */

    void onBitmapReceived(Bitmap bitmap);
}
