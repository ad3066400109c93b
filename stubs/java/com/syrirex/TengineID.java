package com.syrirex;

/** Stand-in for the card OCR engine's card kinds (com.syrirex.TengineID). */
public enum TengineID {
    TIDCARD2, TIDCARDBACK, TIDBANK, TIDLPR, TIDJSZCARD, TIDXSZCARD, TIDBIZLIC, TIDTICKET, TIDSSCCARD, TIDPASSPORT, TIDEEPHK
}
