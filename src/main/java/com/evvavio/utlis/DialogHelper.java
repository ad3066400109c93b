package com.evvavio.utlis;

import android.widget.Toast;

import com.velsanix.app.ContextHolder;

/**
 * Shows short notices (such as a moving marker's title) over the current screen.
 */
public class DialogHelper {
	private static DialogHelper instance = null;

	public static DialogHelper getInstance() {
		if (instance == null) {
			instance = new DialogHelper();
		}
		return instance;
	}

	public void show(String text) {
		if (text == null || text.length() == 0 || ContextHolder.getContext() == null) return;
		Toast.makeText(ContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
