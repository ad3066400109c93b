/*
 * A dropdown picker built on a TextView: a touch toggles a PopupWindow holding a ListView whose
 * adapter renders key/value beans, and choosing a row marks it, reports its id and value to the
 * registered listener, then closes the popup. The text colour and arrow icon follow the popup
 * state: showDropDown sets the open look, and the popup's dismiss callback restores either the
 * unselected or the selected look depending on selectPosition. attachDataSource must be called
 * before touches open anything, and addListener must be called for selections to be recorded.
 */
package com.zentaria.irecruit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.SimpleKeyValueBean;

import java.util.List;

public class NiceSpinnerToMactch extends TextView {
    private static final int DEFAULT_ELEVATION = 16;
    private static final int MAX_LEVEL = 10000;

    private PopupWindow popupWindow;
    private ListView listView;
    private BaseAdapter adapter;
    private NiceSpinnerListener listener;

    private Drawable drawableDown;
    private Drawable drawableUp;
    // 选中时的文字颜色和图片
    private Drawable selectDrawableDown;

    private boolean isArrowHide;
    private Context context;

    // 如果是0，说明没选，文字的颜色应该是灰色，不为0说明有选择，文字颜色为主题红色
    private int selectPosition = 0;


    /**
     * 构造器
     */
    public NiceSpinnerToMactch(Context context) {
        super(context);
        init(context, null);
    }

    public NiceSpinnerToMactch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NiceSpinnerToMactch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @SuppressLint("NewApi")
    private void init(final Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.NiceSpinner);

        setGravity(Gravity.CENTER);
        setClickable(true);

        listView = new ListView(context);
        listView.setId(getId());
        listView.setDivider(null);
        listView.setItemsCanFocus(true);
        listView.setBackgroundResource(R.color.transparent);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(params);

        // 去掉listview 的滚动条
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the check mark to the tapped row and redraws the list, so reopening the
                // popup shows the new choice highlighted.
                if (adapter instanceof NiceSpinnerAdapter) {
                    ((NiceSpinnerAdapter) adapter).setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }

                // selectPosition is only updated when a listener is registered, so without one the
                // dismiss handler keeps treating the spinner as unselected.
                if (listener != null) {
                    selectPosition = position;
                    listener.onItemClick(parent, view, position, id);
                    // The id and value passed on are read from the bean at the tapped position in
                    // the attached data source.
                    listener.onValueSelected(NiceSpinnerToMactch.this,
                            ((NiceSpinnerAdapter) adapter).getItemAt(position).getId(),
                            ((NiceSpinnerAdapter) adapter).getItemAt(position).getValue());
                }

                // Closing here fires the dismiss callback, which recolours the text and arrow from
                // the freshly stored selectPosition.
                dismissDropDown();
            }
        });
        //设置未选中时的文字颜色和图片

        drawableDown = getResources().getDrawable(R.drawable.social__recruitment_arrow);
        drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
        //设置选中时的文字颜色和图片
        selectDrawableDown = ContextCompat.getDrawable(context, R.drawable.social__recruitment_arrow);
        selectDrawableDown.setBounds(0, 0, selectDrawableDown.getMinimumWidth(), selectDrawableDown.getMinimumHeight());
        drawableUp = getResources().getDrawable(R.drawable.social_recruitment_arrow_red);

        drawableUp.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());

        // The popup's width and height given here are overwritten on every onMeasure pass.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // A focusable popup takes key events, so the back key dismisses it.
        popupWindow.setFocusable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(DEFAULT_ELEVATION);
        }

        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.white));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Position 0 counts as "nothing chosen": picking row 0 gives gray text and the
                // plain arrow, while picking row 3 gives theme red text and selectDrawableDown.
                setTextColor(selectPosition == 0 ?
                        ContextCompat.getColor(context, R.color.gray02) :
                        ContextCompat.getColor(context, R.color.theme_red));
                setCompoundDrawablesWithIntrinsicBounds(null, null,
                        selectPosition == 0 ? drawableDown : selectDrawableDown, null);
            }
        });

        // This later call wins over the earlier setOutsideTouchable(true), so the popup ends up
        // not outside-touchable.
        popupWindow.setOutsideTouchable(false);

        // Reads the boolean at styleable index 2 of NiceSpinner and defaults to false; it gates
        // the animateArrow calls.
        isArrowHide = attributeArray.getBoolean(2, false);
        // The TypedArray must be recycled once its values have been read.
        attributeArray.recycle();
    }

    public void addListener(@NonNull NiceSpinnerListener listener) {
        this.listener = listener;
    }

    /**
     * Every call builds a new adapter whose check mark starts at row 0, but the outer
     * selectPosition keeps its old value.
     */
    public void attachDataSource(@NonNull List<SimpleKeyValueBean> dataSource) {
        adapter = new NiceSpinnerAdapter(getContext(), dataSource);
        setAdapterInternal(adapter);
    }

    private void setAdapterInternal(@NonNull BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The popup spans the full width, and its height is a third of the second value in the
            // App's integer list; if that lookup throws, the exception is swallowed and the
            // previous size is kept.
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight((int) App.getInstance().getIntegerList().get(1) / 3);
        } catch (Exception e) {
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // The listener hears about each press as soon as the finger goes down, before any popup
        // toggle.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (listener != null) {
                listener.onSpinnerTouched(true);
            }
        }
        // Toggling happens on finger up and only once a data source is attached; super still runs
        // so normal click handling continues.
        if (adapter != null && event.getAction() == MotionEvent.ACTION_UP) {
            if (!popupWindow.isShowing()) {
                showDropDown();
            } else {
                dismissDropDown();
            }
        }

        return super.onTouchEvent(event);
    }

    public void dismissDropDown() {
        if (!isArrowHide) {
            animateArrow(false);
        }
        popupWindow.dismiss();
    }

    public void showDropDown() {
        if (!isArrowHide) {
            animateArrow(true);
        }
        // The open state always uses this fixed highlight colour and drawableUp, whatever the
        // current selection; the dismiss callback undoes both.
        setTextColor(Color.parseColor("#de2526"));
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
        // Anchors the popup directly below this view.
        popupWindow.showAsDropDown(this);
    }

    public void setTintColor(@ColorRes int color) {
        if (drawableDown != null && !isArrowHide) {
            // Mutating first keeps the tint from spreading to other users of the same arrow
            // resource; the tint affects only drawableDown, which is shown while nothing is
            // chosen.
            drawableDown = drawableDown.mutate();
            DrawableCompat.setTint(drawableDown, ContextCompat.getColor(getContext(), color));
        }
    }

    public interface NiceSpinnerListener extends AdapterView.OnItemClickListener {
        /**
         * Receives the chosen bean's id and value together with the spinner that produced them.
         */
        void onValueSelected(NiceSpinnerToMactch parent, String id, String value);

        void onSpinnerTouched(boolean isTouched);
        @Override
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    // 箭头不做动画
    private void animateArrow(boolean expanded) {
    }

    class NiceSpinnerAdapter extends BaseAdapter {
        /**
         * Starts at 0, so the first row is drawn checked until another row is tapped.
         */
        private int selectedPosition = 0;

        class ViewHolder {
            TextView title;
            ImageView checkIcon;
        }

        private LayoutInflater inflater;
        private List<SimpleKeyValueBean> items;


        public NiceSpinnerAdapter(Context context,
                                  List<SimpleKeyValueBean> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public SimpleKeyValueBean getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the row's views only when there is no recycled view; a recycled
            // row reuses the ViewHolder stored in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.nice_spinner_match_item, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.tv_item);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.img_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(items.get(position).getValue());
            // Only the selected row shows the check icon in theme red; every other row hides the
            // icon and uses theme black, which also clears styling left on recycled rows.
            if (selectedPosition == position) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.theme_black));
            }

            return convertView;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
    }
}
