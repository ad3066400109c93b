/*
 * Turns its MenuRadioItem children into a tab bar kept in step with a ViewPager. Tapping child i
 * sends the pager to page i and checks only that child. The pager's page callbacks check the
 * matching child, scroll progress is passed to an optional ScrollListener, and an optional list of
 * heights resizes the pager for each page. setClickedViewChecked is the shared step: it clears
 * every child, checks one, moves the pager to that page and applies its height, so every child
 * must be a MenuRadioItem and each index must exist as a child.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 通过MenuRadioItem改写一个功能性的Bar，兼有RadioButton的功能
 */

public class MenuLinearLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Pager heights by page index; they are applied to the pager's layout params whenever a tab is
     * checked.
     */
    private List<Integer> heights;
    private List<Fragment> list;
    /**
     * May be null before a setter is called or after clearViewPager; taps and initShow then only
     * update the checked child.
     */
    private ViewPager mViewPager;
    private ScrollListener onScrollListener = null;
/**
 * Each constructor centers the children.
 */
public MenuLinearLayout(Context context) {
    super(context);
    this.setGravity(Gravity.CENTER);
}

    public MenuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setGravity(Gravity.CENTER);
    }

    public MenuLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setGravity(Gravity.CENTER);
    }

    /**
     * setViewPager and setViewPagerHeight both register this layout as a page-change listener;
     * only the second also sets per-page heights.
     */
    public void setViewPager(ViewPager viewPager, List<Fragment> list) {
        mViewPager = viewPager;
        this.list=list;
        mViewPager.addOnPageChangeListener(this);
    }

    public void setViewPagerHeight(ViewPager viewPager, List<Fragment> list, List<Integer> heights) {
        this.mViewPager = viewPager;
        this.list=list;
        this.heights=heights;
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Click listeners are set on every layout pass, replacing earlier ones, so children added
        // later also get one; itemIndex captures each index for its own listener.
        for (int i = 0; i < this.getChildCount(); i++) {
            final int itemIndex = i;
            this.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewPager != null) {
                        // false switches pages without the paging animation.
                        mViewPager.setCurrentItem(itemIndex, false);
                    }
                    setClickedViewChecked(itemIndex);
                }
            });
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateGradient(position, positionOffset);
        // 传递滚动事件
        if (onScrollListener != null) {
            onScrollListener.onScroll(position, positionOffset);
        }

    }

    private void updateGradient(int position, float positionOffset) {
        // Only an offset of exactly 1 checks the tab here; all other offsets leave the selection
        // to onPageSelected.
        if (positionOffset== 1) {
            setClickedViewChecked(position);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Fires once the pager settles on a new page, so swiping also moves the checked tab.
        setClickedViewChecked(position);
    }

    private void setClickedViewChecked(int checkedIndex) {
        // Each child is cast to MenuRadioItem, and a checkedIndex outside the child range makes
        // getChildAt return null, which fails on the call after the loop.
        for(int i = 0; i<this.getChildCount(); i++) {
            ((MenuRadioItem)this.getChildAt(i)).setRadioButtonChecked(false);
        }
        ((MenuRadioItem)this.getChildAt(checkedIndex)).setRadioButtonChecked(true);
        if(null != mViewPager){
            // Also moves the pager, so tab taps and initShow change the page; when called from
            // onPageSelected, the pager is already on that page.
            mViewPager.setCurrentItem(checkedIndex, false);
        }
        if(null!=heights){
            // The height for the checked page is written into the pager's existing layout params.
            mViewPager.getLayoutParams().height=heights.get(checkedIndex);

        }
    }

    public void clearViewPager() {
        // Drops the reference and unregisters this layout as the pager's page-change listener.
        if (mViewPager != null) {
            // Removing the listener stops page changes from updating this bar once the pager is
            // dropped.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = null;
    }

    public void initShow(int checkedIndex) {
        // For example, initShow(0) checks the first child, moves the pager to page 0 and applies
        // heights.get(0) if heights are set.
        setClickedViewChecked(checkedIndex);
    }

    public void setOnScrollListener(ScrollListener listener) {
        onScrollListener = listener;
    }

    /**
     * 滚动事件监听接口
     */
    public static interface ScrollListener {
        /**
         * @param position 页卡索引
         * @param offset   滑动页卡百分比
         */
        public void onScroll(int position, float offset);
    }
}
