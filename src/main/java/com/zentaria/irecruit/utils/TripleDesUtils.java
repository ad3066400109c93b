/*
 * Encrypts and decrypts byte arrays with the DESede cipher under one key string, which getKeyBytes
 * turns into a 24-byte key. encryptToHex chains UTF-8 encoding, encrypt and a two-digit-per-byte
 * hex output; toUnicodeHex is an unrelated per-character hex helper.
 */
package com.zentaria.irecruit.utils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 功能:3DES加密工具类
 */
public class TripleDesUtils {

    private static final String algorithm ="DESede";//定义加密算法
    /**
     * This is an instance field, so the static encryptToHex has to create an object to reach
     * encrypt.
     */
    private final String key = "YOUR_3DES_KEY_PLACEHOLDER";//密钥关键字

    /**
     * Any failure (missing algorithm, bad key or bad input) is printed and yields null instead of
     * throwing, so callers must check for null.
     */
    public byte[] encrypt(byte[] str) {
        byte[] encryptText = null;
        try {
            Cipher cipher = Cipher.getInstance(algorithm);//生成密码器
            cipher.init(Cipher.ENCRYPT_MODE,new SecretKeySpec(getKeyBytes(key),"DESede"));//用密钥初始化密码器
            encryptText = cipher.doFinal(str);//加密字节到加密字节
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptText;
    }

    /**
     * Same key handling as encrypt; a wrong key or input that is not valid ciphertext comes back
     * as null.
     */
    public byte[] decrypt(byte[] str) {
        byte[] decryptDate = null;
        try {
            Cipher cipher = Cipher.getInstance(algorithm);//生成密码器
            cipher.init(Cipher.DECRYPT_MODE,new SecretKeySpec(getKeyBytes(key),"DESede"));//用密钥初始化密码器
            decryptDate = cipher.doFinal(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptDate;
    }

    /**
     * Returns "" when encryption fails, because encrypt yields null and the loop is skipped.
     */
    public static String encryptToHex(String str) {
        TripleDesUtils des = new TripleDesUtils();
        String encrypt = "";
        try {
            byte[] res = des.encrypt(str.toString().getBytes("utf-8"));
            if(res!=null) {
                for(int i=0;i<res.length;i++) {
                    // A negative byte widens to an int, so for example -128 gives "ffffff80" and
                    // only the last two characters, "80", are kept.
                    String pingse = Integer.toHexString(res[i]); //转换为十六进制的字符串
                    if (pingse.length() > 1) {
                        encrypt += pingse.substring(pingse.length() - 2);
                    } else {
                        // A byte below 16 gives one digit, for example 5 gives "5", so a "0" is
                        // added to make "05".
                        encrypt = encrypt + "0" + pingse;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypt;
    }

    // 将每个字符的编码值转换为十六进制并拼接
    public static String toUnicodeHex(String s) {
        String hex ="";
        for(int i = 0; i<s.length();i++){
            char ch =  s.charAt(i);
            // There is no padding or separator: 'A' adds "41", while a newline adds only "a".
            String hexStr = Integer.toHexString(ch);
            hex+=hexStr;
        }
        return hex;
    }


    /**
     * Copies the UTF-8 bytes of key into 24 bytes: a shorter key leaves zero bytes at the end, and
     * a key of 24 bytes or more is cut to its first 24.
     */
    public static byte[] getKeyBytes(String key) throws UnsupportedEncodingException {
        byte[] keyBytes = new byte[24];  //创建一个空的24位字节数组（24字节，8*3 = 24位)
        byte[] temp = key.getBytes("UTF-8"); //将字符串转成字节数组
        if(keyBytes.length > temp.length) {     //如果temp不够24位，则拷贝temp数组，其余空位字符串0
            System.arraycopy(temp, 0, keyBytes, 0, temp.length);
        }
        else
            System.arraycopy(temp, 0, keyBytes, 0, keyBytes.length );
        return keyBytes;
    }
}
