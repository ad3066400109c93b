/*
 * Caches findViewById results for each parent view in a SparseArray stored in that view's tag, so
 * repeated lookups of the same id skip the search.
 */
package com.zentaria.irecruit.view;

import android.util.SparseArray;
import android.view.View;

public class ViewCache {

    /**
     * 缓存视图
     */
    public static <T extends View> T findCachedView(View view, int id) {
        // The tag must be empty or already hold this cache; any other object fails the cast.
        SparseArray<View> cachedView = (SparseArray<View>) view.getTag();
        if (cachedView == null) {
            cachedView = new SparseArray<>();
            view.setTag(cachedView);
        }
        View targetView = cachedView.get(id);
        if (targetView == null) {
            targetView = view.findViewById(id);
            cachedView.put(id, targetView);
        }
        return (T) targetView;
    }

}
