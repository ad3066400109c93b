/*
 * Encodes a string's UTF-8 bytes as Base64 text with Base64Codec, returning null if the bytes
 * cannot be produced.
 */
package com.zentaria.irecruit.utils;

import java.io.UnsupportedEncodingException;

public class Utf8Encoder {
	
	public static String encode(final String string){
		String encoded = null;
		byte[] bytes = null;
		try {
			bytes = string.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(bytes != null){
			encoded = new Base64Codec.Encoder().encode(bytes);
		}
		return encoded;
	}
	
}
