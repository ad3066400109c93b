package com.zentaria.lib.ichat.indexstickyview.model;

/**
 * An item of an indexed list: gives the text its index letter is taken from.
 */
public interface ParamEncoder {
    String getIndexField();
}
