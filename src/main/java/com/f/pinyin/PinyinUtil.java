/*
 * Converts one character to its pinyin. A character counts as Chinese if it lies in 0x4E00–0x9FA5
 * and has a nonzero table index, or if it is code point 12295; it is then looked up. Every other
 * character comes back unchanged as a one-character string.
 */
package com.f.pinyin;

public final class PinyinUtil {

	private PinyinUtil() {
	}

	/**
	 * @param c
	 *            char
	 * @return String
	 */
	public static String getPinyin(char c) {
		String rZiMu;
		if (isChinese(c)) {
			if(c == 12295){
				rZiMu = "LING";
			}else{
				rZiMu = PinyinData.PINYIN_TABLE[PinyinUtil.getCharIndex(c)];
			}
		} else {
			rZiMu = String.valueOf(c);
		}
		return rZiMu;
	}

	/**
	 * 判断输入的字符是否汉字
	 *
	 * @param c
	 *            char
	 * @return boolean
	 */
	public static boolean isChinese(char c) {
		return (c >= 0x4E00 && c <= 0x9FA5 && PinyinUtil
				.getCharIndex(c) > 0) || (12295 == c);
	}
	
	
		
	private static int getCharIndex(final char c){
		int u = c - 0x4E00;
		// Each of the three tables covers 7000 code points, so u = 7005 reads entry 5 of the
		// second table.
		if(u>=0 && u<7000) {
			return readTableValue(PinyinTable1.bits, PinyinTable1.values, u);
		} else if(7000<=u && u<14000) {
			return readTableValue(PinyinTable2.bits, PinyinTable2.values, (u-7000));
		} else {
			return readTableValue(PinyinTable3.bits, PinyinTable3.values, (u-14000));
		}		
	}
		
	private static short readTableValue(byte tableBits[], byte tableValues[], int u){
		int b = u / 8;
		int high = u % 8;
		short value = (short)(tableValues[u] & 0x00FF);
		// The index's ninth bit is packed eight flags to a byte, so u = 19 tests bits[2] with
		// BIT_MASKS[3].
		if( (tableBits[b] & PinyinData.BIT_MASKS[high]) != 0) {
			value |= 0x0100;
		}
		return value;
	}
}
