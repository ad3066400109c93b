/*
 * The leaf of the address tree: a county name and a boolean Flag, false until set, read through
 * getFlag rather than isFlag as in city and province.
 */
package com.zentaria.irecruit.agent.bean;

import java.io.Serializable;

public class IdentityCounty implements Serializable {
    private String CountyName;
    private boolean Flag;

    public String getCountyName() {
        return CountyName;
    }

    public void setCountyName(String countyName) {
        this.CountyName = countyName;
    }

    public boolean getFlag() {
        return Flag;
    }

    public void setFlag(boolean flag) {
        this.Flag = flag;
    }
}
