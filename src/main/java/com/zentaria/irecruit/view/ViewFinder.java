package com.zentaria.irecruit.view;

import android.util.SparseArray;
import android.view.View;

/**
 * item优化要点
 * 1，我们可以把findViewById()得到的view保存到Holder (VH)里面
 * 2，当我们需要一遍遍重复的findViewById()访问某个View，且不是在item中的时候，我们可以把Views保存到SparseArray里并作为View的tag，我们可以叫他为“Stay”holder。
 * SparseArray 对int型的元素做了优化
 */
public class ViewFinder {
    /**
     * 从View Tag中创建/获取SparseArray<View>，再从中获取与ID对应的View，未缓存时查找并缓存
     * @param view  根View，其Tag用于保存缓存
     * @param viewId  要获取的View的ID
     * @param <T> 返回的View类型
     * @return 与ID对应的View
     */
    public static <T extends View> T getCachedView( View view, int viewId){
        // Takes over the root view's tag as the cache. A view whose tag already holds something
        // else, such as a view holder, fails this cast.
        SparseArray<View> views = (SparseArray<View>)view.getTag();
        if( views == null){
            views = new SparseArray<>();
            //重建ViewTag
            view.setTag( views );
        }
        View currentView = views.get( viewId );
        if (currentView == null) {
            // A missing id is stored as null, so each later call searches again.
            currentView = view.findViewById(viewId);
            //缓存在ViewTag中
            views.put(viewId, currentView);
        }
        // Unchecked cast. A wrong T fails at the caller's assignment.
        return (T) currentView;
    }

}
