/*
 * Collects the settings for merging several images into one square picture, then hands itself to
 * CombineManager to do the work. Setters return the builder so calls can be chained; execute must
 * come last, because it derives itemSize from width, spacing, layout manager and count, builds the
 * tap regions, and only then submits. The image source is whichever of bitmaps, urls or resIds was
 * set, with count taken from the last of those setters called. When both a click listener and an
 * ImageView are set, taps on the view map to the index of the sub-image under the finger.
 */
package com.zentaria.lib.ichat.combine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Region;
import android.support.annotation.ColorInt;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.othershe.combinebitmap.helper.Utils;

public class CombineBuilder {
    public Context context;
    public ImageView imageView;
    public com.othershe.combinebitmap.layout.ILayoutManager layoutManager;
    public com.othershe.combinebitmap.listener.OnSubItemClickListener clickListener;
    public com.othershe.combinebitmap.listener.OnProgressListener resultListener;

    /**
     * Filled only by setupTouchListener, so it stays null unless a click listener and an ImageView
     * were both set before execute.
     */
    public Region[] regions;

    public Bitmap[] bitmaps;
    public String[] urls;
    public int[] resIds;

    public int width;
    public int spacing;
    /**
     * 单个Item的大小
     */
    public int itemSize;

    /**
     * Number of sub-images; setBitmaps, setUrls and setResIds each overwrite it with their own
     * array length, so the last one called decides.
     */
    public int count;

    public int backgroundColor;
    public int defaultResId;

    /**
     * When null, CombineManager skips writing the merged image to disk.
     */
    public String cacheKey;


    public CombineBuilder setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public CombineBuilder(Context context) {
        this.context = context;
    }

    /**
     * 目标ImageView控件，可选
     *
     * @param iv ImageView
     * @return CombineBuilder
     */
    public CombineBuilder setImageView(ImageView iv) {
        this.imageView = iv;
        return this;
    }

    /**
     * 合成图片的宽高
     * 只接受正方形图片，所以此处只需设置宽度
     *
     * @param width width
     * @return CombineBuilder
     */
    public CombineBuilder setWidth(int width) {
        // Stores the result of Utils.dp2px rather than the raw argument; spacing goes through the
        // same conversion, so both are in one unit for the size maths.
        this.width = Utils.dp2px(context, width);
        return this;
    }

    /**
     * 子Item的间距
     *
     * @param spacing spacing
     * @return CombineBuilder
     */
    public CombineBuilder setSpacing(int spacing) {
        this.spacing = Utils.dp2px(context, spacing);
        return this;
    }

    /**
     * 合成图片背景色
     *
     * @param color color
     * @return CombineBuilder
     */
    public CombineBuilder setBackgroundColor(@ColorInt int color) {
        this.backgroundColor = color;
        return this;
    }

    /**
     * 网络加载合成时的默认图片
     *
     * @param defaultResId defaultResId
     * @return CombineBuilder
     */
    public CombineBuilder setDefaultResId(int defaultResId) {
        this.defaultResId = defaultResId;
        return this;
    }

    /**
     * 必须设置的，不能为null
     *
     * @param layoutManager layoutManager
     * @return CombineBuilder
     */
    public CombineBuilder setLayoutManager(com.othershe.combinebitmap.layout.ILayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /**
     * 合成完成结果回调
     *
     * @param resultListener resultListener
     * @return CombineBuilder
     */
    public CombineBuilder setResultListener(com.othershe.combinebitmap.listener.OnProgressListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    /**
     * 合成图片点击回调
     *
     * @param clickListener clickListener
     * @return CombineBuilder
     */
    public CombineBuilder setClickListener(com.othershe.combinebitmap.listener.OnSubItemClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * 设置所有的Bitmap
     *
     * @param bitmaps bitmaps
     * @return CombineBuilder
     */
    public CombineBuilder setBitmaps(Bitmap... bitmaps) {
        this.bitmaps = bitmaps;
        this.count = bitmaps.length;
        return this;
    }

    /**
     * 设置所有的网络加载图片Url
     *
     * @param urls urls
     * @return CombineBuilder
     */
    public CombineBuilder setUrls(String... urls) {
        this.urls = urls;
        this.count = urls.length;
        return this;
    }

    /**
     * 设置所有的Bitmap资源
     *
     * @param resIds resIds
     * @return CombineBuilder
     */
    public CombineBuilder setResIds(int... resIds) {
        this.resIds = resIds;
        this.count = resIds.length;
        return this;
    }

    /**
     * 执行
     */
    public void execute() {
        // Must run before submit: CombineManager reads itemSize to scale every sub-image and to
        // lay out the result.
        itemSize = computeItemSize(width, spacing, layoutManager, count);
        // Needs itemSize already computed, because the tap regions are calculated from it.
        setupTouchListener();
        CombineManager.getInstance().submit(this, cacheKey);
    }

    /**
     * 计算每个Bitmap的宽高
     */
    private int computeItemSize(int width, int spacing, com.othershe.combinebitmap.layout.ILayoutManager layoutManager, int bitmapCount) {
        // For the Ding layout the width passes through unchanged, so each item is as wide as the
        // whole picture.
        if (layoutManager instanceof com.othershe.combinebitmap.layout.DingLayoutManager) {
            // 直接使用整体宽度
        } else if (layoutManager instanceof com.othershe.combinebitmap.layout.WechatLayoutManager) {
            int size;
            // Grid sizing for the Wechat layout: zero or one image fills the width, two to four
            // sit two per row, five to nine three per row; with width 100 and spacing 4, three
            // images give (100 - 12) / 2 = 44.
            if (bitmapCount < 2) {
                size = width;
            } else if (bitmapCount < 5) {
                size = (width - 3 * spacing) / 2;
            } else if (bitmapCount < 10) {
                // Three per row leaves four gaps; with width 100 and spacing 4, seven images give
                // (100 - 16) / 3 = 28.
                size = (width - 4 * spacing) / 3;
            } else {
                // Ten or more images get an item size of 0.
                size = 0;
            }

            width = size;
        } else {
            // Any other layout manager, null included, is rejected here, so execute throws before
            // anything is submitted.
            throw new IllegalArgumentException("Must use DingLayoutManager or WechatRegionManager!");
        }

        return width;
    }

    private void setupTouchListener() {
        // Without both a listener and a target view there is nothing to tap, so regions stay
        // unset.
        if (clickListener == null || imageView == null) {
            return;
        }

        com.othershe.combinebitmap.region.IRegionManager region;
        if (layoutManager instanceof com.othershe.combinebitmap.layout.DingLayoutManager) {
            region = new com.othershe.combinebitmap.region.DingRegionManager();
        } else if (layoutManager instanceof com.othershe.combinebitmap.layout.WechatLayoutManager) {
            region = new com.othershe.combinebitmap.region.WechatRegionManager();
        } else {
            throw new IllegalArgumentException("Must use DingLayoutManager or WechatRegionManager!");
        }
        /** 根据模式等信息计算区域位置 */
        regions = region.calculateRegion(width, itemSize, spacing, count);

        imageView.setOnTouchListener(new View.OnTouchListener() {
            // Region index under the finger at ACTION_DOWN; -1 means the press began outside every
            // region.
            int downIndex = -1;
            int currentIndex = -1;
            Point point = new Point();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                point.set((int) event.getX(), (int) event.getY());
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        downIndex = findRegion(point.x, point.y);
                        currentIndex = downIndex;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        currentIndex = findRegion(point.x, point.y);
                        break;

                    case MotionEvent.ACTION_UP:
                        currentIndex = findRegion(point.x, point.y);
                        // A click fires only when the finger lifts in the same region it went down
                        // in, so a drag from one sub-image to another selects nothing.
                        if (currentIndex != -1 && currentIndex == downIndex) {
                            clickListener.onSubItemClick(currentIndex);
                        }

                        break;
                    // Clears both indexes so a later UP cannot match a press that was cancelled.
                    case MotionEvent.ACTION_CANCEL:
                        currentIndex = -1;
                        downIndex = -1;
                        break;
                }
                // Returning true claims every touch event for this view, which keeps MOVE and UP
                // events arriving after DOWN.
                return true;
            }
        });
    }

    /**
     * Checks regions in index order and returns the first one containing the point, or -1 when
     * none does.
     */
    private int findRegion(int x, int y) {
        int index = -1;
        for (int i = 0; i < regions.length; i++) {
            if (regions[i].contains(x, y)) {
                index = i;
                break;
            }
        }
        return index;
    }
}
