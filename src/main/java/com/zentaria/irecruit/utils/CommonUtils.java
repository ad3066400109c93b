/*
 * Static helpers for hex encoding and decoding, MD5 digests, mapping 1–26 to letters, network and
 * permission checks, and a one-second click debounce. The hex and MD5 methods depend only on their
 * arguments. isNetworkConnected and hasPermissions query Android system services through a Context
 * the caller supplies. The only shared state is lastClickTime, which isRepeatClick both reads and
 * writes, so every caller shares one debounce window.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import android.support.v4.content.ContextCompat;

import java.security.MessageDigest;
import java.util.Locale;

public class CommonUtils
{
	/**
	 * Epoch milliseconds of the last click that isRepeatClick accepted. It starts at 0, so the
	 * first call is never a repeat.
	 */
	private static long lastClickTime;
	
	public static char toHexChar(int i)
	{
		// Keeps only the low four bits, so negative or large ints still map to one of '0'–'9' or
		// 'a'–'f'. For example, 0x1B masks to 11 and gives 'b'.
		i = i & 0x0f;
		return (char) ((i >= 10) ? ('a' + (i - 10)) : '0' + i);
	}

	public static String bytesToHex(byte[] bs)
	{
		StringBuffer sb = new StringBuffer(bs.length * 2);
		for (int i = 0; i < bs.length; i++)
		{
			// The shift sign-extends negative bytes, but toHexChar masks to four bits. Byte 0xF3
			// therefore yields 'f' and then '3'.
			sb.append(toHexChar(bs[i] >> 4));
			sb.append(toHexChar(bs[i]));
		}
		return sb.toString();
	}

	public static String bytesToHexRange(byte[] bs, int offset, int byteSize)
	{
		StringBuffer sb = new StringBuffer(byteSize * 2);
		// Reads bs[offset] through bs[offset + byteSize - 1]. A range that runs past the array end
		// throws ArrayIndexOutOfBoundsException.
		for (int i = offset; i < offset + byteSize; i++)
		{
			sb.append(toHexChar(bs[i] >> 4));
			sb.append(toHexChar(bs[i]));
		}
		return sb.toString();
	}

	public static String numberToLetter(String number)
	{
		String result = "";
		// Each branch parses the trimmed string again. Values outside 1–26 return the empty
		// string, null input throws from trim, and non-numeric input throws NumberFormatException.
		// For example, " 3 " trims to 3 and gives "C".
		if (Long.parseLong(number.trim()) == 1)
		{
			result = "A";
		}
		else if (Long.parseLong(number.trim()) == 2)
		{
			result = "B";
		}
		else if (Long.parseLong(number.trim()) == 3)
		{
			result = "C";
		}
		else if (Long.parseLong(number.trim()) == 4)
		{
			result = "D";
		}
		else if (Long.parseLong(number.trim()) == 5)
		{
			result = "E";
		}
		else if (Long.parseLong(number.trim()) == 6)
		{
			result = "F";
		}
		else if (Long.parseLong(number.trim()) == 7)
		{
			result = "G";
		}
		else if (Long.parseLong(number.trim()) == 8)
		{
			result = "H";
		}
		else if (Long.parseLong(number.trim()) == 9)
		{
			result = "I";
		}
		else if (Long.parseLong(number.trim()) == 10)
		{
			result = "J";
		}

		else if (Long.parseLong(number.trim()) == 11)
		{
			result = "K";
		}
		else if (Long.parseLong(number.trim()) == 12)
		{
			result = "L";
		}
		else if (Long.parseLong(number.trim()) == 13)
		{
			result = "M";
		}
		else if (Long.parseLong(number.trim()) == 14)
		{
			result = "N";
		}
		else if (Long.parseLong(number.trim()) == 15)
		{
			result = "O";
		}
		else if (Long.parseLong(number.trim()) == 16)
		{
			result = "P";
		}
		else if (Long.parseLong(number.trim()) == 17)
		{
			result = "Q";
		}
		else if (Long.parseLong(number.trim()) == 18)
		{
			result = "R";
		}
		else if (Long.parseLong(number.trim()) == 19)
		{
			result = "S";
		}
		else if (Long.parseLong(number.trim()) == 20)
		{
			result = "T";
		}

		else if (Long.parseLong(number.trim()) == 21)
		{
			result = "U";
		}
		else if (Long.parseLong(number.trim()) == 22)
		{
			result = "V";
		}
		else if (Long.parseLong(number.trim()) == 23)
		{
			result = "W";
		}
		else if (Long.parseLong(number.trim()) == 24)
		{
			result = "X";
		}
		else if (Long.parseLong(number.trim()) == 25)
		{
			result = "Y";
		}

		else if (Long.parseLong(number.trim()) == 26)
		{
			result = "Z";
		}
		
		return result;
	}

	public static byte[] md5Bytes(String source) throws Exception
	{
		// Returns the raw 16-byte digest of the UTF-8 bytes. A failure in getInstance or getBytes
		// surfaces as the declared Exception.
		MessageDigest messagedigest = MessageDigest.getInstance("MD5");
		messagedigest.update(source.getBytes("UTF-8"));
		return messagedigest.digest();
	}

	// MD5加密
	public static String md5Hex(String src) throws Exception
	{
		MessageDigest messagedigest = MessageDigest.getInstance("MD5");
		messagedigest.update(src.getBytes("UTF-8"));
		byte[] b = messagedigest.digest();
		StringBuffer buf = new StringBuffer();

		for (int offset = 0; offset < b.length; offset++)
		{
			// Masking with 0xF0 before the shift avoids sign extension. forDigit gives lowercase
			// digits, which the return then uppercases, so a byte 0xA3 becomes "A3".
			buf.append(Character.forDigit((b[offset] & 0xF0) >> 4, 16));
			buf.append(Character.forDigit(b[offset] & 0x0F, 16));
		}
		return buf.toString().toUpperCase(Locale.US);
	}

	// 将字节转换为16进制字符串
	public static String encodeHex(byte[] data) throws Exception
	{
		StringBuffer buf = new StringBuffer();

		for (int offset = 0; offset < data.length; offset++)
		{
			// Uses the same nibble split as md5Hex but keeps lowercase, so the output matches
			// bytesToHex for the same bytes.
			buf.append(Character.forDigit((data[offset] & 0xF0) >> 4, 16));
			buf.append(Character.forDigit(data[offset] & 0x0F, 16));
		}

		return buf.toString();
	}

	// 16进制字符串转换为字节数组
	public static byte[] hexToBytes(String src)
	{
		int len = src.length();
		byte[] data = new byte[len / 2];

		// Two characters make one byte, high nibble first, so "7f" gives 0x7F. An even number of
		// characters is expected; with an odd length the final charAt(i + 1) throws
		// StringIndexOutOfBoundsException.
		for (int i = 0; i < len; i += 2)
		{
			data[i / 2] = (byte) ((Character.digit(src.charAt(i), 16) << 4) + Character
					.digit(src.charAt(i + 1), 16));
		}
		return data;
	}

	public static boolean isNetworkConnected(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which is why netInfo is
		// checked before isConnected.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return (netInfo != null && netInfo.isConnected());
	}

	// 字符串为null或空字符串时返回空字符串
	public static String emptyIfNull(String s)
	{
		return TextUtils.isEmpty(s) ? "" : s;
	}

	public static boolean hasPermissions(Context context, String[] permissions)
	{
		// Returns false at the first permission that is not granted. An empty array returns true.
		for (String permission : permissions)
		{
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
			{
				return false;
			}
		}
		return true;
	}

	public static boolean isRepeatClick()
	{
		long currentTime = System.currentTimeMillis();
		// Only accepted clicks move lastClickTime. With an accepted click at 0 ms, taps at 600 ms
		// and 1100 ms return true and then false, because both are measured from 0.
		if (currentTime - lastClickTime < 1000)
		{
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}
}
