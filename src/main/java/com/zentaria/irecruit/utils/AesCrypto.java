/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, Base64-encoding the
 * cipher bytes without line breaks. The one-argument methods call the two-argument ones with the
 * key read once from JniManager when the class loads. Both directions use the static iv array, so
 * a string decrypts only with the same key and iv it was encrypted with.
 */
package com.zentaria.irecruit.utils;

import android.util.Base64;

import com.zentaria.irecruit.jni.JniManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密的工具类
 */
public class AesCrypto {

    /**
     * Static initialisers run in textual order, so jniManager is ready before aesKey reads from
     * it.
     */
    static JniManager jniManager = JniManager.getInstance();
    /**
     * AES CBC needs exactly 16 IV bytes. The array is public and mutable, and changing it changes
     * every ciphertext and breaks decryption of earlier ones.
     */
    public static byte[] iv = new byte[16];
    public final static String aesKey = jniManager.getAesKey();

    /**
     * 使用默认的秘钥 加密传进来的字符串
     *
     * @param content  待加密的字符串
     * @return 返回加密后的字符串
     */
    public static String encrypt(String content) throws InvalidKeyException,
            UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return encrypt(content, aesKey);
    }

    /**
     * 使用默认的秘钥解密传进来的字符串
     *
     * @param encryptStr   待解密的字符串
     * @return 返回解密后的字符串
     */
    public static String decrypt(String encryptStr) throws InvalidKeyException,
            UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return decrypt(encryptStr, aesKey);
    }

    /**
     * 使用指定的密钥 加密传进来的字符串。
     *
     * @param content   待加密的字符串
     * @param cryptKey 密钥
     * @return 加密后的字符串
     */

    public static String encrypt(String content, String cryptKey) throws
            UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        // The UTF-8 bytes are padded up to a multiple of 16. For example, 5 bytes become one
        // 16-byte block, which Base64 renders as 24 characters, while exactly 16 bytes gain a full
        // padding block and become 32 bytes.
        byte[] contentBytes = content.getBytes(StandardCharsets.UTF_8);
        IvParameterSpec ivParaSpec = new IvParameterSpec(iv);
        // The key string's UTF-8 bytes are used as the raw key, so they must be 16, 24 or 32 bytes
        // long, or cipher.init throws InvalidKeyException.
        SecretKeySpec secretKeySpec = new SecretKeySpec(cryptKey.getBytes(StandardCharsets.UTF_8),
                "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParaSpec);
        byte[] contentEncryptBytes = cipher.doFinal(contentBytes);
        return Base64.encodeToString(contentEncryptBytes, Base64.NO_WRAP);
    }


    /**
     * 使用指定的密钥解密传进来的字符串。
     *
     * @param encryptStr   待解密的字符串。
     * @param decryptStr 密钥
     * @return 解密后的字符串
     */
    public static String decrypt(String encryptStr, String decryptStr) throws
            UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        // Input must be Base64 of a multiple of 16 bytes. Malformed Base64 throws an undeclared
        // IllegalArgumentException, and a wrong key or damaged data normally shows up as
        // BadPaddingException from doFinal.
        byte[] encryptBytes = Base64.decode(encryptStr, Base64.NO_WRAP);
        IvParameterSpec ivParaSpec = new IvParameterSpec(iv);
        SecretKeySpec secretKeySpec = new SecretKeySpec(decryptStr.getBytes(StandardCharsets.UTF_8),
                "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParaSpec);
        byte[] decryptBytes = cipher.doFinal(encryptBytes);
        return new String(decryptBytes, StandardCharsets.UTF_8);
    }
}
