/*
 * One serializable row for DispatchManagementBean's list: an ActDate and four counts named
 * CarryTtl, ExNum, InNum and NoNum, all held as strings with plain setters and getters.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class DispatchManagementList implements Serializable {
    private String ActDate;
    /**
     * Held as text, not numbers; nothing here checks that the values parse or that they add up
     * with each other.
     */
    private String CarryTtl;
    private String ExNum;
    private String InNum;
    private String NoNum;

    public void setActDate(String actDate) {
        this.ActDate = actDate;
    }

    public void setCarryTtl(String carryTtl) {
        this.CarryTtl = carryTtl;
    }

    public void setExNum(String exNum) {
        this.ExNum = exNum;
    }

    public void setInNum(String inNum) {
        this.InNum = inNum;
    }

    public void setNoNum(String noNum) {
        this.NoNum = noNum;
    }

    public String getActDate() {
        return ActDate;
    }

    public String getCarryTtl() {
        return CarryTtl;
    }

    public String getExNum() {
        return ExNum;
    }

    public String getInNum() {
        return InNum;
    }

    public String getNoNum() {
        return NoNum;
    }
}
