package com.velsanix.foundation.utils;

import android.util.Base64;

/**
 * Symmetric codec for the page: text XOR the key's bytes, as Base64. decode(encode(s, k), k) == s.
 */
public class TextCodec {

	public static String encode(String text, String key) {
		return Base64.encodeToString(xor(text.getBytes(), key.getBytes()), Base64.NO_WRAP);
	}

	public static String decode(String text, String key) {
		return new String(xor(Base64.decode(text, Base64.NO_WRAP), key.getBytes()));
	}

	private static byte[] xor(byte[] data, byte[] key) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = key.length == 0 ? data[i] : (byte) (data[i] ^ key[i % key.length]);
		}
		return out;
	}
}
