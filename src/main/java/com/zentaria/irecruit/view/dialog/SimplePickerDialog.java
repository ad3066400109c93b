/*
 * Single-column picker that shows the code descriptions from one flagged group of an
 * IdentityCodeList. setData must come before creation. createDialog and createView run the same
 * filtering loop, and each item carries a code's description as text and its id. getSelectedItem
 * reads the picker's current entry, and getFlag2 returns the flag given to setData.
 */
package com.zentaria.irecruit.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.IdentityCodeList;
import com.zentaria.irecruit.view.top.defaults.view.PickerView;
import com.zentaria.irecruit.view.top.defaults.view.PickerViewDialog;

import java.util.ArrayList;
import java.util.List;

public class SimplePickerDialog extends BaseDialogFragment {

    private PickerView picker;
    private IdentityCodeList data;
    private String flag;

    public SimplePickerDialog newSimplePicker(int type, DialogActionListener listener) {
        return BaseDialogFragment.newFragment(SimplePickerDialog.class, type, listener);
    }

    public void setData(IdentityCodeList data, String flag) {
        this.data = data;
        this.flag = flag;
    }

    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        PickerViewDialog dialog = new PickerViewDialog(getActivity());
        dialog.setContentView(R.layout.dialog_simple_picker);
        picker = (PickerView) dialog.findViewById(R.id.pickerView);
        List<SimplePickerItem> dates = new ArrayList<>();
        // Walks every group and concatenates the entries of all matching groups in order. For
        // example, with groups flagged A, B, A and flag A, the items of the first and third groups
        // are joined. If nothing matches, the picker gets an empty list.
        for (int i = 0; i < data.getList().size(); i++) {
            IdentityCodeList.ListBeanX group = data.getList().get(i);
            // Calling equals on flag means a group with a null flag simply doesn't match, but flag
            // itself must be non-null.
            if (flag.equals(group.getFlag())) {
                for (int j = 0; j < group.getList().size(); j++) {
                    IdentityCodeList.ListBeanX.ListBean bean = group.getList().get(j);
                    dates.add(
                            new SimplePickerItem(bean.getCodeDesc(), bean.getId()));
                }
            }
        }
        picker.setItems(dates, null);
        bindButtons(dialog.findViewById(R.id.done), dialog.findViewById(R.id.cancel));
        return dialog;
    }

    @Override
    @Nullable
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Repeats the filtering from createDialog, so any change to the filter has to be made in
        // both places.
        View v = inflater.inflate(R.layout.dialog_simple_picker, container, false);
        picker = (PickerView) v.findViewById(R.id.pickerView);
        List<SimplePickerItem> dates = new ArrayList<>();
        for (int i = 0; i < data.getList().size(); i++) {
            IdentityCodeList.ListBeanX group = data.getList().get(i);
            if (flag.equals(group.getFlag())) {
                for (int j = 0; j < group.getList().size(); j++) {
                    IdentityCodeList.ListBeanX.ListBean bean = group.getList().get(j);
                    dates.add(
                            new SimplePickerItem(bean.getCodeDesc(), bean.getId()));
                }
            }
        }
        picker.setItems(dates, null);
        bindButtons(v.findViewById(R.id.done), v.findViewById(R.id.cancel));
        return v;
    }

    /**
     * Requires picker to be built; the current item is returned as a SimplePickerItem.
     */
    public SimplePickerItem getSelectedItem() {
        return picker.getSelectedItem(SimplePickerItem.class);
    }

    public String getFlag2() {
        return flag;
    }
}
