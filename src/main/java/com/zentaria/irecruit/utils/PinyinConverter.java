/*
 * Turns a string into uppercase Hanyu Pinyin without tone marks using pinyin4j. It drops all
 * whitespace and joins the syllables with no separator.
 */
package com.zentaria.irecruit.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinConverter {

    public static String toPinyin(String word) {
        HanyuPinyinOutputFormat defaultOutputFormat = new HanyuPinyinOutputFormat();
        defaultOutputFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
        defaultOutputFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        char[] chars = word.toCharArray();
        String wordPinyins = "";
        String[] wordPinyinArray = null;
        for (int i = 0; i < chars.length; i++) {
            if (Character.isWhitespace(chars[i])) {
                continue;
            }
            // ASCII characters are copied unchanged, so letters keep their case, and other
            // characters go to pinyin4j. A character with no reading (null array) or a format
            // error is also copied as is. For a character with several readings only the first is
            // used, so "张 三a" gives "ZHANGSANa".
            if (chars[i] > 127) {
                try {
                    wordPinyinArray = PinyinHelper.toHanyuPinyinStringArray(chars[i], defaultOutputFormat);
                    if (wordPinyinArray != null) {
                        wordPinyins += wordPinyinArray[0];
                    } else {
                        wordPinyins += chars[i];
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                    wordPinyins += chars[i];
                }
            } else {
                wordPinyins += chars[i];
            }
        }
        return wordPinyins;
    }

}
