package com.contrarywind.interfaces;

/** Stand-in for the unserved contrarywind WheelView: an item that gives its own wheel text. */
public interface IPickerViewData {
    String getPickerViewText();
}
