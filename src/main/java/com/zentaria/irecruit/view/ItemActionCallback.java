/*
 * Interface adapters use to report a list item click by view and position, with three int
 * constants.
 */
package com.zentaria.irecruit.view;

import android.view.View;

/**
 * 列表回调(Adapter)
 */
public interface ItemActionCallback {
	public static final int TYPE_FIRST = 0;
	public static final int TYPE_SECOND = 1;
	public static final int TYPE_THIRD = 2;
	
    // 列表点击监听
    void onItemClick(View view, int position);

}
