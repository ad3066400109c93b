/*
 * Holds one entry of RegisterXxtInfo's list: six strings with no validation or defaults, each
 * behind a plain getter and setter.
 */
package com.zentaria.lib.ichat.bean;

import java.io.Serializable;

public class RegisterXxtInfoItem implements Serializable {
    private String headShipId;
    /**
     * The order fields are text, so sorting by them compares strings, where "10" comes before "9",
     * unless the caller parses them first.
     */
    private String headShipOrder;
    /**
     * postlevelid and postlevelorder use all-lowercase spelling while headShipId and headShipOrder
     * use camel case, so a case-sensitive name-based mapper expects exactly these keys.
     */
    private String postlevelid;
    private String postlevelorder;
    private String empSexId;
    private String empGroupEmail;

    public String getPostlevelid() {
        return postlevelid;
    }

    public void setPostlevelid(String postlevelid) {
        this.postlevelid = postlevelid;
    }

    public String getPostlevelorder() {
        return postlevelorder;
    }

    public void setPostlevelorder(String postlevelorder) {
        this.postlevelorder = postlevelorder;
    }

    public String getHeadShipId() {
        return headShipId;
    }

    public void setHeadShipId(String headShipId) {
        this.headShipId = headShipId;
    }

    public String getHeadShipOrder() {
        return headShipOrder;
    }

    public void setHeadShipOrder(String headShipOrder) {
        this.headShipOrder = headShipOrder;
    }

    public String getEmpSexId() {
        return empSexId;
    }

    public void setEmpSexId(String empSexId) {
        this.empSexId = empSexId;
    }

    public String getEmpGroupEmail() {
        return empGroupEmail;
    }

    public void setEmpGroupEmail(String empGroupEmail) {
        this.empGroupEmail = empGroupEmail;
    }
}
