package com.zentaria.lib.ichat.bean;

/**
 * A recruitment specialist the service chat can hand over to.
 */
public class SelSpecialistItemBean {

    private String empNo;

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    private String isSpecifyAdmin;

    public String getIsSpecifyAdmin() {
        return isSpecifyAdmin;
    }

    public void setIsSpecifyAdmin(String isSpecifyAdmin) {
        this.isSpecifyAdmin = isSpecifyAdmin;
    }
}
