/*
 * Shows and hides the soft keyboard for an Activity. showKeyboardDelayed waits 200 ms on a Timer
 * thread, then switches to the UI thread to focus the EditText and show the keyboard. The two hide
 * methods differ in which window token they pass.
 */
package com.zentaria.irecruit.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 *软键盘相关的工具类
 *
 */
public class SoftInputUtils {

    /**
     * 开启一个定时器，延时200毫秒展开软键盘，使页面的控件获取焦点；
     *
     * @return void
     */
    public static void showKeyboardDelayed(final Context context, final EditText editText) {
        // context must be an Activity because it is cast to reach runOnUiThread; any other Context
        // throws ClassCastException on the timer thread.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        // Focus is taken first because showSoftInput acts only on the view that
                        // currently has focus.
                        InputMethodManager imm = (InputMethodManager) editText.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, 0);
                    }
                });
            }
        };
        timer.schedule(task, 200);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)activity.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null!=inputMethodManager) {
            // The decor view's token is used, so the keyboard is hidden whichever view holds
            // focus.
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().
                    getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Hides the Android soft keyboard if it is up.
     */
    public static void hideKeyboardIfShown(final Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.
                getSystemService(Context.INPUT_METHOD_SERVICE);

        // Called without an argument, isActive() reports whether any view is active in the input
        // method. Without a focused view that has a token, there is no window to hide the keyboard
        // from.
        if (imm.isActive()) { // Check the InputMethodManager
            if ((activity.getCurrentFocus() == null) ||
                    (activity.getCurrentFocus().getWindowToken() == null)) {
                return;
            }

            // HIDE_NOT_ALWAYS leaves a keyboard on screen if it was shown with SHOW_FORCED, as
            // KeyboardUtils2.showKeyboard does.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().
                    getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
