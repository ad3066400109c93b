/*
 * Static helpers that share no state: hex formatting of bytes, MD5 digests of UTF-8 text as raw
 * bytes or uppercase hex, a connectivity check, mapping 1 to 26 to letters, empty-string
 * normalising and a runtime permission check. Only bytesToHex calls another member, toHexChar,
 * once per nibble.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Locale;

public class CryptoUtils {

	/**
	 * Only the low four bits of i count, so callers may pass sign-extended values; 10 to 15 become
	 * lowercase 'a' to 'f'.
	 */
	public static char toHexChar(int i) {
		if ((i & 0x0F) >= 10)
			return ((char) ('a' + ((i & 0x0F) - 10)));
		else
			return ((char) ('0' + ((i & 0x0F))));
	}

	/**
	 * 二進位制字節爲文本顯示
	 * 
	 * @param data
	 *            數據。
	 * @param offet
	 *            起始位置。
	 * @param length
	 *            長度
	 * @return String 16數據
	 */
	public static String bytesToHex(byte[] data, int offet, int length) {
		// Each byte yields two characters, hence length * 2.
		StringBuffer ret = new StringBuffer(length * 2);
		for (int i = offet; i < offet + length; i++) {
			// A negative byte sign-extends here, but toHexChar keeps only the low nibble: 0xA5
			// shifts to -6, whose low four bits are 10, giving "a" then "5". Indexes offet to
			// offet + length - 1 must lie inside data.
			ret.append(toHexChar(data[i] >> 4));
			ret.append(toHexChar(data[i] & 0x0F));
		}
		return ret.toString();
	}

	/*
	 * MD5 算法实现
	 */
	public static byte[] md5Bytes(String message) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(message.getBytes("UTF-8"));
		return md5.digest();
	}

	/*
	 * MD5 算法实现
	 */
	public static String md5Hex(String message) throws Exception {
		MessageDigest messageDigest;
		messageDigest = MessageDigest.getInstance("MD5");
		messageDigest.update(message.getBytes("UTF-8"));
		byte[] digest = messageDigest.digest();

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			// Both nibbles are masked before Character.forDigit, so every byte gives two digits;
			// the 32 characters are uppercased at the end, unlike bytesToHex.
			sb.append(Character.forDigit((digest[i] & 0xF0) >> 4, 16));
			sb.append(Character.forDigit((digest[i] & 0xF), 16));
		}
		return sb.toString().toUpperCase(Locale.US);
	}

	/**
	 * 判断网络连接是否正常
	 * 
	 * @param context
	 *            context
	 * @return boolean
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so null is checked first.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public static String numberToLetter(String option) {
		String numberToLetter ="";
		// Non-numeric text throws NumberFormatException.
		long number = Long.parseLong(option.trim());

		// Numbers 1 to 26 map to "A" to "Z", e.g. "3" gives "C"; any other value, such as 0 or 27,
		// returns "".
		if (number == 1) {
			numberToLetter = "A";
		}
		if (number == 2) {
			numberToLetter = "B";
		}
		if (number == 3) {
			numberToLetter = "C";
		}
		if (number == 4) {
			numberToLetter = "D";
		}
		if (number == 5) {
			numberToLetter = "E";
		}
		if (number == 6) {
			numberToLetter = "F";
		}
		if (number == 7) {
			numberToLetter = "G";
		}
		if (number == 8) {
			numberToLetter = "H";
		}
		if (number == 9) {
			numberToLetter = "I";
		}
		if (number == 10) {
			numberToLetter = "J";
		}
		if (number == 11) {
			numberToLetter = "K";
		}
		if (number == 12) {
			numberToLetter = "L";
		}
		if (number == 13) {
			numberToLetter = "M";
		}
		if (number == 14) {
			numberToLetter = "N";
		}
		if (number == 15) {
			numberToLetter = "O";
		}
		if (number == 16) {
			numberToLetter = "P";
		}
		if (number == 17) {
			numberToLetter = "Q";
		}
		if (number == 18) {
			numberToLetter = "R";
		}
		if (number == 19) {
			numberToLetter = "S";
		}
		if (number == 20) {
			numberToLetter = "T";
		}
		if (number == 21) {
			numberToLetter = "U";
		}
		if (number == 22) {
			numberToLetter = "V";
		}
		if (number == 23) {
			numberToLetter = "W";
		}
		if (number == 24) {
			numberToLetter = "X";
		}
		if (number == 25) {
			numberToLetter = "Y";
		}
		if (number == 26) {
			numberToLetter = "Z";
		}
		return numberToLetter;
	}

	public static String nullToEmpty(String string){
		return TextUtils.isEmpty(string) ? "" : string;
	}

	public static boolean hasPermissions(Context context, String[] permissions) {
		// Returns false at the first permission not granted; an empty array gives true.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

}
