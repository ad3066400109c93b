package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

<<<<<<< HEAD
/** Stand-in for AndroidUtilCode's KeyboardUtils (com.blankj:utilcode; its only served version is AndroidX-based): the members the chat library calls. */
public final class KeyboardUtils {

=======
/** Stand-in for AndroidUtilCode's KeyboardUtils: hides the soft keyboard of an activity. */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

>>>>>>> stubs
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
