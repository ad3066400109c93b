/*
 * Adds a site string and a CustomModuleBean list to the CommonResult fields; each module holds its
 * CustomMenuItem list, giving a result, module, item tree.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

/** The customer-service page's modules and the site they belong to. */
public class CustomMenuListResult extends CommonResult {
    private String site;
    private List<CustomModuleBean> moduleList;

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public List<CustomModuleBean> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<CustomModuleBean> moduleList) {
        this.moduleList = moduleList;
    }
}
