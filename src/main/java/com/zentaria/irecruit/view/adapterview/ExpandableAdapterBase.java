package com.zentaria.irecruit.view.adapterview;

import android.view.View;
import android.view.ViewGroup;

/**
 * A {@link SectionedAdapter} described in groups and children: each group is a header row followed
 * by its children, all in one flat list.
 */
public abstract class ExpandableAdapterBase extends SectionedAdapter {

	public abstract int getGroupCount();

	public abstract int getChildrenCount(int groupPosition);

	public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

	/** The group header view drawn last, or null before any header is drawn. */
	public View getSectionView() {
		return getHeaderView();
	}

	@Override
	public int getSectionCount() {
		return getGroupCount();
	}

	@Override
	public int getSectionItemCount(int section) {
		return getChildrenCount(section);
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		return getGroupView(section, convertView, parent);
	}
}
