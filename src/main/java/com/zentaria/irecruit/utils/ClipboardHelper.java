package com.zentaria.irecruit.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton wrapper around the system clipboard that notifies registered
 * listeners (debounced) when the primary clip changes.
 */
@SuppressLint("NewApi")
public class ClipboardHelper {

	public final static String TAG = "i";

	private static final int DELAY_MS = 100;

	private static ClipboardHelper instance = null;

	private Context context;

	private Handler handler = new Handler();

	private ClipboardManager clipboard;

	private List<ClipChangeListener> listeners = new ArrayList<ClipChangeListener>();

	private ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
		@SuppressLint("NewApi")
		@Override
		public void onPrimaryClipChanged() {
			handler.removeCallbacks(notifier);
			handler.postDelayed(notifier, DELAY_MS);
		}
	};

	private ListenerNotifier notifier = new ListenerNotifier();

	private class ListenerNotifier implements Runnable {

		@Override
		public void run() {
			for (ClipChangeListener listener : listeners) {
				listener.OnPrimaryClipChanged(clipboard);
			}
		}
	}

	/**
	 * Use {@link #init(Context)} instead of constructor
	 *
	 * @param context
	 */
	private ClipboardHelper(Context context) {
		this.context = context;
		clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.addPrimaryClipChangedListener(clipListener);
	}

	public static ClipboardHelper init(Context context) {
		if (instance == null) {
			instance = new ClipboardHelper(context);
		}
		return instance;
	}

	public static ClipboardHelper getInstance() {
		return instance;
	}

	public void addListener(ClipChangeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ClipChangeListener listener) {
		listeners.remove(listener);
	}

	public boolean hasClip() {
		return clipboard.hasPrimaryClip();
	}

	public String getPlainText() {
		if (!hasClip())
			return null;

		String text = null;
		ClipData clip = clipboard.getPrimaryClip();
		if (clip != null) {
			ClipDescription description = clip.getDescription();
			if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				text = clip.getItemAt(0).getText().toString();
			}
		}

		return text;
	}
	
	
	/**
	 * Returns the first clip item coerced to text, see {@link #getTextAt(Context, int)}.
	 */
	public String getText2(Context context) {
		return getTextAt(context, 0);
	}

	/**
	 * Returns the clip item at the given index coerced to text, or null if
	 * there is no such item.
	 */
	public String getTextAt(Context context,int index) {
		if (!hasClip())
			return null;
		String text = null;
		ClipData clip = clipboard.getPrimaryClip();
		if (clip == null) {
			return null;
		}
		if(clip.getItemCount()>index)
			text = clip.getItemAt(index).coerceToText(context).toString();
		else
			return null;
		return text;
	}

	public void setPlainText(String label, String text) {
		ClipData clip = ClipData.newPlainText(label, text);
		clipboard.setPrimaryClip(clip);
	}

	public void setHtmlText(String label, String text, String htmlText) {
		ClipData clip = ClipData.newHtmlText(label, text, htmlText);
		clipboard.setPrimaryClip(clip);
	}
	

	public void setIntent(String label, Intent intent) {
		ClipData clip = ClipData.newIntent(label, intent);
		clipboard.setPrimaryClip(clip);
	}

	/**
	 * Returns the first clip item coerced to text.
	 */
	public CharSequence getCoercedText() {
		if (!hasClip())
			return null;

		return clipboard.getPrimaryClip().getItemAt(0)
				.coerceToText(context);
	}

	/**
	 * Returns the first clip item coerced to styled text.
	 */
	public CharSequence getStyledText() {
		if (!hasClip())
			return null;
		return clipboard.getPrimaryClip().getItemAt(0)
				.coerceToStyledText(context);
	}

	/**
	 * Returns the first clip item coerced to HTML text.
	 */
	public CharSequence getHtmlText() {
		if (!hasClip())
			return null;
		return clipboard.getPrimaryClip().getItemAt(0).coerceToHtmlText(context);
	}

	/**
	 * Returns the first MIME type of the primary clip, or null if there is no clip.
	 */
	public String getMimeType2() {
		if (!hasClip())
			return null;
		return clipboard.getPrimaryClipDescription().getMimeType(0);
	}

	public String getMimeType4(ClipData clipData) {
		return clipData.getDescription().getMimeType(0);
	}

	public String getMimeType3(ClipDescription data) {
		return data.getMimeType(0);
	}

	/**
	 * Clear any contents in the clipboard
	 */
	public void clear() {
		clipboard.setPrimaryClip(null);
	}

	public interface ClipChangeListener {
		void OnPrimaryClipChanged(ClipboardManager clipboard);
	}
}
