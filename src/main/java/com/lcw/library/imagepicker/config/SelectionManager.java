/*
 * Holds one process-wide list of selected media paths, capped at maxCount, which starts at 1.
 * Toggling, bulk selection and the queries all work on that same list, and getSelectedPaths hands
 * out the live list itself.
 */
package com.lcw.library.imagepicker.config;

import com.lcw.library.imagepicker.utils.MediaTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择管理器（单例模式）
 */
public class SelectionManager {
    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile SelectionManager instance;
    private ArrayList<String> selectedPaths;
    private int maxCount;

    private SelectionManager() {
        selectedPaths = new ArrayList<>();
        maxCount = 1;
    }

    public static SelectionManager getInstance() {
        if (instance == null) {
            synchronized (SelectionManager.class) {
                if (instance == null) {
                    instance = new SelectionManager();
                }
            }
        }
        return instance;
    }

    public void setMaxCount(int count) {
        this.maxCount = count;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * Returns true when the path was removed or added and false when the cap blocks it. With
     * maxCount 1, A gives true, then B gives false, and A again removes it.
     */
    public boolean toggleSelection(String path) {
        if (selectedPaths.contains(path)) {
            return selectedPaths.remove(path);
        } else {
            if (selectedPaths.size() < maxCount) {
                return selectedPaths.add(path);
            }
        }
        return false;
    }

    /**
     * Adds paths in order, skipping ones already chosen, until the cap is reached; a null list
     * does nothing.
     */
    public void selectAll(List<String> paths) {
        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                if (!selectedPaths.contains(path) && selectedPaths.size() < maxCount) {
                    selectedPaths.add(path);
                }
            }
        }
    }

    public boolean isSelected(String path) {
        if (selectedPaths.contains(path)) {
            return true;
        }
        return false;
    }

    public boolean canSelectMore() {
        return getSelectedPaths().size() < maxCount;
    }

    /**
     * True when both paths are videos or both are not.
     */
    public static boolean isSameMediaType(String path1, String path2) {
        return !(MediaTypes.isVideo(path1) && !MediaTypes.isVideo(path2)) &&
                !(!MediaTypes.isVideo(path1) && MediaTypes.isVideo(path2));
    }

    public void clearSelection() {
        selectedPaths.clear();
    }
}
