/*
 * The top of the address tree: a province name, its cities as IdentityCity entries and a boolean
 * Flag that stays false until set; each accessor only reads or writes its field.
 */
package com.zentaria.irecruit.agent.bean;

import java.io.Serializable;
import java.util.List;

public class IdentityProvince implements Serializable {
    private String ProvinceName;
    private List<IdentityCity> List;
    private boolean Flag;

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        this.ProvinceName = provinceName;
    }

    public List<IdentityCity> getList() {
        return List;
    }

    public void setList(List<IdentityCity> list) {
        this.List = list;
    }

    public boolean isFlag() {
        return Flag;
    }

    public void setFlag(boolean flag) {
        this.Flag = flag;
    }
}
