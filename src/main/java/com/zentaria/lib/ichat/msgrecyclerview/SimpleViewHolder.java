/*
 * Plain ViewHolder wrapping a given view, used for items, headers and footers alike.
 */
package com.zentaria.lib.ichat.msgrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleViewHolder extends RecyclerView.ViewHolder {
	
	public SimpleViewHolder(View itemView) {
		super(itemView);
	}
}
