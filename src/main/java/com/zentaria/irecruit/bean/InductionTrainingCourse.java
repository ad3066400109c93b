/*
 * Each field sits next to its own getter and setter, and every value except the flag is text. The
 * button list is held by reference, so later changes to the list passed to setList show through
 * getList.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One induction-training course of a day: where and when, its buttons (List), its PDF (FileName, FilePageCnt) and whether its class QR shows.
 */
public class InductionTrainingCourse implements Serializable {
    private String Id;
    public String getId() {
        return Id;
    }
    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field. Without it the parameter would only be assigned to itself and Id
     * would stay null. Every setter below follows this pattern.
     */
    public void setId(String Id) {
        this.Id = Id;
    }
    private String Icon;
    public String getIcon() {
        return Icon;
    }
    public void setIcon(String Icon) {
        this.Icon = Icon;
    }
    private String Name;
    public String getName() {
        return Name;
    }
    public void setName(String Name) {
        this.Name = Name;
    }
    private String TypeName;
    public String getTypeName() {
        return TypeName;
    }
    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }
    private String Time;
    public String getTime() {
        return Time;
    }
    public void setTime(String Time) {
        this.Time = Time;
    }
    private String Location;
    public String getLocation() {
        return Location;
    }
    public void setLocation(String Location) {
        this.Location = Location;
    }
    private String Status;
    public String getStatus() {
        return Status;
    }
    public void setStatus(String Status) {
        this.Status = Status;
    }
    private String FileName;
    public String getFileName() {
        return FileName;
    }
    public void setFileName(String FileName) {
        this.FileName = FileName;
    }
    /**
     * A page count held as text. Integer.parseInt("12") yields 12, while null or non-digit text
     * throws NumberFormatException.
     */
    private String FilePageCnt;
    public String getFilePageCnt() {
        return FilePageCnt;
    }
    public void setFilePageCnt(String FilePageCnt) {
        this.FilePageCnt = FilePageCnt;
    }
    private List<CoureseItem> List;
    public List<CoureseItem> getList() {
        return List;
    }
    public void setList(List<CoureseItem> List) {
        this.List = List;
    }
    /**
     * A primitive boolean, so it is false until setIsShowQrcode(true) runs; its getter uses the
     * get prefix rather than is.
     */
    private boolean IsShowQrcode;
    public boolean getIsShowQrcode() {
        return IsShowQrcode;
    }
    public void setIsShowQrcode(boolean IsShowQrcode) {
        this.IsShowQrcode = IsShowQrcode;
    }
}
