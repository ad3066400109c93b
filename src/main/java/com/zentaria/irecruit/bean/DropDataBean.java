/*
 * Holds a TypeId and a ParentId string with one ActivityEnrollItemDetail object under Detail; the
 * accessors store and return each value as is.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class DropDataBean implements Serializable {
    private String TypeId;
    private String ParentId;
    /**
     * A single object, not a list; it stays null until setDetail is called.
     */
    private ActivityEnrollItemDetail Detail;

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        this.TypeId = typeId;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        this.ParentId = parentId;
    }

    public ActivityEnrollItemDetail getDetail() {
        return Detail;
    }

    public void setDetail(ActivityEnrollItemDetail detail) {
        this.Detail = detail;
    }
}
