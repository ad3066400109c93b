package com.zentaria.irecruit.utils;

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

/**
 * aes 加密
 */
public class AesCipher {
	static JniManager jniManager=JniManager.getInstance();
	public static byte[] iv = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	// 密钥由 native 层提供
	private static final String aesKey = jniManager.getAesKey();

	/**
	 * 加密
	 * 
	 * @param content
	 *            加密内容
	 * @return
	 * @throws InvalidKeyException
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public static String encrypt(String content) throws InvalidKeyException,
			UnsupportedEncodingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException {
		return encrypt(content, aesKey);
	}

	/**
	 * 解密
	 * 
	 * @param content
	 *            解密内容
	 * @return
	 * @throws InvalidKeyException
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public static String decrypt(String content) throws InvalidKeyException,
			UnsupportedEncodingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException {
		return decrypt(content, aesKey);
	}

	/**
	 * 加密
	 * 
	 * @param content
	 *            需要加密的内容
	 * @param aesKey
	 *            密钥
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public static String encrypt(String content, String aesKey)
			throws UnsupportedEncodingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {
		// 将要加密的内容转为 byte 数组
		byte[] byteContent = content.getBytes("UTF-8");

		IvParameterSpec zeroIv = new IvParameterSpec(iv);
		SecretKeySpec key = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");

		// Cipher 负责完成加密或解密工作
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

		// CBC模式 传入 zeroIv
		cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);

		// 最后经过 base64 编码转换一次
		return Base64.encodeToString(cipher.doFinal(byteContent), Base64.NO_WRAP);
	}

	/**
	 * 解密
	 * 
	 * @param content
	 *            待解密内容
	 * @param aesKey
	 *            密钥
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static String decrypt(String content, String aesKey)
			throws UnsupportedEncodingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {
		byte[] byteContent = Base64.decode(content, Base64.NO_WRAP);
		IvParameterSpec zeroIv = new IvParameterSpec(iv);
		SecretKeySpec key = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");

		// Cipher 负责完成加密或解密工作
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

		// CBC模式 传入 zeroIv
		cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);

		// 执行操作
		return new String(cipher.doFinal(byteContent), "UTF-8");
	}

}
