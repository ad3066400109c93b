package com.zentaria.irecruit.view.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.zentaria.irecruit.view.pickerview.view.OptionsPickerView;

/**
 * Builds an {@link OptionsPickerView} (short setter names, each returning the builder): a(int)
 * cancel text colour, b(int) confirm text colour, c(String) title, c(boolean) cyclic wheel,
 * d(int) colour dimming the screen behind, e(int) title bar colour, e(boolean) a touch outside
 * closes it, f(int) wheel background, g(int) title colour, j(int) wheel text size in sp, k(int)
 * divider colour, l(int) wheel text colour, n(int) first selected position, o(int) wheel rows
 * shown, a(OnOptionsSelectChangeListener) hears the wheel turn, a() builds. The platform wheel has
 * no divider colour or row count to set, so those two are only kept.
 */
public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener selectListener;
    public OnOptionsSelectChangeListener changeListener;
    public String title = "";
    public int cancelColor = Color.BLACK;
    public int submitColor = Color.BLACK;
    public int titleColor = Color.BLACK;
    public int titleBgColor = Color.WHITE;
    public int bgColor = Color.WHITE;
    public int outSideColor = 0x55000000;
    public int textColorCenter = Color.BLACK;
    public int dividerColor = Color.LTGRAY;
    public int textSizeSp = 18;
    public int selectOption;
    public int itemsVisible = 5;
    public boolean cyclic;
    public boolean outSideCancelable = true;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public OptionsPickerBuilder a(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public OptionsPickerBuilder b(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public OptionsPickerBuilder c(String title) {
        this.title = title;
        return this;
    }

    public OptionsPickerBuilder c(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public OptionsPickerBuilder d(int outSideColor) {
        this.outSideColor = outSideColor;
        return this;
    }

    public OptionsPickerBuilder e(int titleBgColor) {
        this.titleBgColor = titleBgColor;
        return this;
    }

    public OptionsPickerBuilder e(boolean outSideCancelable) {
        this.outSideCancelable = outSideCancelable;
        return this;
    }

    public OptionsPickerBuilder f(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public OptionsPickerBuilder g(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public OptionsPickerBuilder j(int textSizeSp) {
        this.textSizeSp = textSizeSp;
        return this;
    }

    public OptionsPickerBuilder k(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public OptionsPickerBuilder l(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public OptionsPickerBuilder n(int selectOption) {
        this.selectOption = selectOption;
        return this;
    }

    public OptionsPickerBuilder o(int itemsVisible) {
        this.itemsVisible = itemsVisible;
        return this;
    }

    public OptionsPickerBuilder a(OnOptionsSelectChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    public <T> OptionsPickerView<T> a() {
        return new OptionsPickerView<T>(this);
    }
}
