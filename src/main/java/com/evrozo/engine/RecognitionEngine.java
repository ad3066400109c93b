package com.evrozo.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.evrozo.android.cameraview.DecodeResult;
import com.evrozo.android.cameraview.FinderView;
import com.syrirex.TRECAPI;

/**
 * Recognises one kind of card on a picture: decodeByBitmap in scan mode (a preview frame, with the
 * alignment check), decodeByPicture in take mode (a taken picture). Both return null when nothing
 * was recognised.
 */
public interface RecognitionEngine {

    DecodeResult decodeByBitmap(Bitmap bitmap, Rect framingRect, FinderView finderView, Context context, TRECAPI engine, EngineConfig engineConfig);

    DecodeResult decodeByPicture(Bitmap bitmap, Rect framingRect, FinderView finderView, Context context, TRECAPI engine, EngineConfig engineConfig);
}
