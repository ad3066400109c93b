/*
 * Response describing reward rules as a three-level tree: companies, each with named rules, each
 * rule with detail rows that give a description and lower and upper bonus bounds. Callers walk
 * getList() down through ListBeanXX, ListBeanX and ListBean. At every level the values are
 * Strings, and the nested list is null until it is set.
 */
package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

public class GetCompanyRule extends CommonResult {

    /**
     * The fields are named List, so inside these classes the bare name List means the field in an
     * expression. In a type position it still means java.util.List, because Java keeps variable
     * and type names apart.
     */
    private List<ListBeanXX> List;
    // The work site as "longitude,latitude" and the radius around it, in metres.
    private String SiteLongLat;
    /**
     * SiteRadius is text and must be parsed before comparing distances. For example, with "500" a
     * point 600 metres from the site lies outside the radius.
     */
    private String SiteRadius;

    public String getSiteLongLat() {
        return SiteLongLat;
    }

    public void setSiteLongLat(String siteLongLat) {
        this.SiteLongLat = siteLongLat;
    }

    public String getSiteRadius() {
        return SiteRadius;
    }

    public void setSiteRadius(String siteRadius) {
        this.SiteRadius = siteRadius;
    }

    public List<ListBeanXX> getList() {
        return List;
    }

    public void setList(List<ListBeanXX> List) {
        this.List = List;
    }

    /**
     * One company: its id and name plus the rules that apply to it.
     */
    public static class ListBeanXX implements Serializable{
        private String CompanyId;
        private String CompanyName;

        private List<ListBeanX> List;

        public String getCompanyId() {
            return CompanyId;
        }

        public void setCompanyId(String CompanyId) {
            this.CompanyId = CompanyId;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String CompanyName) {
            this.CompanyName = CompanyName;
        }

        public List<ListBeanX> getList() {
            return List;
        }

        public void setList(List<ListBeanX> List) {
            this.List = List;
        }

        /**
         * One named rule within a company. Its List holds the rule's detail rows.
         */
        public static class ListBeanX implements Serializable{
            private String RuleId;
            private String RuleName;

            private List<ListBean> List;

            public String getRuleId() {
                return RuleId;
            }

            public void setRuleId(String RuleId) {
                this.RuleId = RuleId;
            }

            public String getRuleName() {
                return RuleName;
            }

            public void setRuleName(String RuleName) {
                this.RuleName = RuleName;
            }

            public List<ListBean> getList() {
                return List;
            }

            public void setList(List<ListBean> List) {
                this.List = List;
            }

            /**
             * One rule detail. BonusLowerLimit and BonusUpperLimit bound the bonus as text, and no
             * check keeps the lower value at or below the upper, so "200" and "100" are stored as
             * given.
             */
            public static class ListBean implements Serializable{
                private String RuleDetailId;
                private String RuleDesc;
                private String BonusLowerLimit;
                private String BonusUpperLimit;

                public String getRuleDetailId() {
                    return RuleDetailId;
                }

                public void setRuleDetailId(String RuleDetailId) {
                    this.RuleDetailId = RuleDetailId;
                }

                public String getRuleDesc() {
                    return RuleDesc;
                }

                public void setRuleDesc(String RuleDesc) {
                    this.RuleDesc = RuleDesc;
                }

                public String getBonusLowerLimit() {
                    return BonusLowerLimit;
                }

                public void setBonusLowerLimit(String BonusLowerLimit) {
                    this.BonusLowerLimit = BonusLowerLimit;
                }

                public String getBonusUpperLimit() {
                    return BonusUpperLimit;
                }

                public void setBonusUpperLimit(String BonusUpperLimit) {
                    this.BonusUpperLimit = BonusUpperLimit;
                }
            }
        }
    }
}
