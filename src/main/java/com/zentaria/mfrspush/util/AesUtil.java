/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text with no line breaks. encrypt and decrypt fetch the key from the shared
 * JniManager instance and hand off to encryptWithKey and decryptWithKey. Those two methods use the
 * key string's UTF-8 bytes directly as the AES key, so it must be 16, 24 or 32 bytes long or
 * cipher.init throws InvalidKeyException. Both directions read the same iv field, so a value
 * round-trips only under the same key and the same iv.
 */
package com.zentaria.mfrspush.util;

import android.util.Base64;

import com.zentaria.irecruit.jni.JniManager;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * Fetched once when the class loads and reused for every key lookup.
     */
    static JniManager jniManager = JniManager.getInstance();
    /**
     * Public and mutable: replacing this array changes the IV for every later call in both
     * directions.
     */
    public static byte[] iv = new byte[]{};
    public static String encrypt(String value, int code) throws InvalidKeyException, UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

        // The key is read from jniManager again on each call, not cached here.
        return AesUtil.encryptWithKey(value,jniManager.getAesKey());

    }

    public static String decrypt(String value,int code ) throws InvalidKeyException, UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

        return AesUtil.decryptWithKey(value,jniManager.getAesKey());
    }

    public static String encryptWithKey(String value,String AesKey) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

        byte[] clearText = value.getBytes("UTF-8");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec keySpec = new SecretKeySpec(AesKey.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        // PKCS5 padding rounds up to whole 16-byte blocks, so 5 bytes of text give 16 bytes of
        // ciphertext and 24 Base64 characters.
        String encryptedText = Base64.encodeToString(cipher.doFinal(clearText), Base64.NO_WRAP);

        return encryptedText;
    }

    /**
     * decrypt
     */
    public static String decryptWithKey(String value ,String AesKey) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {


        // Must use the same NO_WRAP Base64 form that encryptWithKey writes.
        byte[] encrypted1 = Base64.decode(value, Base64.NO_WRAP);

        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec keySpec = new SecretKeySpec(AesKey.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        // A wrong key, IV or damaged input usually ends here with BadPaddingException.
        byte[] original = cipher.doFinal(encrypted1);
        String originalString = new String(original, "UTF-8");
        return originalString;

    }


}
