package com.bigkoo.pickerview.d;

import android.view.View;

/** Stand-in for Android-PickerView 4.x's OnOptionsSelectListener under its obfuscated name d.d. */
public interface d {
    void a(int options1, int options2, int options3, View v);
}
