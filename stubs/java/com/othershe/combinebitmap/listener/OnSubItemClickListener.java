package com.othershe.combinebitmap.listener;

/** Stand-in for the unserved CombineBitmap library: told which item of the combined picture was tapped. */
public interface OnSubItemClickListener {
    void onSubItemClick(int index);
}
