/*
 * One serializable enrollment point made of strings: an icon URL, an id, and the org address,
 * code, coordinates, name and phone. Each field has a setter, while getters exist only for Id,
 * OrgAddress and OrgName.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class EnrollPointList implements Serializable {
    private String IconUrl;
    private String Id;
    private String OrgAddress;
    private String OrgCode;
    /**
     * Latitude and longitude are text; a caller needing numbers must parse them, and no range
     * check is made here.
     */
    private String OrgLatitude;
    private String OrgLongitude;
    private String OrgName;
    /**
     * The phone is kept as given, with no format check.
     */
    private String OrgTel;

    public void setIconUrl(String iconUrl) {
        this.IconUrl = iconUrl;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setOrgAddress(String orgAddress) {
        this.OrgAddress = orgAddress;
    }

    public void setOrgCode(String orgCode) {
        this.OrgCode = orgCode;
    }

    public void setOrgLatitude(String orgLatitude) {
        this.OrgLatitude = orgLatitude;
    }

    public void setOrgLongitude(String orgLongitude) {
        this.OrgLongitude = orgLongitude;
    }

    public void setOrgName(String orgName) {
        this.OrgName = orgName;
    }

    public void setOrgTel(String orgTel) {
        this.OrgTel = orgTel;
    }

    public String getId() {
        return Id;
    }

    public String getOrgAddress() {
        return OrgAddress;
    }

    public String getOrgName() {
        return OrgName;
    }
}
