/*
 * A ScrollView that, on each scroll change, passes only the new horizontal and vertical offsets to
 * one optional listener and drops the old offsets.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView03 extends ScrollView {
	private OnScrollChangedListener onScrollChangedListen = null;
	public MyScrollView03(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView03(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView03(Context context) {
		super(context);
	}
	
	public interface OnScrollChangedListener {
		public void onScrolled(int l, int t);
	}
	
	public void setOnScrollChangedListner(OnScrollChangedListener onScrollChangedListen) {
		this.onScrollChangedListen = onScrollChangedListen;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener registered, ScrollView handles the scroll alone; a later call to the
		// setter replaces the earlier listener.
		if (onScrollChangedListen != null) {
			onScrollChangedListen.onScrolled(l, t);
		}
	}
}
