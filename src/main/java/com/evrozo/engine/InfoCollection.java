/*
 * Holds one recognition result: a status code and description, one combined text, per-field
 * strings, a framing rectangle, the card side, image property and rotation values, and JSON text.
 * The field strings sit in an array indexed by TFieldID.nValue and sized to TFieldID.TMAX.nValue.
 * The constructor fills that array with empty strings through setNull, so an unset field reads as
 * "" rather than null. Field access goes through getFieldString and setFieldString, which check
 * the index and report problems as text instead of throwing.
 */
package com.evrozo.engine;

import com.syrirex.TFieldID;

import java.io.Serializable;

/*
 * 此类存储的是各种证件识别结果
 */
public class InfoCollection implements Serializable {
    /**
     * Each side constant carries an int code in type, starting from 0 for the default.
     */
    public enum IDCardType implements Serializable {
        IDNONE(0),//默认值
        IDFRONT(1),//身份证正面
        IDBACK(2);//身份证反面
        int type;
        IDCardType(int _type){
            type = _type;
        }
    }
    private int code;
    private String desc;
    //单个字符串信息
    private String allinfo;
    private IDCardType idCardType;
    /**
     * Four ints in left, top, right, bottom order, as the recognizers fill it.
     */
    private int[] framingRect;
    //单个字段信息
    private String[] typeString;
    //字段所在图片的属性
    private int imageProperty;
    //字段所在图片的旋转属性
    private int imageRotate;;
    //json信息
    private String jsonInfo;

    public InfoCollection() {
        framingRect = new int[4];
        typeString = new String[TFieldID.TMAX.nValue];
        // Must run after typeString is allocated, because setNull writes into every slot.
        setNull();
    }
    /*清空识别结果字符串*/
    public void setNull() {
        // Only allinfo and the field strings are reset here; code, desc, framingRect, jsonInfo and
        // the image values keep their current values.
        this.allinfo = "";
        for(int i=0; i<TFieldID.TMAX.nValue; i++) {
            typeString[i] = "";
        }
    }
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
    //全部识别内容
    public String getAllinfo() {
        return allinfo;
    }

    public void setAllinfo(String allinfo) {
        this.allinfo = allinfo;
    }

    public int[] getFramingRectIntArr() {
        return framingRect;
    }

    /**
     * Stores the passed array itself, so later changes to the caller's array show up here.
     */
    public void setFramingRectIntArr(int[] framingRect) {
        this.framingRect = framingRect;
    }

    /**
     * Returns a String in every case: a null id, a missing array or an index outside 0..length-1
     * give a message text in place of field content, so a negative nValue returns the
     * out-of-bounds text.
     */
    public String getFieldString(TFieldID tFieldID) {
        String ret;
        if (tFieldID == null) {
            ret = "tFieldID is null";
        } else if (typeString == null) {
            ret = "fieldString is null";
        } else if (tFieldID.nValue >= typeString.length || tFieldID.nValue < 0) {
            ret = "ArrayIndexOutOfBoundsException:tFieldID.nValue";
        } else {
            ret = typeString[tFieldID.nValue];
        }
        return ret;
    }

    /**
     * A null id is ignored and an out-of-range index is dropped without notice, while a null info
     * is stored as a placeholder message, so a read of that field returns that text.
     */
    public void setFieldString(TFieldID tFieldID, String info) {
        if (tFieldID != null) {
            if (info == null) {
                info = "info is null";
            }
            if (typeString != null && tFieldID.nValue < typeString.length && tFieldID.nValue >= 0) {
                typeString[tFieldID.nValue] = info;
            }
        }
    }

    public int getImageProperty() {
        return imageProperty;
    }

    public void setImageProperty(int imageProperty) {
        this.imageProperty = imageProperty;
    }

    public int getImageRotate() {
        return imageRotate;
    }

    public void setImageRotate(int imageRotate) {
        this.imageRotate = imageRotate;
    }

    public IDCardType getIdCardType() {
        return idCardType;
    }

    public void setIdCardType(IDCardType idCardType) {
        this.idCardType = idCardType;
    }

    public String getJsonInfo() {
        return jsonInfo;
    }

    public void setJsonInfo(String jsonInfo) {
        this.jsonInfo = jsonInfo;
    }
}
