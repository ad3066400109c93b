package com.blankj.utilcode.util;

<<<<<<< HEAD
/** Stand-in for AndroidUtilCode's StringUtils (com.blankj:utilcode; its only served version is AndroidX-based): the members the chat library calls. */
public final class StringUtils {

=======
/** Stand-in for AndroidUtilCode's StringUtils. */
public final class StringUtils {

    private StringUtils() {
    }

>>>>>>> stubs
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
