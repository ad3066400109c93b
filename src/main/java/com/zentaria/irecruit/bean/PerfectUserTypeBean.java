/*
 * Holds one user type option: name, id, an IsSelect flag and two requirement flags that travel
 * with the type, all as Strings.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class PerfectUserTypeBean implements Serializable {
    private String TypeName;
    /**
     * Per-type copies of these flags; PerfectBean has fields of the same names and nothing links
     * the two, so a caller picking a type must copy them across itself.
     */
    private String NeedCardNO;
    private String NeedCompany;
    private String TypeID;
    private String IsSelect;

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        this.TypeName = typeName;
    }

    public String getNeedCardNO() {
        return NeedCardNO;
    }

    public void setNeedCardNO(String needCardNO) {
        this.NeedCardNO = needCardNO;
    }

    public String getNeedCompany() {
        return NeedCompany;
    }

    public void setNeedCompany(String needCompany) {
        this.NeedCompany = needCompany;
    }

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
}
