/*
 * Hides or shows the soft keyboard for a given view, doing nothing when the context, the view or
 * the input manager is null.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 控制软键盘的隐藏、出现
 * @purpose controll keyboard to hide or display.
 *
 */
public class KeyboardUtils2 {
	public static void hideKeyboard(Context context, View view) {
		if (context==null || view==null){
			return;
		}
		
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		// The view's window token is used, so a view that is not attached has no token and nothing
		// is hidden.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showKeyboard(Context context, View view) {
		if (context==null || view==null){
			return;
		}
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.findFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		// toggleSoftInput flips the current state, so a keyboard that is already visible gets
		// hidden. SHOW_FORCED keeps a shown keyboard up until it is explicitly hidden.
		imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}
}
