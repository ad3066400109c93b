/*
 * Hashes a string's UTF-8 bytes with MessageDigest and renders the result as lowercase hex;
 * digestHex calls digest and writes two characters per byte.
 */
package com.zentaria.mfrspush.util;

import java.security.MessageDigest;

public class HashUtil {

    public static byte[] digest(String text) throws Exception {
        MessageDigest md = MessageDigest.getInstance("");

        md.update(text.getBytes("UTF-8"));
        byte[] digest = md.digest();

        return digest;
    }

    public static String digestHex(String text) throws Exception {


        byte[] digest = digest(text);

        StringBuffer hexBuilder = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Each byte is split into two nibbles, so 0xA5 becomes "a5".
            hexBuilder.append(Character.forDigit((digest[i] & 0xf0) >> 4, 16));
            hexBuilder.append(Character.forDigit(digest[i] & 0xf, 16));
        }

        return hexBuilder.toString();
    }

}
