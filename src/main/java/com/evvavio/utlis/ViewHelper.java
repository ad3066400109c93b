/*
 * Static helpers for view and map code: dp-to-pixel conversion through the shared density field,
 * rounded-corner shape building, Chinese text for durations and distances, layout params and map
 * marker bitmaps. The static fields are mutable shared state, and density starts at 1, so toPixels
 * returns dp unchanged until some caller sets it to the device value.
 */
package com.evvavio.utlis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RoundRectShape;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.velsanix.foundation.utils.BitmapLoader;

import java.util.ArrayList;

public class ViewHelper {
    public static int grayColor = Color.rgb(200, 200, 200);
    public static int blueColor = Color.rgb(36, 157, 221);
    public static float density = 1;
    public static int whiteColor = 0xffffffff;

	public static int toPixels(int dp)
	{
        // Adding 0.5 before the cast rounds positive results to nearest, e.g. dp 3 at density 1.5
        // gives 4.5 + 0.5 = 5; negative results truncate toward zero instead.
        return (int)(dp * density + 0.5f);
	}

	/**
	 * 建立一个指定角为圆角的RoundRectShape对象.
	 *
	 * @param outerRadius	外边缘角度半径,单位像素
	 * @param innerRadius	内边缘角度半径,单位像素
	 * @param inset			内缘是否缩进
	 * @return 以RoundRectShape为类的realization object.
	 */
	public static RoundRectShape createRoundRectShape(float outerRadius, float innerRadius, boolean inset,
                                                      boolean tl, boolean tr, boolean br, boolean bl)
	{
        // Each corner takes two entries, x then y radius, in the order top-left, top-right,
        // bottom-right, bottom-left; unflagged corners get 0 and stay square.
        float[] radiusOuter = new float[]{tl ? outerRadius : 0, tl ? outerRadius : 0,
                                          tr ? outerRadius : 0, tr ? outerRadius : 0,
                                          br ? outerRadius : 0, br ? outerRadius : 0,
                                          bl ? outerRadius : 0, bl ? outerRadius : 0};
        // 设置内缘的缩进边距,使内缘内缩.
        int inset0 = (int)(outerRadius - innerRadius);
        // The inset is the radius difference truncated to int, e.g. outer 10 and inner 6.5 give 3;
        // when inset is false a null inner rect is passed, so the shape is filled and radiusInner
        // has no effect.
        int inset1 = inset ? inset0 : 0;
        // RoundRectShape reads this RectF as left, top, right and bottom inset distances, not as
        // coordinates.
        RectF rectInset = new RectF(inset1, inset1, inset1, inset1);

        // 设置内缘半径.
        float[] radiusInner = new float[]{tl ? innerRadius : 0, tl ? innerRadius : 0,
                tr ? innerRadius : 0, tr ? innerRadius : 0,
                br ? innerRadius : 0, br ? innerRadius : 0,
                bl ? innerRadius : 0, bl ? innerRadius : 0};

        // 构造RoundRectShape对象
        RoundRectShape shape = new RoundRectShape(radiusOuter, inset ? rectInset : null, radiusInner);

		return shape;
	}

    public static String formatDuration(long second)
    {
        // Leftover seconds under a minute are dropped.
        int sec = (int)second;
        String s = "";
        int hour = sec / 3600;
        int min = sec % 3600 / 60;
        // Anything under a minute, e.g. 30 seconds, shows as one minute; 3700 seconds gives
        // "1小时1分钟", and whole hours still print "0分钟".
        if (hour == 0) {
            if (min == 0) {
                s = "1分钟";
            } else {
                s = Integer.toString(min) + "分钟";
            }
        } else {
            s = Integer.toString(hour) + "小时" + Integer.toString(min) + "分钟";
        }
        return s;
    }

    public static String formatDistance(float meter)
    {
        String s = "";
        if (meter >= 1000f) {
            // Float.toString is unrounded, so 1234 metres gives "1.234公里".
            s = Float.toString(meter / 1000) + "公里";
        }
        else {
            // The cast truncates, so 999.9 metres shows as "999米".
            s = Integer.toString((int) meter) + "米";
        }
        return s;
    }

    public static LinearLayout.LayoutParams createLinearParams(int view_width, int view_height)
    {
        return new LinearLayout.LayoutParams(view_width, view_height);
    }

    public static RelativeLayout.LayoutParams createRelativeParams(int width, int height)
    {
        return new RelativeLayout.LayoutParams(width, height);
    }

    public static RelativeLayout createRelativeLayout(Context context, int width, int height)
    {
        RelativeLayout ret = new RelativeLayout(context);

        ret.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        return ret;
    }

    /**
     * The bitmap comes through BitmapLoader scaled to width by height before it is wrapped for the
     * map.
     */
    public static BitmapDescriptor createSizedBitmapDescriptor(String imageName, int width, int height)
    {
        Bitmap bmp = BitmapLoader.getInstance().loadSizedBitmap(imageName, width, height);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bmp);
        return descriptor;
    }

    public static BitmapDescriptor createBitmapDescriptor(String imageName)
    {
        // Unlike the sized variant, the bitmap's size comes from the loader's density scaling.
        Bitmap bmp = BitmapLoader.getInstance().loadDensityBitmap(imageName);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bmp);
        return descriptor;
    }

    public static ArrayList<String> singleStringList(String str)
    {
        // A fresh mutable list, so callers may add to it.
        ArrayList<String> list = new ArrayList<String>();
        list.add(str);
        return list;
    }
}
