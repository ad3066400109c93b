/*
 * Flattens sections, each a header row followed by its item rows, into the single flat position
 * index a list widget expects. Subclasses supply section and item counts, child data and views,
 * and the final adapter methods turn each flat position into a section index and a position within
 * that section by scanning the sections in order. Counts and position lookups are memoized in
 * fields, and both notify methods clear all of them, so subclasses must call one after their data
 * changes or the old layout stays in use.
 */
package com.zentaria.irecruit.view.adapterview;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedAdapter extends BaseAdapter {

	/**
	 * Position caches are keyed by flat position and the item count cache by section index;
	 * entries are filled lazily and dropped only by the notify methods.
	 */
	@SuppressLint("UseSparseArrays")
	final private SparseArray<Integer>
		sectionIndexCache = new SparseArray<Integer>(),
		positionInSectionCache = new SparseArray<Integer>(),
		sectionItemCountCache = new SparseArray<Integer>();
	/**
	 * -1 marks a value not yet computed, because 0 is a valid cached count for an empty adapter.
	 */
	private int cachedCount = -1,
		cachedSectionCount = -1;

	/**
	 * Holds the header view most recently built by getView, overwritten each time a header row is
	 * built.
	 */
	private View headerView;

	public abstract Object getChild(int section, int position);

	public abstract long getChildId(int section, int position);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public void notifyDataSetChanged() {
		// Caches are cleared before the super call so the list's re-query sees the new data.
		this.sectionIndexCache.clear();
		this.positionInSectionCache.clear();
		this.sectionItemCountCache.clear();
		this.cachedCount = -1;
		this.cachedSectionCount = -1;
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		this.sectionIndexCache.clear();
		this.positionInSectionCache.clear();
		this.sectionItemCountCache.clear();
		this.cachedCount = -1;
		this.cachedSectionCount = -1;
		super.notifyDataSetInvalidated();
	}

	@Override
	public final int getCount() {
		if (this.cachedCount >= 0) {
			return this.cachedCount;
		} else {
			int n = 0;
			for (int i = 0, l = this.getCachedSectionCount(); i < l; ++i) {
				// Each section adds its items plus one header row: item counts 2 and 0 give 3 + 1
				// = 4.
				n += this.getCachedSectionItemCount(i) + 1;
			}
			this.cachedCount = n;
			return n;
		}
	}

	@Override
	public final Object getItem(int position) {
		// On a header row getPositionInSection yields -1, so getChild receives -1 there.
		return this.getChild(this.getSectionIndex(position), this.getPositionInSection(position));
	}

	@Override
	public final long getItemId(int position) {
		return this.getChildId(this.getSectionIndex(position), this.getPositionInSection(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (this.isHeaderPosition(position)) {
			this.headerView = this.getSectionHeaderView(this.getSectionIndex(position), convertView, parent);
			return this.headerView;
		} else {
			return this.getChildView(this.getSectionIndex(position), this.getPositionInSection(position), convertView, parent);
		}
	}

	@Override
	public final int getItemViewType(int position) {
		// Header types are numbered after the child types: with the default counts, children use 0
		// and headers use 1 + 0 = 1, within getViewTypeCount's 2.
		return this.isHeaderPosition(position) ?
				this.getChildViewTypeCount() + this.getHeaderViewType(this.getSectionIndex(position))
			: this.getChildViewType(this.getSectionIndex(position), this.getPositionInSection(position));
	}

	@Override
	public final int getViewTypeCount() {
		return this.getHeaderViewTypeCount() + this.getChildViewTypeCount();
	}

	public View getHeaderView() {
		return this.headerView;
	}

	public final int getSectionIndex(int position) {
		Integer result = this.sectionIndexCache.get(position);
		if (result == null) {
			int index = 0;
			// n is the first flat row of section i and m the first row of the next; with item
			// counts 2 and 3, section 0 spans 0 to 2 and section 1 spans 3 to 6.
			for (int i = 0, l = this.getCachedSectionCount(), n = 0, m; i < l; ++i, n = m) {
				m = n + this.getCachedSectionItemCount(i) + 1;
				if (position >= n && position < m) {
					index = i;
					this.sectionIndexCache.put(position, i);
					break;
				}
			}
			// A position past the last section is not cached and falls back to section 0.
			return index;
		} else {
			return result;
		}
	}

	public int getPositionInSection(int position) {
		Integer result = this.positionInSectionCache.get(position);
		if (result == null) {
			int index = 0;
			for (int i = 0, l = this.getCachedSectionCount(), n = 0, m; i < l; ++i, n = m) {
				m = n + this.getCachedSectionItemCount(i) + 1;
				if (position >= n && position < m) {
					// -1 for the section header row
					index = position - n - 1;
					// With n = 3, position 4 maps to 0 and the header at 3 maps to -1.
					this.positionInSectionCache.put(position, index);
					break;
				}
			}
			return index;
		} else {
			return result;
		}
	}

	public final boolean isHeaderPosition(int position) {
		boolean result = false;
		// Uncached walk over header rows; it stops once n passes the position, since later headers
		// lie further on.
		for (int i = 0, l = this.getCachedSectionCount(), n = 0; i < l; ++i) {
			if (position == n) {
				result = true;
				break;
			}
			if (position < n) {
				break;
			}
			n += this.getCachedSectionItemCount(i) + 1;
		}
		return result;
	}

	public abstract int getSectionCount();

	public abstract int getSectionItemCount(int section);

	public int getChildViewType(int section, int position) {
		return 0;
	}

	public int getHeaderViewTypeCount() {
		return 1;
	}

	public int getHeaderViewType(int section) {
		return 0;
	}

	public int getChildViewTypeCount() {
		return 1;
	}

	public abstract View getChildView(int section, int position, View convertView, ViewGroup parent);

	/**
	 * Each section's count is asked of the subclass once until the next notify.
	 */
	private int getCachedSectionItemCount(int section) {
		Integer result = this.sectionItemCountCache.get(section);
		if (result != null) {
			return result;
		} else {
			int n = this.getSectionItemCount(section);
			this.sectionItemCountCache.put(section, n);
			return n;
		}
	}

	private int getCachedSectionCount() {
		if (this.cachedSectionCount >= 0) {
			return this.cachedSectionCount;
		} else {
			this.cachedSectionCount = this.getSectionCount();
			return this.cachedSectionCount;
		}
	}

}
