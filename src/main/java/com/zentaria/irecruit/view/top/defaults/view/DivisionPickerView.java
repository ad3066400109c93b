/*
 * Chains three PickerView wheels: setDivisions fills the first with the top-level nodes, and each
 * selection fills the next wheel with that node's children. Because PickerView.setItems moves to
 * the first row without notifying, showCities and showCounties fill the lower wheels themselves
 * for those first entries; after that, wheel moves drive them through the listeners.
 */
package com.zentaria.irecruit.view.top.defaults.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Province, city and county wheels; choosing a node fills the next wheel with its children.
 */
public class DivisionPickerView extends LinearLayout {
    private final PickerView provincePicker;
    private final PickerView cityPicker;
    private final PickerView countyPicker;

    public DivisionPickerView(Context context) {
        this(context, null);
    }

    public DivisionPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        provincePicker = addPicker(context);
        cityPicker = addPicker(context);
        countyPicker = addPicker(context);
    }

    private PickerView addPicker(Context context) {
        PickerView picker = new PickerView(context);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setDivisions(List<DivisionNode> divisions) {
        provincePicker.setItems(divisions, new PickerView.OnItemSelectedListener<DivisionNode>() {
            @Override
            public void onItemSelected(DivisionNode item) {
                showCities(item);
            }
        });
        // The first province is selected after setItems, so its cities are shown directly; an
        // empty list gives empty city and county wheels.
        showCities(divisions.isEmpty() ? null : divisions.get(0));
    }

    private void showCities(DivisionNode province) {
        cityPicker.setItems(childrenOf(province), new PickerView.OnItemSelectedListener<DivisionNode>() {
            @Override
            public void onItemSelected(DivisionNode item) {
                showCounties(item);
            }
        });
        // The city wheel also starts at its first entry, or null when empty, so the counties
        // follow it here.
        showCounties(cityPicker.getSelectedItem(DivisionNode.class));
    }

    private void showCounties(DivisionNode city) {
        // The county is the last level, so no listener is needed.
        countyPicker.setItems(childrenOf(city), null);
    }

    private static List<DivisionNode> childrenOf(DivisionNode node) {
        // A null node or one without children yields an empty list, which empties the wheel below.
        return node == null || node.getChildren() == null ? new ArrayList<DivisionNode>() : node.getChildren();
    }

    /** The deepest node chosen: the county, or the city or province where it has no children. */
    public DivisionNode getSelectedDivision() {
        DivisionNode county = countyPicker.getSelectedItem(DivisionNode.class);
        if (county != null) {
            return county;
        }
        DivisionNode city = cityPicker.getSelectedItem(DivisionNode.class);
        return city != null ? city : provincePicker.getSelectedItem(DivisionNode.class);
    }
}
