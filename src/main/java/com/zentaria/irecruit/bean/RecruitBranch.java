/*
 * Carries a list of city names and a list of branch offices on top of CommonResult, both null
 * until set. Each Branch holds an office's code, name, address, coordinates, phone and icon URL as
 * Strings, plus two public fields, distance and isNearst, that have no setters and are assigned
 * directly.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class RecruitBranch extends CommonResult {
    private List<String> Cities;
    private List<com.zentaria.irecruit.bean.RecruitBranch.Branch> Branches;

    public void setCities(List<String> cities) {
        this.Cities = cities;
    }

    public void setBranches(List<com.zentaria.irecruit.bean.RecruitBranch.Branch> branches) {
        this.Branches = branches;
    }

    /**
     * A non-static inner class: creating one needs a RecruitBranch instance, as in result.new
     * Branch(), and each Branch keeps a reference to it.
     */
    public class Branch implements Serializable {
        private String Id;
        private String OrgCode;
        private String OrgName;
        private String OrgAddress;
        /**
         * Coordinates are text; computing with them needs Double.parseDouble or similar first,
         * which throws NumberFormatException on bad text and NullPointerException on null.
         */
        private String OrgLatitude;
        private String OrgLongitude;
        private String OrgTel;
        private String IconUrl;
        /**
         * Starts at -1, not 0, so a distance never filled in stays apart from a real distance of
         * zero.
         */
        public long distance = -1;
        /**
         * False by default; nothing here keeps it true on just one branch of the list.
         */
        public boolean isNearst;

        public void setId(String id) {
            this.Id = id;
        }

        public void setOrgCode(String orgCode) {
            this.OrgCode = orgCode;
        }

        public void setOrgName(String orgName) {
            this.OrgName = orgName;
        }

        public void setOrgAddress(String orgAddress) {
            this.OrgAddress = orgAddress;
        }

        public void setOrgLatitude(String orgLatitude) {
            this.OrgLatitude = orgLatitude;
        }

        public void setOrgLongitude(String orgLongitude) {
            this.OrgLongitude = orgLongitude;
        }

        public void setOrgTel(String orgTel) {
            this.OrgTel = orgTel;
        }

        public void setIconUrl(String iconUrl) {
            this.IconUrl = iconUrl;
        }

        public String getIconUrl() {
            return IconUrl;
        }

        public String getOrgAddress() {
            return OrgAddress;
        }

        public String getOrgLatitude() {
            return OrgLatitude;
        }

        public String getOrgLongitude() {
            return OrgLongitude;
        }

        public String getOrgName() {
            return OrgName;
        }

        public String getOrgTel() {
            return OrgTel;
        }
    }

    public List<com.zentaria.irecruit.bean.RecruitBranch.Branch> getBranches() {
        return Branches;
    }

    public List<String> getCities() {
        return Cities;
    }
}
