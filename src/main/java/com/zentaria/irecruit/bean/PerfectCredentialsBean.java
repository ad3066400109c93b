/*
 * Holds one credential type option, its id and name, with an IsSelect text flag; getters return
 * exactly what setters stored, null before.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class PerfectCredentialsBean implements Serializable {
    private String TypeID;
    /**
     * Kept per item, so many items may be marked at once; nothing here limits that.
     */
    private String IsSelect;
    private String TypeName;

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        this.TypeID = typeID;
    }

    public String getIsSelect() {
        return IsSelect;
    }

    public void setIsSelect(String isSelect) {
        this.IsSelect = isSelect;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        this.TypeName = typeName;
    }
}
