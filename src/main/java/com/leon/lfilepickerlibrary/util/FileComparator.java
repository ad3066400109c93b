/*
 * Orders files so that folders come before files, and otherwise by name ignoring case. compare
 * casts both arguments to File, so any other type throws ClassCastException.
 */
package com.leon.lfilepickerlibrary.util;

import java.io.File;
import java.util.Comparator;

/**
 * 文件比较类
 */
public class FileComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        File fp1 = (File) o1;
        File fp2 = (File) o2;
        return compareFiles(fp1, fp2);
    }

    /**
     * 比较两个文件的排序顺序，文件夹排在文件前面
     */
    public int compareFiles(File fileA, File fileB) {
        // ①若两个file都相同，则认为这两个文件是相等的
        if (fileA == fileB) {
            return 0;
        }
        // ② 若fileA是个文件夹，而fileB是个文件，那么我们是要把文件夹显示在文件上面的，
        // 所以认为文件夹小
        if (fileA.isDirectory() && fileB.isFile()) {
            return -1;
            // ③若fileA是个文件，而fileB是个文件夹，那么我们是要把文件夹显示在文件上面的，
            // 所以认为文件大
        } else if (fileA.isFile() && fileB.isDirectory()) {
            return 1;
            // 其余情况按名称忽略大小写比较
        } else {
            // Two folders, two files, or entries that are neither fall here; for example, "apple"
            // sorts before "Banana".
            return fileA.getName().compareToIgnoreCase(fileB.getName());
        }
    }
}
