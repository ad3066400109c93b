package com.syrirex;

/** Stand-in for the card OCR engine's status codes (com.syrirex.TStatus). */
public enum TStatus {
    TR_OK, TR_FAIL, TR_TIME_OUT, TR_BUILD_ERR, TR_ENGINE_ERROR, ERR_HTTP_RECEIVE_400
}
