/*
 * Encrypts and decrypts with Triple DES (DESede) under a fixed built-in key. encryptString encodes
 * the text with the platform default charset, encrypts it and Base64-encodes the result with
 * NO_WRAP (no line breaks). decryptString reverses those steps. Both byte-level methods print and
 * swallow any exception and return null instead.
 */
package com.zentaria.irecruit.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {
    private static final String ALGORITHM = "DESede";
    private static final String KEY = "YOUR_24_BYTE_DESEDE_KEY_";

    public static byte[] encrypt(byte[] content) {
        try {
            // Both directions ask for the cipher by algorithm name alone, so they share the
            // provider's default mode and padding, and output from one can be read by the other.
            SecretKeySpec key = new SecretKeySpec(toKeyBytes(KEY), ALGORITHM);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] result = cipher.doFinal(content);
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers get null rather than an empty array.
        return null;
    }

    public static byte[] decrypt(byte[] content){
        try {
            SecretKeySpec key = new SecretKeySpec(toKeyBytes(KEY), ALGORITHM);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] result = cipher.doFinal(content);
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * DESede needs a 24-byte key, so the UTF-8 bytes of content are copied into a zero-filled
     * 24-byte array. A shorter string is padded with zero bytes and a longer one is cut after byte
     * 24; a 10-byte string leaves bytes 10..23 as 0.
     */
    public static byte[] toKeyBytes(String content) throws UnsupportedEncodingException {
        byte[] keyBytes = new byte[24];
        byte[] temp = content.getBytes("UTF-8");
        if(keyBytes.length > temp.length){
            System.arraycopy(temp,0,keyBytes,0,temp.length);
        }else{
            System.arraycopy(temp,0,keyBytes,0,keyBytes.length);
        }
        return keyBytes;
    }

    public static String encryptString(String content){
        byte[] encryptByte = encrypt(content.getBytes());
        return Base64.encodeToString(encryptByte, Base64.NO_WRAP);
    }

    public static String decryptString(String content){
        // The Base64 flags must match encryptString's NO_WRAP. A null from decrypt is passed on as
        // null rather than turned into a string.
        byte[] decryptByte = decrypt(Base64.decode(content, Base64.NO_WRAP));
        return decryptByte == null ? null : new String(decryptByte);
    }
}
