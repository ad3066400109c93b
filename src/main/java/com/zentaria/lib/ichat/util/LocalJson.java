package com.zentaria.lib.ichat.util;

/** Reads the chat gateway's encrypted upload replies ({"": AES text}). */
public class LocalJson {

    private LocalJson() {
    }

    public static String decryptStr(String reply) {
        return AesUtil.decryptJson(reply);
    }
}
