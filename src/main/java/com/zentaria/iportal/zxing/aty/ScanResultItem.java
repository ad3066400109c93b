package com.zentaria.iportal.zxing.aty;

import java.io.Serializable;

/**
 * One value of a scan call's reply list (ScanResult.getList()).
 */
public class ScanResultItem implements Serializable {

    private String Val;

    public String getVal() {
        return Val;
    }

    public void setVal(String val) {
        Val = val;
    }
}
