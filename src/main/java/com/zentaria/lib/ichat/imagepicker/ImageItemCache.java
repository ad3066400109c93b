/*
 * Keeps lists of image items in one process-wide map keyed by string, so code can store a list
 * under a key and later read it back by the same key.
 */
package com.zentaria.lib.ichat.imagepicker;

import com.zentaria.lib.ichat.imagepicker.bean.ImageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对ImageItem列表的缓存
 *
 */
public class ImageItemCache {
    /**
     * Key under which the current folder's items are stored and read.
     */
    public static final String CURRENT_FOLDER_ITEMS_KEY = "dh_current_image_folder_items";

    private static ImageItemCache instance;

    /**
     * 单例模式
     * @return ImageItemCache实例
     */
    public static ImageItemCache getInstance() {
        // Locking on the class makes the lazy creation run once even when two threads call at the
        // same moment.
        synchronized (ImageItemCache.class) {
                if (instance == null) {
                    instance = new ImageItemCache();
                }
        }
        return instance;
    }

    private Map<String, List<ImageItem>> itemsByKey = new HashMap<>();

    private ImageItemCache() {}

    /**
     * A second put with the same key replaces the earlier list; the list reference is stored as
     * given.
     */
    public void putItems(String key, List<ImageItem> items) {
        if(itemsByKey != null) {
            itemsByKey.put(key, items);
        }
    }

    /**
     * Returns Object, so callers must cast to List<ImageItem>; an unknown key yields null.
     */
    public Object getItems(String key) {
        if(itemsByKey != null && instance != null)
            return itemsByKey.get(key);
        else
            throw new RuntimeException("你必须先初始化");
    }

}
