/*
 * A two-wheel picker in which the first wheel lists major types and the second lists the majors of
 * the selected type. Every constructor ends in initView, which inflates the layout and styles both
 * wheels. setData copies the types, fills the type wheel, loads the first type's majors into the
 * major wheel and registers the listeners. When the type wheel changes, the major wheel gets the
 * majors of the new type and is reset to index 0. Confirm hides the view and reports both indices
 * to the PickerListener, and cancel only hides it. setData must be called with at least one type
 * before the wheels show anything.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.GetMajor;
import com.zentaria.lib.wheel.area.WheelChangedListener;
import com.zentaria.lib.wheel.area.WheelScrollListener;
import com.zentaria.lib.wheel.area.WheelView;
import com.zentaria.lib.wheel.area.adapter.WheelArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class MajorPicker extends LinearLayout implements View.OnClickListener {
    private View view;
    private Context context;
    private Button btn_cancel, btn_confirm;
    private WheelView wv_major_type, wv_major;
    private PickerListener pickerListener;

    public MajorPicker(Context context) {
        this(context, null);
    }

    public MajorPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MajorPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The layout is inflated with no parent and then added with addView, so it gets the
        // default layout params of this LinearLayout.
        view = LayoutInflater.from(context).inflate(R.layout.major_picker, null);
        addView(view);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        wv_major_type = (WheelView) view.findViewById(R.id.wv_major_type);
        wv_major = (WheelView) view.findViewById(R.id.wv_major);
        // Both wheels get the same background, shadow colors and foreground.
        wv_major_type.setWheelBackground(R.drawable.wheel_back);
        wv_major_type.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x38FFFFFF);
        wv_major_type.setWheelForeground(R.drawable.wheel_fresh);
        wv_major.setWheelBackground(R.drawable.wheel_back);
        wv_major.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x38FFFFFF);
        wv_major.setWheelForeground(R.drawable.wheel_fresh);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    private List<GetMajor.MajorType> majorTypes;

    public void setData(List<GetMajor.MajorType> majorTypes) {
        // The list is copied, so later changes to the caller's list do not affect the wheels; the
        // change listener reads this copy.
        this.majorTypes = new ArrayList<>();
        this.majorTypes.addAll(majorTypes);
        wv_major_type.setViewAdapter(new MajorWheelAdapter(context, this.majorTypes, null));
        wv_major_type.addChangingListener(wvMajorTypeChanged);
        wv_major_type.setCyclic(false);
        // get(0) needs at least one type, because an empty list throws IndexOutOfBoundsException
        // here; the major wheel starts with the first type's majors to match the type wheel's
        // first entry.
        wv_major.setViewAdapter(new MajorWheelAdapter(context, null, this.majorTypes.get(0).getList()));
        wv_major.addChangingListener(wvMajorChanged);
        wv_major.setCyclic(false);
        wv_major_type.addScrollingListener(wvMajorTypeScroll);
        invalidate();
    }

    // Refills the major wheel whenever the selected major type changes
    private WheelChangedListener wvMajorTypeChanged = new WheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Reads the type wheel's current item rather than newValue; for example, moving from
            // type 0 to type 2 loads majorTypes.get(2).getList() into the major wheel.
            int index = wv_major_type.getCurrentItem();
            wv_major.setViewAdapter(new MajorWheelAdapter(context, null, MajorPicker.this.majorTypes.get(index).getList()));
            // Resetting to 0 keeps the major index inside the new, possibly shorter, list of
            // majors.
            wv_major.setCurrentItem(0);
            invalidate();
        }
    };
    /**
     * Registered in setData but does nothing, so changing the major alone has no effect until
     * confirm.
     */
    private WheelChangedListener wvMajorChanged = new WheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
        }
    };
    /**
     * Both callbacks are empty, so scrolling the type wheel has no extra effect beyond the change
     * listener.
     */
    private final WheelScrollListener wvMajorTypeScroll = new WheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
        }
    };

    private class MajorWheelAdapter extends WheelArrayAdapter {
        /**
         * Only one of the two lists is expected to be set; if both are, majorTypeList wins in both
         * count and text.
         */
        List<GetMajor.MajorType> majorTypeList;
        List<GetMajor.MajorType.Major> majorList;

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        protected MajorWheelAdapter(Context context, List<GetMajor.MajorType> majorTypeList, List<GetMajor.MajorType.Major> majorList) {
            super(context, R.layout.layout_area_item, 0);
            // Item text goes into the area_name TextView of layout_area_item.
            setItemTextResource(R.id.area_name);
            this.majorTypeList = majorTypeList;
            this.majorList = majorList;
        }

        @Override
        public int getItemsCount() {
            // For example, the type adapter returns the number of types and the major adapter
            // returns the size of that type's list, and 0 when both lists are null.
            if (majorTypeList != null) {
                return majorTypeList.size();
            }
            if (majorList != null) {
                return majorList.size();
            }
            return 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            if (majorTypeList != null) {
                return majorTypeList.get(index).getMajorTypeName();
            }
            if (majorList != null) {
                return majorList.get(index).getMajorName();
            }
            // Returns null only when both lists are null, which matches a count of 0.
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Cancel hides the picker without notifying the listener.
                this.setVisibility(GONE);
                break;
            case R.id.btn_confirm:
                this.setVisibility(GONE);
                if (pickerListener != null) {
                    // Reports positions, not objects: positionP indexes the types given to
                    // setData, and positionM indexes that type's list of majors.
                    pickerListener.onPicked(wv_major_type.getCurrentItem(), wv_major.getCurrentItem());
                }
                break;
        }
    }

    public void setPickerListener(PickerListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    public interface PickerListener {
        public void onPicked(int positionP, int positionM);

        /**
         * Part of the listener contract, but this class calls only onPicked.
         */
        public void onPickedText(String majorType, String major);
    }
}
