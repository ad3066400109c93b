package com.syrirex;

import android.content.Context;
import android.graphics.Bitmap;

/** Stand-in for the card OCR engine's API (com.syrirex.TRECAPI); TRECAPIImpl implements it. */
public interface TRECAPI {
    TStatus TR_StartUP(Context context, String timeKey);

    String TR_GetEngineTimeKey();

    String TR_GetUseTimeString();

    TStatus TR_SetSupportEngine(TengineID engineId);

    TengineID TR_GetCardType();

    void TR_SetParam(TParam param, int value);

    int TR_GetParam(TParam param);

    TStatus TR_LoadMemBitMap(Bitmap bitmap);

    void TR_SaveImage(String path);

    void TR_FreeImage();

    int TR_BankJudgeExist4Margin(int left, int top, int right, int bottom);

    TStatus TR_RECOCR();

    TStatus TR_GetCardNumState();

    String TR_GetOCRFieldStringBuf(TFieldID field);

    String TR_GetOCRStringBuf();

    String TR_GetJsonStringBuffer();

    byte[] TR_GetHeadImgBuf();

    int TR_GetHeadImgBufSize();

    byte[] TR_GetFieldImage(TFieldID field);

    int TR_GetFieldImageSize();
}
