/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * Base64 and plaintext as UTF-8. The shortcut methods use the key fetched from JniManager when the
 * class loads, the WithKey variants take a caller's key, and the Json variants first pull a string
 * field out of a JSON wrapper before decrypting. Every method reads the shared iv field at call
 * time. On a crypto or encoding failure most methods print the stack trace and return their input
 * unchanged.
 */
package com.zentaria.lib.ichat.util;

import android.util.Base64;
import android.util.Log;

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

import org.json.JSONException;
import org.json.JSONObject;

public class AesUtil {

    static JniManager jniManager = JniManager.getInstance();

    /**
     * Fetched once during class initialisation; its UTF-8 bytes become the AES key, so it must be
     * 16, 24 or 32 bytes long for Cipher.init to accept it.
     */
    private static final String aesKey = jniManager.getAesKey();
    /**
     * Public and mutable: whatever array it holds when a method runs becomes the CBC IV for that
     * call, and Cipher.init accepts only a 16-byte IV for AES.
     */
    public static byte[] iv = {};

    /**
     * 使用默认密钥
     */
    public static String encrypt(String input) {
        return encryptWithKey(input, aesKey);
    }

    public static String decrypt(String input) {
        return decryptWithKey(input, aesKey);
    }

    public static String decryptJson(String input) {
        try {
            // If the input is not JSON or lacks the field, the JSONException is swallowed and the
            // original input is decrypted as it stands.
            JSONObject jsonObject = new JSONObject(input);
            input = jsonObject.getString("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return decryptWithKey(input, aesKey);
    }
    public static String decryptRaw(String encryptedCode) {
        return decryptWithKey(encryptedCode, aesKey);
    }
    public static String decryptJsonLogged(String encryptedData) {
        // Writes the whole ciphertext to the debug log before any parsing.
        Log.d("43545", "1111:" + encryptedData);
        try {
            JSONObject jsonObject = new JSONObject(encryptedData);
            encryptedData = jsonObject.getString("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the other JSON variants this goes through decryptWithKeySafe, which decodes
        // Base64 with DEFAULT flags and lets a malformed-Base64 IllegalArgumentException reach the
        // caller.
        return decryptWithKeySafe(encryptedData, aesKey);
    }

    public static String decryptJsonWithKey(String input, String key) {
        try {
            JSONObject jsonObject = new JSONObject(input);
            input = jsonObject.getString("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return decryptWithKey(input, key);
    }

    public static String encryptWithKey(String input, String key) {
        try {
            byte[] plainTextBytes = input.getBytes("UTF-8");

            // AES/CBC/PKCS5Padding
            IvParameterSpec iv = new IvParameterSpec(AesUtil.iv);
            SecretKeySpec ks = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, ks, iv);
            // NO_WRAP keeps the Base64 on one line, matching the NO_WRAP decode in decryptWithKey.
            input = Base64.encodeToString(cipher.doFinal(plainTextBytes), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException
                | BadPaddingException e) {
            e.printStackTrace();
        }
        // After a caught failure input was never reassigned, so the plaintext itself is returned.
        return input;
    }

    public static String decryptWithKey(String input, String key) {
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which is why that
            // type is in the catch list here.
            byte[] decodeTextBytes = Base64.decode(input, Base64.NO_WRAP);

            // AES/CBC/PKCS5Padding
            IvParameterSpec iv = new IvParameterSpec(AesUtil.iv);
            SecretKeySpec ks = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, ks, iv);
            input = new String(cipher.doFinal(decodeTextBytes), "UTF-8");
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException
                | BadPaddingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Returns the decrypted text, or the untouched ciphertext when decoding, padding or key
        // checks fail.
        return input;
    }
    public static String decryptWithKeySafe(String input, String key) {
        try {
            // DEFAULT accepts Base64 containing line breaks; a malformed string throws
            // IllegalArgumentException, which no catch below handles.
            byte[] decodeTextBytes = Base64.decode(input, Base64.DEFAULT);
            IvParameterSpec iv = new IvParameterSpec(AesUtil.iv);
            SecretKeySpec ks = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, ks, iv);
            byte[] decryptedBytes = cipher.doFinal(decodeTextBytes);
            // 假设原数据是UTF-8编码的字符串
            String decryptedStr = new String(decryptedBytes, "UTF-8");
            return decryptedStr;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return input;
    }
    /**
     * 默认加密
     */
    public static String encryptDefault(String input) {
        // The output is still single-line Base64, because encryptWithKey always encodes with
        // NO_WRAP.
        return encryptSafe(input, Base64.DEFAULT);
    }
    public static String encryptSafe(String input, int base64Flag) {
        // A null input is encrypted as the empty string rather than throwing from getBytes.
        if (input == null) {
            input = "";
        }
        try {
            return encryptInternal(input, base64Flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Catches every Exception, so a runtime failure also yields the input, possibly the
        // substituted empty string.
        return input;
    }

    /**
     * 使用默认密钥加密，base64Flag 未使用。
     */
    public static String encryptInternal(String input, int base64Flag) throws InvalidKeyException, UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return encryptWithKey(input,aesKey);
    }
}
