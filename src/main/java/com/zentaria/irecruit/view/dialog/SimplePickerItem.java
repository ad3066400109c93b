/*
 * Fixed picker entry pairing display text with an id string; PickerView reads the text through
 * getText, and callers read getId after a selection.
 */
package com.zentaria.irecruit.view.dialog;

import com.zentaria.irecruit.view.top.defaults.view.PickerView;

import java.util.ArrayList;
import java.util.List;

public class SimplePickerItem implements PickerView.PickerItem {

    private String title;
    private String id;

    public SimplePickerItem(String title,String id) {
        this.title = title;
        this.id=id;
    }

    @Override
    public String getText() {
        return title;
    }

    public String getId() {
        return id;
    }

    public static List<SimplePickerItem> sampleItems() {
        List<SimplePickerItem> dates = new ArrayList<>();
        // A loop bound of 1 yields exactly one item, "Item 0".
        for (int i = 0; i < 1; i++) {
            dates.add(new SimplePickerItem("Item " + i,"998"));
        }
        return dates;
    }
}
