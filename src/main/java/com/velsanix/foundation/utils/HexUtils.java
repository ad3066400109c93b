package com.velsanix.foundation.utils;

public class HexUtils {

	/** Two upper-case hex digits per byte. */
	public static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
