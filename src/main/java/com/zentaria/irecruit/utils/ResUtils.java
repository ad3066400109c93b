/*
 * Provides unit conversions and shortcuts to resources, the main-thread Handler and the
 * application Context. Most methods go through App.getContext() rather than a Context passed in by
 * the caller. runOnUiThread compares the current thread id with App's main-thread id to decide
 * whether to run a task at once or post it.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import com.zentaria.irecruit.app.App;

public class ResUtils
{
    public static int dpToPx(Context context, int dp)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 is 27.5, which becomes 28 after adding 0.5.
        int px = (int) (dp * displayMetrics.density + 0.5f);
        return px;
    }

    public static float pxToDp(Context context, int px)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return px / dm.density;
    }

    public static View inflateView(int resId)
    {
        return View.inflate(getContext(), resId, null);
    }

    /** 获得上下文 */
    public static Context getContext()
    {
        return App.getContext();
    }

    /** 获得handler */
    public static Handler getHandler()
    {
        return App.getHandler();
    }

    /** 获得主线程id */
    public static int getMainThreadId()
    {
        return App.getMainThreadId();
    }

    public static boolean isMainThread()
    {
        return getMainThreadId() == android.os.Process.myTid();
    }

    /**
     * 处理任务
     */
    public static void runOnUiThread(Runnable r)
    {
        // 判断当前是否是主线程
        if (isMainThread())
        {
            // On the main thread the task finishes before this method returns. From any other
            // thread it is queued on the handler and runs later, so the caller cannot assume it is
            // done.
            r.run();
        }
        else
        {
            // 获得handler
            getHandler().post(r);
        }
    }

    /** 获得字符串资源 */
    public static String getString2(int id)
    {
        return getContext().getResources().getString(id);
    }

    /** 获得Drawable资源 */
    public static Drawable getDrawable2(int id)
    {
        return getContext().getResources().getDrawable(id);
    }

    /** 获得颜色 */
    public static int getColor2(int id)
    {
        return getContext().getResources().getColor(id);
    }

    /** 获得颜色状态集 */
    public static ColorStateList getColorStateList2(int id)
    {
        return getContext().getResources().getColorStateList(id);
    }

    public static int getDimensionPixelSize2(int id)
    {
        return getContext().getResources().getDimensionPixelSize(id);
    }

    /** 获得字符串数组资源 */
    public static String[] getStringArray2(int id)
    {
        return getContext().getResources().getStringArray(id);
    }
    public static int dipToPx(float dip)
    {
        // The cast truncates toward zero, so negative values round differently. For example, -10
        // dip at density 2 gives -19.5, which casts to -19.
        int px = (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5);
        return px;
    }

    public static float pxToDip(float px)
    {
        float dip = px / getContext().getResources().getDisplayMetrics().density;
        return dip;
    }
}
