/*
 * Carries a list of Province entries on top of CommonResult. The getter returns the same list
 * reference that the setter stored.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class AreaList extends CommonResult {
    private List<Province> Provinces;

    public void setProvinces(List<Province> provinces) {
        this.Provinces = provinces;
    }

    public List<Province> getProvinces() {
        return Provinces;
    }
}
