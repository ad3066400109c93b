/*
 * Shows route options as swipeable pages in a ViewPager, with a row of dots marking the current
 * page, a start button, a progress bar and an error message. loadData resets the view, stores the
 * list, then initData builds one page layout and one dot per entry before a fresh adapter is
 * attached. Page changes go through onPageSelected, which recolors the dots, reports the new and
 * previous entries to the listener and updates curPageIndex. The start button reports the entry at
 * curPageIndex.
 */
package com.evvavio.views.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvavio.utlis.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class SubwayRouteTransitListView extends LinearLayout implements ViewPager.OnPageChangeListener {
    List<SubwayInfo> mSubwayinfolist = null;
    /**
     * One page view per entry, built by initData and handed out by the adapter. It stays null
     * until the first loadData.
     */
    List<LinearLayout> mRouteLayoutArray = null;
    ContentViewPager mviewPager = null;
    LinearLayout mPointsLayout = null;
    RelativeLayout mNaviLayout = null;
    private TextView mErrorTextView = null;
    private ProgressBar mProgressBar = null;

    public static class SubwayInfo {
        public Integer sequence;
        public String title;
        public String subtitle;
        public Object tag;
    }

    /**
     * Stays -1 until initData sees a non-empty list and sets it to 0. The start button checks this
     * value against the list size.
     */
    int curPageIndex = -1;

    public SubwayRouteTransitListView(Context context) {
        super(context);
        initailize();
    }

    /**
     * Stores the list but builds no pages; those appear only after loadData.
     */
    public SubwayRouteTransitListView(Context context, List<SubwayInfo> infos) {
        super(context);

        mSubwayinfolist = infos;

        initailize();

    }

    /**
     * onInfoChanged receives the newly shown entry and the one shown before it; onInfoClick comes
     * from the start button.
     */
    public interface SubwayRouteTransitListener {
        public void onInfoChanged(SubwayInfo curInfo, SubwayInfo preInfo);

        public void onInfoClick(SubwayInfo curInfo);
    }

    SubwayRouteTransitListener mStrategyListener = null;

    public void setSubwayRouteTransitListener(SubwayRouteTransitListener listener) {
        mStrategyListener = listener;
    }

    /**
     * The tree is: error text, progress bar, then a RelativeLayout wrapping mNaviLayout.
     * mNaviLayout holds the pager, the dot row and the bottom button.
     */
    private void initailize() {
        setGravity(Gravity.CENTER_VERTICAL);

        mErrorTextView = new TextView(getContext());
        {
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            int margin = ViewHelper.toPixels(15);
            layoutParams.setMargins(margin, margin, margin, margin);
            mErrorTextView.setGravity(Gravity.CENTER);
            mErrorTextView.setVisibility(View.GONE);
            mErrorTextView.setTextSize(16);
            mErrorTextView.setTypeface(mErrorTextView.getTypeface(), Typeface.BOLD);
            mErrorTextView.setTextColor(ViewHelper.blueColor);
            addView(mErrorTextView, layoutParams);
        }

        int margin = ViewHelper.toPixels(3);
        mProgressBar = new ProgressBar(getContext());
        {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, margin * 14);
            layoutParams.gravity = Gravity.CENTER;
            mProgressBar.setVisibility(View.VISIBLE);
            addView(mProgressBar, layoutParams);
        }

        RelativeLayout layout = new RelativeLayout(getContext());
        {
            layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            addView(layout);
        }
        {
            mNaviLayout = new RelativeLayout(getContext());
            mNaviLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layout.addView(mNaviLayout, layoutParams);
        }
        margin = ViewHelper.toPixels(5);
        // Orientation is set after the first children are added; it still applies when the layout
        // is measured.
        setOrientation(VERTICAL);
        mviewPager = new ContentViewPager(getContext());
        {
            mviewPager.setOnPageChangeListener(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, margin, margin, margin);
            mNaviLayout.addView(mviewPager, layoutParams);
        }

        mPointsLayout = new LinearLayout(getContext());
        {
            mPointsLayout.setOrientation(HORIZONTAL);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The ABOVE rule points at id 3, which the button gets below. RelativeLayout resolves
            // rules at layout time, so adding the button afterwards still places the dots directly
            // above it.
            layoutParams.addRule(RelativeLayout.ABOVE, 3);
            mPointsLayout.setGravity(Gravity.CENTER);
            mNaviLayout.addView(mPointsLayout, layoutParams);
        }

        Button button = new Button(getContext());
        {
            button.setId(3);
            button.setText("开始导航");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewHelper.toPixels(40));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(margin, margin, margin, margin);
            button.setTextColor(Color.WHITE);
            button.setTextSize(16);
            RoundRectShape rrs = ViewHelper.createRoundRectShape(ViewHelper.toPixels(4), ViewHelper.toPixels(4), false, true, true, true, true);
            ShapeDrawable bgDrawable = new ShapeDrawable(rrs);
            bgDrawable.getPaint().setColor(ViewHelper.blueColor);
            bgDrawable.getPaint().setStyle(Paint.Style.FILL);
            button.setBackgroundDrawable(bgDrawable);
            button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The range check covers the initial -1 and an index left over from a longer
                    // earlier list.
                    if (mStrategyListener != null && curPageIndex >= 0 && curPageIndex < mSubwayinfolist.size()) {
                        mStrategyListener.onInfoClick(mSubwayinfolist.get(curPageIndex));
                    }
                }
            });
            mNaviLayout.addView(button, layoutParams);
        }
    }

    private void initAdapter() {
        // For an empty list, no new adapter is set; the old one keeps the empty page list, which
        // Reset already reported to it.
        if (mSubwayinfolist.size() == 0)
            return;

        mviewPager.setAdapter(new SubwayPagerAdapter());
        mviewPager.setCurrentItem(0);
    }

    public void loadData(List<SubwayInfo> infos) {
        // Reset runs before the new list is stored, so it drops the previously held list, not the
        // one passed in.
        Reset();
        mSubwayinfolist = infos;
        initData();
        initAdapter();
        mErrorTextView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mNaviLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps in a fresh empty list instead of clearing the old one, so the caller's list is left
     * intact. It also empties the page list, tells the current adapter so the pager drops its
     * pages, and removes the dots. curPageIndex is left as it was.
     */
    public void Reset() {
        if (mSubwayinfolist != null)
            mSubwayinfolist = new ArrayList<SubwayInfo>();
        mProgressBar.setVisibility(VISIBLE);
        mNaviLayout.setVisibility(GONE);
        mErrorTextView.setVisibility(GONE);
        mErrorTextView.setText("");
        if (mRouteLayoutArray != null) {
            mRouteLayoutArray.clear();
            SubwayPagerAdapter adapter = (SubwayPagerAdapter) mviewPager.getAdapter();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        mPointsLayout.removeAllViewsInLayout();
    }

    //错误处理
    public void SetErrorText(String content) {
        mErrorTextView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mNaviLayout.setVisibility(GONE);
        mErrorTextView.setText(content);
    }


    public void selectIndex(int index) {
        // Needs loadData to have built mRouteLayoutArray first.
        if (index < mRouteLayoutArray.size()) {
            int current = mviewPager.getCurrentItem();
            mviewPager.setCurrentItem(index);
            // ViewPager reports onPageSelected only when the page actually changes, so reselecting
            // the current page calls it directly to report again.
            if (current == index)
                onPageSelected(index);
        } else
            return;
    }

    /**
     * Builds all page views up front, plus one dot per entry. The first, bold line shows subtitle
     * and the second, gray line shows title.
     */
    private void initData() {
        mRouteLayoutArray = new ArrayList<LinearLayout>();

        for (int i = 0; i < mSubwayinfolist.size(); i++) {
            SubwayInfo info = mSubwayinfolist.get(i);
            LinearLayout routelayout = new LinearLayout(getContext());
            {
                routelayout.setOrientation(LinearLayout.VERTICAL);

                TextView titletext = new TextView(getContext());
                {
                    titletext.setText(info.subtitle);
                    titletext.setTextColor(Color.BLACK);

                    titletext.setTextSize(16);
                    titletext.setTypeface(titletext.getTypeface(), Typeface.BOLD);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    routelayout.addView(titletext, layoutParams);
                }
                TextView subtitletext = new TextView(getContext());
                {
                    subtitletext.setText(info.title);
                    subtitletext.setTextSize(14);
                    subtitletext.setTextColor(Color.GRAY);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.topMargin = ViewHelper.toPixels(5);
                    routelayout.addView(subtitletext, layoutParams);
                }
                routelayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                mRouteLayoutArray.add(routelayout);
            }
        }

        // Every dot shares this one params object: a square whose side is the pointRadius value,
        // with the same margin on each side.
        int pointRadius = ViewHelper.toPixels(6);
        LinearLayout.LayoutParams pointLayoutParams = new LinearLayout.LayoutParams(pointRadius, pointRadius);
        pointLayoutParams.gravity = Gravity.CENTER;
        pointLayoutParams.leftMargin = pointRadius;
        pointLayoutParams.rightMargin = pointRadius;
        for (int i = 0; i < mSubwayinfolist.size(); i++) {
            int color = ViewHelper.grayColor;
            // Only dot 0 starts blue, and curPageIndex points at it. The rest start gray, and all
            // start disabled.
            if (i == 0) {
                curPageIndex = 0;
                color = ViewHelper.blueColor;
            }
            PointView pointview = new PointView(getContext(), color);
            {
                pointview.setEnabled(false);
                mPointsLayout.addView(pointview, pointLayoutParams);
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {


    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {


    }

    @Override
    public void onPageSelected(int selectindex) {
        // Wraps the pager position into the page range; for example, with 3 pages, position 4
        // becomes 1. The adapter's count equals the page count, so normal positions pass through
        // unchanged.
        int FixIndex = selectindex % mRouteLayoutArray.size();

        ((PointView) mPointsLayout.getChildAt(curPageIndex)).setColor(ViewHelper.grayColor);
        mPointsLayout.getChildAt(FixIndex).setEnabled(true);
        ((PointView) mPointsLayout.getChildAt(FixIndex)).setColor(ViewHelper.blueColor);

        if (mStrategyListener != null)
            mStrategyListener.onInfoChanged(mSubwayinfolist.get(FixIndex), mSubwayinfolist.get(curPageIndex));

        // Updated last, so the listener call above still sees the previous page as curPageIndex.
        curPageIndex = FixIndex;
    }

    /**
     * Hands out the prebuilt page views instead of creating new ones.
     */
    class SubwayPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {

            return mRouteLayoutArray.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                                      int position) {
            // instantiateItem wraps the position with the same modulo as onPageSelected.
            int itemIndex = position % mRouteLayoutArray.size();

            LinearLayout curframeLayout = mRouteLayoutArray.get(itemIndex);
            // The page is removed from the container first, so adding a page that is already in
            // the pager does not fail with an existing-parent error.
            container.removeView(curframeLayout);

            container.addView(curframeLayout);

            return curframeLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            View curframeLayout = (View) object;
            container.removeView(curframeLayout);
        }

    }

    /**
     * A ViewPager whose height fits its tallest page. onMeasure gives each child unbounded height
     * and then forces the pager to the largest result. For example, pages measuring 80 and 120 px
     * make the pager exactly 120 px tall.
     */
    public class ContentViewPager extends ViewPager {
        public ContentViewPager(Context context) {
            super(context);
        }

        public ContentViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height) height = h;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * A dot drawn in mColor; setColor redraws it. The pager logic switches each dot between gray
     * and blue.
     */
    public class PointView extends View {
        private int mColor = Color.RED;

        public PointView(Context context, int Color) {
            super(context);

            mColor = Color;
        }

        public void setColor(int Color) {
            mColor = Color;

            invalidate();
        }

        @Override
        @SuppressLint("DrawAllocation")
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Integer halves of the size are used. For example, a 13×12 view gets its center at
            // (6, 6) and a radius of 6, the smaller of the two halves.
            float center_y = getHeight() / 2;
            float center_x = getWidth() / 2;
            float radius = Math.min(center_y, center_x);

            Paint paint = new Paint();
            {
                // Antialiasing is off, so the circle edge is drawn without smoothing.
                paint.setAntiAlias(false);
                paint.setColor(mColor);
                canvas.drawCircle(center_x, center_y, radius, paint);
            }
        }
    }
}
