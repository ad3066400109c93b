/*
 * Searches left to right with indexOf and adds one colour span per match; null text gives an empty
 * string.
 */
package com.zentaria.irecruit.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Colours each occurrence of a keyword in a text.
 */
public class TextHighlighter {

	public static CharSequence highlight(int color, String text, String keyword) {
		if (text == null) {
			return "";
		}
		SpannableString spannable = new SpannableString(text);
		if (TextUtils.isEmpty(keyword)) {
			return spannable;
		}
		int start = text.indexOf(keyword);
		while (start >= 0) {
			spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The search resumes after the match, so matches never overlap: aa in aaaa is coloured
			// at 0 and 2.
			start = text.indexOf(keyword, start + keyword.length());
		}
		return spannable;
	}
}
