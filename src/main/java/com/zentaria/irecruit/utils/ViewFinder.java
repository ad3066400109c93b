/*
 * Caches child views per id in a SparseArray held in the parent's tag, so that tag must be unset
 * or set here, or the cast throws.
 */
package com.zentaria.irecruit.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View parent, int id) {
        Object viewStore=parent.getTag();
        SparseArray<View> holder;
        if(viewStore==null){
            holder=new SparseArray<>();
            parent.setTag(holder);
        } else
            holder=(SparseArray<View>)viewStore;
        View childView=holder.get(id);
        // An id not found is stored as null, so each later call searches again.
        if (childView == null) {
            childView = parent.findViewById(id);
            holder.put(id, childView);
        }
        return (T) childView;
    }
}
