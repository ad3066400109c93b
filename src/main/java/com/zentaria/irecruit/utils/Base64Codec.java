package com.zentaria.irecruit.utils;

import org.apache.common.codec.binary.Base64;

/**
 * Base64 text of raw bytes, in one line.
 */
public class Base64Codec {

	public static class Encoder {
		public String encode(byte[] bytes) {
			return new String(Base64.encodeBase64(bytes));
		}
	}
}
