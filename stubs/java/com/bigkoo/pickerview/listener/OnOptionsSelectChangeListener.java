package com.bigkoo.pickerview.listener;

/** Stand-in for the unserved Android-PickerView 4.x: positions while the wheels turn. */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
