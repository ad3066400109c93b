/*
 * Input filter for a text field that accepts only digits and one decimal point, with at most two
 * digits after the point. It blocks a leading point, digits typed after a lone "0", and values
 * above 2147483647. Returning "" or the replaced span rejects the keystroke; returning the span
 * plus the new text accepts it.
 */
package com.zentaria.irecruit.error;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {


	Pattern pattern = Pattern.compile("([0-9]|\\.)*");

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		String sourceText = source.toString(); // 即将输入的
		String destText = dest.toString(); // 已经存在的
		if (TextUtils.isEmpty(sourceText)) {
			return "";
		}
		Matcher matcher = pattern.matcher(source);

		// 已经存在小数点的情况下，只能输入数字
		if (destText.contains(".")) {
			if (!matcher.matches()) {
				return "";
			} else {
				if (".".equals(source.toString())) {
					return "";
				}
				// 验证小数位精度是否正确
				if (dend - destText.indexOf(".") > 2) {
					return dest.subSequence(dstart, dend);
				}
			}
		} else {
			if (!matcher.matches()) {
				return "";
			} else {
				if (".".equals(source.toString()) && TextUtils.isEmpty(destText)) {
					return "";
				}
				// After a lone "0", only "." is accepted, so "05" cannot be formed but "0.5" can.
				if (!".".equals(source.toString()) && "0".equals(destText)) {
					return "";
				}
			}
		}

		double destValue;
		try {
			// The value is checked on existing text with the new text appended at the end,
			// whatever the cursor position.
			destValue = Double.parseDouble(destText + sourceText);
		} catch (NumberFormatException e) {
			return dest.subSequence(dstart, dend);
		}
		return destValue > 2147483647 ? dest.subSequence(dstart, dend) : dest
				.subSequence(dstart, dend) + sourceText;

	}

}
