/*
 * Collects the look and callbacks of a one-wheel options picker in public fields that start at the
 * defaults shown below, then hands itself to OptionsPickerView. Every setter only stores its value
 * and returns the same builder, so calls chain in any order. The view reads most fields once while
 * it is built; cyclic and selectOption are read when setPicker fills the wheel, and both listeners
 * are read when the wheel moves or confirm is pressed.
 */
package com.zentaria.irecruit.view.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.zentaria.irecruit.view.pickerview.view.OptionsPickerView;

/**
 * Builds an {@link OptionsPickerView} (each setter returning the builder): setOutSideColor is the
 * colour dimming the screen behind, setContentTextSize the wheel text size in sp, setSelectOptions
 * the first selected position, setItemVisibleCount the wheel rows shown. The platform wheel has no
 * divider colour or row count to set, so those two are only kept.
 */
public class OptionsPickerBuilder {
    public final Context context;
    /**
     * Receives the wheel position on confirm; when null, confirm only closes the picker.
     */
    public final OnOptionsSelectListener selectListener;
    /**
     * Optional; told of each wheel move with the new position and zeros for the second and third
     * options.
     */
    public OnOptionsSelectChangeListener changeListener;
    public String title = "";
    public int cancelColor = Color.BLACK;
    public int submitColor = Color.BLACK;
    public int titleColor = Color.BLACK;
    public int titleBgColor = Color.WHITE;
    public int bgColor = Color.WHITE;
    /**
     * Only the alpha byte is used: the view turns it into the window dim amount, so 0x55000000
     * dims by 0x55/255, about one third.
     */
    public int outSideColor = 0x55000000;
    public int textColorCenter = Color.BLACK;
    public int dividerColor = Color.LTGRAY;
    /**
     * Applied only on API 29 and later, where the platform wheel allows setting text size and
     * colour; textColorCenter follows the same rule.
     */
    public int textSizeSp = 18;
    /**
     * setPicker clamps this to the last item, so a position past the list selects the last entry;
     * e.g. 7 with three items selects index 2.
     */
    public int selectOption;
    public int itemsVisible = 5;
    /**
     * Lets the wheel wrap from the last item back to the first.
     */
    public boolean cyclic;
    /**
     * When true, a touch outside the sheet closes it without reporting a selection.
     */
    public boolean outSideCancelable = true;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public OptionsPickerBuilder setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public OptionsPickerBuilder setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public OptionsPickerBuilder setOutSideColor(int outSideColor) {
        this.outSideColor = outSideColor;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int titleBgColor) {
        this.titleBgColor = titleBgColor;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean outSideCancelable) {
        this.outSideCancelable = outSideCancelable;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int textSizeSp) {
        this.textSizeSp = textSizeSp;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int selectOption) {
        this.selectOption = selectOption;
        return this;
    }

    public OptionsPickerBuilder setItemVisibleCount(int itemsVisible) {
        this.itemsVisible = itemsVisible;
        return this;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    /**
     * The type parameter is the item type later passed to setPicker; the builder itself holds
     * nothing typed.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<T>(this);
    }
}
