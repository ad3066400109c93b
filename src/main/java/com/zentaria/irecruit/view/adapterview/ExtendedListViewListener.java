package com.zentaria.irecruit.view.adapterview;

/**
 * Told when the user pulls an {@link ExtendedListView} down to refresh or up to load more.
 */
public interface ExtendedListViewListener {
    void onRefresh();

    void onLoadMore();
}
