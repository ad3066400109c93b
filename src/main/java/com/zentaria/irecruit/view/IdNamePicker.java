/*
 * Shows a single-wheel option picker over the value strings of a list of id-name beans and reports
 * the key and value of the chosen entry. Each show method builds a new picker, stores the context
 * and its listener or callback in fields, fills the wheel and shows it; showWithListener also
 * reports cancel clicks. On confirm, the first wheel index selects the bean, a null key or value
 * becomes "", the stored receiver is called, and the picker is hidden.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;

import com.zentaria.irecruit.bean.IDandNameBean;

import java.util.ArrayList;
import java.util.List;

public class IdNamePicker {

    private com.bigkoo.pickerview.view.OptionsPickerView picker;
    private Context                     context;
    private SelectionCallback           selectionCallback;
    private PickerListener              listener;

    public interface PickerListener {
        void onSelected(String id, String name);
        void onCancel();
    }

    public interface SelectionCallback {
        void onSelected(String id, String value);
    }

    public void showWithListener(
            Context              context,
            final List<IDandNameBean>  items,
            PickerListener       listener) {

        // An empty list shows nothing and leaves the earlier picker and fields unchanged.
        if (items.size() == 0) {
            return;
        }

        this.context = context;
        this.listener = listener;

        // Taps outside this picker do not cancel it.
        picker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(
                this.context,
                (options1, option2, options3, v) -> {
                    IDandNameBean item = items.get(options1);
                    String id = (item.getKey() == null) ? "" : item.getKey();
                    String value = (item.getValue() == null) ? "" : item.getValue();
                    if (this.listener != null) {
                        this.listener.onSelected(id, value);
                    }
                    hidePicker();
                })
                .addOnCancelClickListener(v -> {
                    if (this.listener != null) {
                        this.listener.onCancel();
                    }
                })
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();

        List<String> pickerItems = new ArrayList<>();
        // Wheel index i matches items index i, which the confirm handler relies on when it calls
        // items.get(options1).
        for(IDandNameBean item : items) {
            pickerItems.add(item.getValue());
        }

        // Set wheel items
        picker.setPicker(pickerItems);
        showPicker();
    }

    public void showWithCallback(
            Context              context,
            final List<IDandNameBean>  items,
            SelectionCallback    selectionCallback) {

        if (items.size() == 0) {
            return;
        }

        this.context = context;
        this.selectionCallback = selectionCallback;

        picker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(
                this.context,
                (options1, option2, options3, v) -> {
                    IDandNameBean item = items.get(options1);
                    String id = (item.getKey() == null) ? "" : item.getKey();
                    String value = (item.getValue() == null) ? "" : item.getValue();
                    if (this.selectionCallback != null) {
                        this.selectionCallback.onSelected(id, value);
                    }
                    hidePicker();
                })

                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();

        List<String> pickerItems = new ArrayList<>();
        for(IDandNameBean item : items) {
            pickerItems.add(item.getValue());
        }

        // Set wheel items
        picker.setPicker(pickerItems);
        showPicker();
    }

    public void showPicker() {
        // Shows only a picker that has been built and is not already showing, so repeated calls
        // don't show it twice.
        if ((picker != null) && (! picker.isShowing())) {
            picker.show();

        }
    }

    public void hidePicker() {
        // Because of the cast, the context must be an AppCompatActivity; dismissal is skipped
        // while the activity is finishing, before any show, or once the picker is hidden.
        if ((context != null) && (! ((AppCompatActivity) context).isFinishing()) && (picker != null) && (picker.isShowing())) {
            picker.dismiss();
        }
    }
}
