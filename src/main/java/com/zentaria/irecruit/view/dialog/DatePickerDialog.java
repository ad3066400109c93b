/*
 * Date picker fragment shown either as a dialog or as an embedded view. The range from
 * setDateRange is applied to the DateTimePickerView when that UI is built. getSelectedDate then
 * reads the picker, for example from the listener's onConfirm.
 */
package com.zentaria.irecruit.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.view.top.defaults.view.DateTimePickerView;
import com.zentaria.irecruit.view.top.defaults.view.PickerViewDialog;

import java.util.Calendar;

public class DatePickerDialog extends BaseDialogFragment {

    private Calendar startDate, endDate;

    private DateTimePickerView picker;

    public static DatePickerDialog newDatePicker(int type, DialogActionListener listener) {
        return BaseDialogFragment.newFragment(DatePickerDialog.class, type, listener);
    }

    /**
     * Call this before the dialog or view is created, because the dates are read only in
     * createDialog and createView. A later call leaves an existing picker unchanged, and the
     * values are not kept if the fragment is recreated.
     */
    public void setDateRange(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @SuppressLint("WrongConstant")
    @RequiresApi(api = 17)
    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        // Uses a PickerViewDialog with the same layout that createView inflates, so both modes
        // share the done and cancel ids.
        PickerViewDialog dialog = new PickerViewDialog(getActivity());
        dialog.setContentView(R.layout.dialog_date_picker);
        picker = (DateTimePickerView) dialog.findViewById(R.id.datePicker);
        picker.setStartDate(startDate);
        picker.setEndDate(endDate);
        bindButtons(dialog.findViewById(R.id.done), dialog.findViewById(R.id.cancel));
        return dialog;
    }

    @SuppressLint("WrongConstant")
    @RequiresApi(api = 17)
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View v = inflater.inflate(R.layout.dialog_date_picker, container, false);
        picker = (DateTimePickerView) v.findViewById(R.id.datePicker);
        picker.setStartDate(startDate);
        picker.setEndDate(endDate);
        bindButtons(v.findViewById(R.id.done), v.findViewById(R.id.cancel));
        return v;
    }

    /**
     * Works only after createDialog or createView has assigned picker.
     */
    public Calendar getSelectedDate() {
        return picker.getSelectedDate();
    }
}
