package com.syrirex;

/** Stand-in for the card OCR engine's settings (com.syrirex.TParam). */
public enum TParam {
    T_SET_RECMODE, T_SET_CHECKCOPY_MODE, T_SET_ROTATE_180, T_SET_HEADIMG, T_SET_BANK_LINE_STREAM,
    T_SET_DETECT_MODE, T_SET_SCAN_MODE, T_SET_EVALUE_QUALITY
}
