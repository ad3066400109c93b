package com.zentaria.scanidcard.bean;

/** The ID card scan result (the "OCRResult" JSON): the ID number. */
public class ScanResult {
    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
