package com.tencent.cloud.huiyansdkocr.net;

/** Stand-in for the Tencent Cloud OCR SDK's ID-card result: the fields read from each side. */
public class EXIDCardResult {
    public String name;
    public String sex;
    public String nation;
    public String birth;
    public String address;
    public String cardNum;
    public String frontFullImageSrc;
    public String frontMultiWarning;
    public String office;
    public String validDate;
    public String backFullImageSrc;
    public String backWarning;
    public String backMultiWarning;
}
