package com.zentaria.irecruit.utils.ptr;

import android.content.Context;
import android.util.AttributeSet;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

/**
 * The list of the paged screens (inside a pull-to-refresh layout, see PagingRefreshHelper): a
 * FamiliarRecyclerView, declared in their layouts.
 */
public class MyRecyclerView extends FamiliarRecyclerView {

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
