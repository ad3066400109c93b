/*
 * Pairs a layout id with an item list; bindItem looks up the item at a position and passes it to
 * the subclass's convert with a ViewHolder.
 */
package com.zentaria.irecruit.adapter;

import java.util.List;

/**
 * item布局
 * 
 */
public abstract class ItemTemplate<T> {
	private int layoutId;
	private List<T> items;

	public ItemTemplate(int layoutId, List<T> items) {
		this.layoutId = layoutId;
		this.items = items;
	}

	public void bindItem(int position, ViewHolder holder) {
		// Position must be a valid index into items, or List.get throws.
		T item = items.get(position);
		convert(position, item, holder);
	}

	public abstract void convert(int position, T item, ViewHolder holder);

	public int getLayoutId() {
		return layoutId;
	}

	public List<T> getItems() {
		return items;
	}

}
