/*
 * Caches findViewById results per parent view in a SparseArray stored as that view's tag, so a
 * repeated lookup by the same id skips the tree search.
 */
package com.zentaria.irecruit.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * View容器缓存工具类
 */
public class ViewCache
{
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewCached(View view, int id)
    {
        // The tag must be unset or already hold this cache; any other tag object makes the cast
        // throw ClassCastException.
        SparseArray<View> cacheView = (SparseArray<View>) view.getTag();
        if (cacheView == null)
        {
            cacheView = new SparseArray<View>();
            view.setTag(cacheView);
        }
        View child = cacheView.get(id);
        if (child == null)
        {
            child = view.findViewById(id);
            cacheView.put(id, child);
        }
        return (T) child;
    }
}
