package com.zentaria.irecruit.view.adapterview;

import android.view.View;
import android.view.ViewGroup;

/**
 * A {@link SectionedAdapter} described in sections and items: each section is a header row followed
 * by its items, all in one flat list.
 */
public abstract class SectionBaseAdapter extends SectionedAdapter {

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	/** The section header view drawn last, or null before any header is drawn. */
	public View getSectionHeader() {
		return getHeaderView();
	}

	@Override
	public Object getChild(int section, int position) {
		return getItem(section, position);
	}

	@Override
	public long getChildId(int section, int position) {
		return getItemId(section, position);
	}

	@Override
	public int getSectionItemCount(int section) {
		return getCountForSection(section);
	}

	@Override
	public View getChildView(int section, int position, View convertView, ViewGroup parent) {
		return getItemView(section, position, convertView, parent);
	}
}
