/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 uppercase hex characters.
 */
package com.zentaria.irecruit.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5Hex(String src) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("md5");
            md5.update(src.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
        byte[] byteArray = md5.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // Each byte gives two hex digits, high nibble first, and leading zeros are kept. For
            // example, byte -1 (0xFF) gives 'f' and 'f', which later become "FF".
            md5StrBuff.append(Character.forDigit((byteArray[i] & 0xF0) >> 4, 16));
            md5StrBuff.append(Character.forDigit(byteArray[i] & 0x0F, 16));
        }
        return  md5StrBuff.toString().toUpperCase();
    }
}
