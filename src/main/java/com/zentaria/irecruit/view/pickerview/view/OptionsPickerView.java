/*
 * Builds a bottom-sheet dialog in code from the builder's settings: a bar of cancel, title and
 * confirm text views above a platform NumberPicker. setPicker turns the items into display strings
 * and fits the wheel to them, and show opens the dialog, so setPicker should run before show for
 * the wheel to have entries. Wheel moves go to the builder's change listener, confirm passes the
 * current position to its select listener, and both cancel and confirm dismiss the dialog.
 */
package com.zentaria.irecruit.view.pickerview.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.contrarywind.interfaces.IPickerViewData;
import com.zentaria.irecruit.view.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

/**
 * One-wheel options picker shown as a bottom sheet: a bar with cancel, title and confirm above a
 * wheel of the items (their picker text, else their toString). Confirm reports the wheel position
 * to the builder's select listener and closes.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final NumberPicker wheel;

    public OptionsPickerView(final OptionsPickerBuilder builder) {
        this.builder = builder;
        float density = builder.context.getResources().getDisplayMetrics().density;
        // Twelve dp in pixels; e.g. density 2.0 gives 24 px of padding around each bar text.
        int pad = (int) (12 * density);

        wheel = new NumberPicker(builder.context);
        // Blocks focus on the wheel's inner text field so items cannot be typed over or raise the
        // keyboard.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setBackgroundColor(builder.bgColor);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(builder.textColorCenter);
            // setTextSize here takes pixels, so the sp size is multiplied by scaledDensity; 18 sp
            // at 2.0 gives 36 px.
            wheel.setTextSize(builder.textSizeSp * builder.context.getResources().getDisplayMetrics().scaledDensity);
        }
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (builder.changeListener != null) {
                    // Only one wheel exists, so the second and third option positions are always
                    // 0.
                    builder.changeListener.onOptionsSelectChanged(newVal, 0, 0);
                }
            }
        });

        TextView cancel = barText("取消", builder.cancelColor, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is assigned later in this constructor, but it is only read on a
                // click, by which time it is set.
                dialog.dismiss();
            }
        });
        TextView title = barText(builder.title, builder.titleColor, pad);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText("确定", builder.submitColor, pad);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.selectListener != null) {
                    // getValue is the index into the list given to setPicker, since the wheel runs
                    // from 0.
                    builder.selectListener.onOptionsSelect(wheel.getValue(), 0, 0, v);
                }
                dialog.dismiss();
            }
        });
        LinearLayout bar = new LinearLayout(builder.context);
        bar.setBackgroundColor(builder.titleBgColor);
        bar.addView(cancel);
        // Zero width with weight 1 lets the title take all the space left between cancel and
        // confirm.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);

        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(builder.bgColor));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Takes the alpha byte of the outside colour as the dim fraction; its red, green and
            // blue parts are not used.
            window.setDimAmount(((builder.outSideColor >>> 24) & 0xFF) / 255f);
        }
    }

    private TextView barText(String text, int color, int pad) {
        TextView view = new TextView(builder.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** Sets the items of the wheel and selects the builder's first position. */
    public void setPicker(List<T> items) {
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            T item = items.get(i);
            // Items implementing IPickerViewData show their picker text; others show
            // String.valueOf, which gives "null" for a null entry.
            values[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        // Clearing the old strings first keeps them from being paired with the new range while min
        // and max change.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, values.length - 1));
        // An empty list leaves the single value 0 with no strings, so the wheel shows the number 0
        // and confirm reports 0.
        wheel.setDisplayedValues(values.length == 0 ? null : values);
        wheel.setWrapSelectorWheel(builder.cyclic);
        // Clamps the builder's position to the last index; with no items it becomes 0.
        wheel.setValue(Math.min(builder.selectOption, Math.max(0, values.length - 1)));
    }

    /** Shows the picker. */
    public void show() {
        dialog.show();
    }
}
