/*
 * Holds one home-page row description as data. It has layout strings such as RowType, Row, Column
 * and RowOrder, link data, colours, a title icon, an int RowCount and a List of HomeItemResult
 * entries.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class HomeResult implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * changes to the class. Without it, the JVM derives one from the class shape, and a change
     * would raise InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String RowType;
    private String LinkType;
    private String Column;
    private String AndroidClass;
    private String Row;
    private String Title;
    private String LinkTo;
    private String RowOrder;
    /**
     * RowCount is the only int field, so an unset value reads 0 rather than null.
     */
    private int RowCount;
    private String TitleIcon;
    private String TextColor;
    private  String BgColor;
    /**
     * Serializing a HomeResult whose list is non-null also needs the list and each HomeItemResult
     * in it to be serializable, or writeObject throws NotSerializableException.
     */
    private List<HomeItemResult> List;


    public String getRowType() {
        return RowType;
    }

    public void setRowType(String rowType) {
        RowType = rowType;
    }

    public String getLinkType() {
        return LinkType;
    }

    public void setLinkType(String linkType) {
        LinkType = linkType;
    }

    public String getColumn() {
        return Column;
    }

    public void setColumn(String column) {
        Column = column;
    }

    public String getRow() {
        return Row;
    }

    public void setRow(String row) {
        Row = row;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public List<HomeItemResult> getList() {
        return List;
    }

    public void setList(List<HomeItemResult> list) {
        List = list;
    }

    public String getLinkTo() {
        return LinkTo;
    }

    public void setLinkTo(String linkTo) {
        LinkTo = linkTo;
    }

    public String getAndroidClass() {
        return AndroidClass;
    }

    public void setAndroidClass(String androidClass) {
        AndroidClass = androidClass;
    }

    public String getRowOrder() {
        return RowOrder;
    }

    public void setRowOrder(String rowOrder) {
        RowOrder = rowOrder;
    }

    public int getRowCount() {
        return RowCount;
    }

    public void setRowCount(int rowCount) {
        RowCount = rowCount;
    }

    public String getTitleIcon() {
        return TitleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        TitleIcon = titleIcon;
    }

    public String getTextColor() {
        return TextColor;
    }

    public void setTextColor(String textColor) {
        TextColor = textColor;
    }

    public String getBgColor() {
        return BgColor;
    }

    public void setBgColor(String bgColor) {
        BgColor = bgColor;
    }

    @Override
    public String toString() {
        // Prints only RowType, LinkType, Column, AndroidClass, Row, Title, LinkTo and List, the
        // last through the list's own toString. RowOrder, RowCount, TitleIcon, TextColor and
        // BgColor are left out, and null fields print as null.
        return "HomeResult [RowType=" + RowType + ", LinkType=" + LinkType + ", Column=" + Column + ", AndroidClass="
                + AndroidClass + ", Row=" + Row + ", Title=" + Title + ", LinkTo=" + LinkTo + ", List=" + List + "]";
    }
}
