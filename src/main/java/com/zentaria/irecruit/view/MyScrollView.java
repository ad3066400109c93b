/*
 * A ScrollView that reports every scroll position change, with both the new and the old offsets,
 * to one optional listener.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	public interface ScrollViewListener {

		void onScrollChanged(ScrollView scrollView, int x, int y, int oldx,
				int oldy);

	}

	private ScrollViewListener scrollViewListener = null;

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context) {
		super(context);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// Passing null to setScrollViewListener stops the callbacks. super runs first, so the
		// view's own scroll handling is finished before the listener is told about it.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
