/*
 * Builds a row of selectable route cards from a list of path records, together with a progress
 * bar, an error message and a start button, all held in one LinearLayout. initialize creates the
 * fixed views once. LoadData rebuilds the cards and shows the card area, Reset brings back the
 * progress bar, and SetErrorText shows only the message. Each card forwards its clicks to the
 * outer view, which keeps one current card in mcurRouteView, moves the highlight and reports to
 * the registered RouteTransitListener. The start button hands the current card's record to
 * onPageEvent.
 */
package com.evvavio.views.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velsanix.foundation.utils.BitmapLoader;
import com.evvavio.utlis.ViewHelper;

import java.util.List;

/**
 * The outer view is also the click listener that LoadData gives to every card, so all card clicks
 * end up in onClick below.
 */
public class RouteTransitListView extends LinearLayout implements View.OnClickListener {


    /**
     * Holds the same list object the caller passed to LoadData; Reset calls clear() on it, which
     * empties the caller's list as well.
     */
    private List<RouteTransitPathInfo> mpathList = null;
    /**
     * The card that is currently highlighted. It stays null until selectIndex picks one, and while
     * it is null, onClick ignores card clicks.
     */
    private RouteTransitItemView mcurRouteView = null;
    private LinearLayout mTransitLayout = null;
    private ProgressBar mProgressBar = null;
    private LinearLayout mNaviButtonLayout = null;

    private LinearLayout mNaviLayout = null;

    /**
     * A plain record for one card: strategy, time and distance are shown as text, and index is
     * what onRouteChanged reports. tag is not read in this view.
     */
    public static class RouteTransitPathInfo {
        public Integer index; //序号
        public String strategy;
        public String distance;
        public String time;
        public Object tag;
    }


    public RouteTransitListView(Context context) {
        super(context);

        initialize();
    }

    /**
     * initialize must run before LoadData, because LoadData adds cards to mTransitLayout and
     * toggles views that initialize creates.
     */
    public RouteTransitListView(Context context, List<RouteTransitPathInfo> pathList) {
        super(context);

        mpathList = pathList;

        initialize();

        LoadData(pathList);
    }


    private RouteTransitListener mSelectedListener = null;

    /**
     * onRouteChanged receives the whole list plus the index field of the chosen record, not the
     * card's child position. onPageEvent fires only from the start button.
     */
    public static interface RouteTransitListener {
        void onRouteChanged(List<RouteTransitPathInfo> routelist, int index);

        void onPageEvent(RouteTransitPathInfo routepoi);

    }

    public void setRouteTransitListener(RouteTransitListener listener) {
        mSelectedListener = listener;
    }

    private TextView mErrorTextView = null;

    /**
     * Builds the whole view tree and is called by both constructors; calling it again would append
     * a second set of children.
     */
    public void initialize() {
        setFocusable(true);
        setClickable(true);


        mErrorTextView = new TextView(getContext());
        {
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            int margin = calculateDpToPx(15);
            layoutParams.setMargins(margin, margin, margin, margin);
            mErrorTextView.setGravity(Gravity.CENTER);
            mErrorTextView.setVisibility(View.GONE);
            mErrorTextView.setTextSize(16);
            mErrorTextView.setTypeface(mErrorTextView.getTypeface(), Typeface.BOLD);
            mErrorTextView.setTextColor(ViewHelper.blueColor);
            addView(mErrorTextView, layoutParams);
        }

        // The progress bar's height is fourteen times this margin value, which also spaces the
        // hidden simulate button.
        final int margin = ViewHelper.toPixels(3);
        mProgressBar = new ProgressBar(getContext());
        {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, margin * 14);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            addView(mProgressBar, layoutParams);
        }

        // Holds the image, the card row and the button row. It stays hidden until LoadData runs,
        // and its weight of 1 lets it take the space left over.
        mNaviLayout = new LinearLayout(getContext());
        {
            mNaviLayout.setOrientation(VERTICAL);
            mNaviLayout.setVisibility(View.GONE);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
            addView(mNaviLayout, layoutParams);
        }

        ImageView imageView = new ImageView(getContext());
        {
            imageView.setPadding(calculateDpToPx(2), calculateDpToPx(2), calculateDpToPx(2), calculateDpToPx(2));
            imageView.setImageBitmap(BitmapLoader.getInstance().loadDensityBitmap("show_hide_route_book.png"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewHelper.toPixels(20), ViewHelper.toPixels(15));
            layoutParams.gravity = Gravity.CENTER;
            mNaviLayout.addView(imageView,layoutParams);
        }

        // LoadData fills this row with cards. Each card gets weight 1, so all cards share the
        // width equally.
        mTransitLayout = new LinearLayout(getContext());
        {
            mTransitLayout.setOrientation(HORIZONTAL);
            mTransitLayout.setClickable(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
            mNaviLayout.addView(mTransitLayout, layoutParams);
        }


        mNaviButtonLayout = new LinearLayout(getContext());
        {
            mNaviButtonLayout.setOrientation(HORIZONTAL);
            mNaviButtonLayout.setClickable(true);
            mNaviButtonLayout.setPadding(0, 0, 0, calculateDpToPx(4));
            mNaviLayout.addView(mNaviButtonLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // This button stays GONE, so only the start button is visible in the button row.
        Button simulateButton = new Button(getContext());
        {
            simulateButton.setText(" 模拟导航 ");
            simulateButton.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f);
            layoutParams.setMargins(margin, margin * 2, margin, margin);
            simulateButton.setVisibility(GONE);
            mNaviButtonLayout.addView(simulateButton, layoutParams);
        }
        Button startButton = new Button(getContext());
        {
            startButton.setText(" 开始导航 ");
            startButton.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewHelper.toPixels(40));
            layoutParams.setMargins(calculateDpToPx(5), calculateDpToPx(3), calculateDpToPx(5), 0);
            startButton.setTextSize(16);
            RoundRectShape rrs = ViewHelper.createRoundRectShape(ViewHelper.toPixels(4), ViewHelper.toPixels(4), false, true, true, true, true);
            ShapeDrawable bgDrawable = new ShapeDrawable(rrs);
            bgDrawable.getPaint().setColor(ViewHelper.blueColor);
            bgDrawable.getPaint().setStyle(Paint.Style.FILL);
            startButton.setBackgroundDrawable(bgDrawable);
            startButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Nothing happens until a card has been selected and a listener registered.
                    if (mSelectedListener != null && mcurRouteView != null)
                        mSelectedListener.onPageEvent(mcurRouteView.getNaviPathInfo());
                }
            });
            mNaviButtonLayout.addView(startButton, layoutParams);
        }
    }

    //错误处理
    public void SetErrorText(String content) {
        // Only the message stays visible. The cards are not removed, so a later LoadData or Reset
        // brings the normal views back.
        mErrorTextView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mNaviLayout.setVisibility(GONE);
        mErrorTextView.setText(content);
    }

    /**
     * Each call removes the old cards and creates one card per record in list order. With a null
     * list, no cards are added, but the card area is still shown.
     */
    public void LoadData(List<RouteTransitPathInfo> routelist) {
        final int margin = calculateDpToPx(3);
        mpathList = routelist;

        mTransitLayout.removeAllViewsInLayout();
        if (mpathList != null)
            for (int index = 0; index < mpathList.size(); index++) {
                RouteTransitPathInfo routepoi = mpathList.get(index);
                RouteTransitItemView layout = new RouteTransitItemView(getContext(), routepoi);
                {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
                    layoutParams.setMargins(margin, calculateDpToPx(1), margin, margin);
                    // Card ids run 0 to n-1, matching their child positions, which selectIndex
                    // looks up with getChildAt.
                    layout.setId(index);
                    // This goes to the card's own setOnClickListener override, which stores the
                    // outer view as the card's forward target.
                    layout.setOnClickListener(this);
                    mTransitLayout.addView(layout, layoutParams);
                }
            }
        mProgressBar.setVisibility(GONE);
        mNaviLayout.setVisibility(VISIBLE);
        mErrorTextView.setVisibility(GONE);
    }

    /**
     * Returns to the loading state. Clearing mpathList empties the list object the caller handed
     * in.
     */
    public void Reset() {
        mProgressBar.setVisibility(VISIBLE);
        mNaviLayout.setVisibility(GONE);
        mErrorTextView.setVisibility(GONE);
        mErrorTextView.setText("");
        if (mpathList != null)
            mpathList.clear();
        mTransitLayout.removeAllViewsInLayout();
    }

    /**
     * Converts dp to pixels by rounding to the nearest integer. For example, at density 1.5, 3 dp
     * gives 3*1.5+0.5 = 5.0, which is 5 px; at density 2.0, 15 dp gives 30.5, which truncates to
     * 30.
     */
    public int calculateDpToPx(int padding_in_dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (padding_in_dp * scale + 0.5f);
    }

    /**
     * index is a child position; values outside 0..count-1 are ignored. The previous card is
     * cleared before the new one is set, so only one card is highlighted at a time.
     */
    public void selectIndex(int index) {
        int count = mTransitLayout.getChildCount();
        if (index < 0 || index >= count)
            return;

        if (mcurRouteView != null)
            mcurRouteView.setSelected(false);
        mcurRouteView = (RouteTransitItemView) mTransitLayout.getChildAt(index);
        mcurRouteView.setSelected(true);

        // The listener gets the record's own index field, which equals the position only if the
        // records were numbered that way.
        if (mSelectedListener != null)
            mSelectedListener.onRouteChanged(mpathList, mcurRouteView.getNaviPathInfo().index);
    }

    @Override
    public void onClick(View v) {
        if (mcurRouteView != null) {
            mcurRouteView.setSelected(false);

            mcurRouteView = (RouteTransitItemView) v;
            mcurRouteView.setSelected(true);
            if (mSelectedListener != null)
                mSelectedListener.onRouteChanged(mpathList, mcurRouteView.getNaviPathInfo().index);
        }
    }


    /**
     * A vertical card with three text lines. Selection is shown by recoloring its text and the
     * paints of its two ShapeDrawable backgrounds.
     */
    public class RouteTransitItemView extends LinearLayout implements OnClickListener {
        /**
         * Each highlight/normal pair is applied by setSelected to one text line; the last pair
         * colors both backgrounds.
         */
        public int highlightColor_strategy = Color.WHITE, normalColor_strategy = Color.GRAY;
        public int highlightColor_time = Color.rgb(36, 157, 221), normalColor_time = Color.BLACK;
        public int highlightColor_distance = Color.rgb(36, 157, 221), normalColor_distance = Color.GRAY;
        public int normalColor = Color.rgb(200, 200, 200), highlightColor = Color.rgb(36, 157, 221);
        public boolean mSelected = false;
        /**
         * The override of setOnClickListener stores listeners here instead of passing them to
         * View, so clicks reach this field only through onTouchEvent and onClick below.
         */
        private OnClickListener mOnClickListener = null;
        public int mColor = Color.BLUE;
        public int mFontColor = Color.BLACK;

        private TextView textview_strategy = null;
        private TextView textview_time = null, textview_distance = null;

        private RouteTransitPathInfo mpathinfo = null;

        public RouteTransitItemView(Context context, RouteTransitPathInfo pathinfo) {
            super(context);
            mpathinfo = pathinfo;

            Initialize(pathinfo);

            // Focus stays on the card itself instead of moving into its text views.
            setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        public boolean getSelected() {
            return mSelected;
        }

        @Override
        public void setOnClickListener(OnClickListener l) {
            mOnClickListener = l;
        }

        @Override
        public void setSelected(boolean selected) {
            // The casts need the ShapeDrawable backgrounds set in Initialize. Recoloring a paint
            // does not redraw by itself, hence the invalidate at the end.
            mSelected = selected;

            if (mSelected) {
                textview_distance.setTextColor(highlightColor_distance);
                textview_time.setTextColor(highlightColor_time);
                textview_strategy.setTextColor(highlightColor_strategy);
                ((ShapeDrawable) getBackground()).getPaint().setColor(highlightColor);
                ((ShapeDrawable) textview_strategy.getBackground()).getPaint().setColor(highlightColor);
            } else {
                textview_distance.setTextColor(normalColor_distance);
                textview_time.setTextColor(normalColor_time);
                textview_strategy.setTextColor(normalColor_strategy);
                ((ShapeDrawable) getBackground()).getPaint().setColor(normalColor);
                ((ShapeDrawable) textview_strategy.getBackground()).getPaint().setColor(normalColor);
            }

            invalidate();
        }

        public RouteTransitPathInfo getNaviPathInfo() {
            return mpathinfo;
        }

        public int calculateDpToPx(int padding_in_dp) {
            final float scale = getResources().getDisplayMetrics().density;
            return (int) (padding_in_dp * scale + 0.5f);
        }

        @SuppressLint("NewApi")
        public void Initialize(RouteTransitPathInfo pathinfo) {
            setFocusable(true);
            float radius = calculateDpToPx(7);
            float radius2 = calculateDpToPx(6);
            RoundRectShape rrs = ViewHelper.createRoundRectShape(radius, radius2, true, true, true, true, true);
            RoundRectShape rrs1 = ViewHelper.createRoundRectShape(radius, radius2, false, true, true, false, false);
            ShapeDrawable bgDrawable = new ShapeDrawable(rrs);
            bgDrawable.getPaint().setColor(normalColor);
            bgDrawable.getPaint().setStyle(Paint.Style.FILL);
            ShapeDrawable bgDrawable2 = new ShapeDrawable(rrs1);
            bgDrawable2.getPaint().setColor(normalColor);
            bgDrawable2.getPaint().setStyle(Paint.Style.FILL);
            //获取context
            Context context = getContext();
            //设置方向
            setOrientation(LinearLayout.VERTICAL);
            //设置整个图层可以点击
            setClickable(true);



            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // These wrap-content params are replaced when LoadData adds the card with its own
            // params.
            setLayoutParams(layoutParams);
            int margin = calculateDpToPx(2);
            //布局策略
            textview_strategy = new TextView(context);
            {
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                textview_strategy.setLayoutParams(layoutParams1);
                textview_strategy.setGravity(Gravity.CENTER_HORIZONTAL);
                textview_strategy.setId(1);
                textview_strategy.setText(mpathinfo.strategy);
                textview_strategy.setTextSize(12);
                textview_strategy.setTextColor(normalColor_strategy);
                textview_strategy.setBackgroundDrawable(bgDrawable2);
                addView(textview_strategy);
            }
            //时间部分
            textview_time = new TextView(context);
            {
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                textview_time.setLayoutParams(layoutParams1);
                // The margins are set on the same params object already attached, so they still
                // take effect.
                layoutParams1.setMargins(margin, margin, margin, margin);

                textview_time.setGravity(Gravity.CENTER_HORIZONTAL);
                textview_time.setTextSize(16);
                textview_time.setId(2);
                textview_time.setText(mpathinfo.time);
                textview_time.setTextColor(normalColor_time);
                textview_time.setTypeface(textview_time.getTypeface(), Typeface.BOLD);
                addView(textview_time);
            }
            //距离（长度）
            textview_distance = new TextView(context);
            {
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                textview_distance.setLayoutParams(layoutParams1);

                textview_distance.setGravity(Gravity.CENTER_HORIZONTAL);
                textview_distance.setId(3);
                textview_distance.setTextSize(12);
                textview_distance.setTextColor(normalColor_distance);
                textview_distance.setText(mpathinfo.distance);
                setBackgroundDrawable(bgDrawable);
                addView(textview_distance);
            }
            // Through the override, this makes the card its own forward target until LoadData
            // replaces it with the outer view.
            setOnClickListener(this);

        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            setSelected(!mSelected);

            mOnClickListener.onClick(this);

            return false;
        }

        @Override
        public void onClick(View v) {
            setSelected(!mSelected);
            mOnClickListener.onClick(this);
        }

    }
}
