/*
 * Holds a list and a view type for an item binder: bindItem fetches the element at a position and
 * hands it, with the holder, to the subclass's bindView, so every position must index the current
 * list.
 */
package com.zentaria.irecruit.adapter;

import java.util.List;

public abstract class BaseItemBinder<T> {
	private int viewType;
	private List<T> data;

	public BaseItemBinder(List<T> data) {
		this.data = data;
	}

	public BaseItemBinder(int viewType, List<T> data) {
		this.viewType = viewType;
		this.data = data;
	}

	public void bindItem(int position, ViewHolder holder) {
		bindView(position,data.get(position), holder);
	}

	public abstract void bindView(int position,T item, ViewHolder holder);

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

}
