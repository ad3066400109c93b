/*
 * Extends the CommonResult reply with groups of codes: each ListBeanX pairs a Flag string with its
 * own list of ListBean entries, and each entry pairs a description with an id.
 */
package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.io.Serializable;
import java.util.List;

public class IdentityCodeList extends CommonResult {
    private List<ListBeanX> List;

    public List<ListBeanX> getList() {
        return List;
    }

    public void setList(List<ListBeanX> list) {
        this.List = list;
    }

    /**
     * Unlike the province, city and county classes, Flag here is a String rather than a boolean,
     * so it is compared with equals and may be null.
     */
    public static class ListBeanX implements Serializable {
        private String Flag;
        private List<ListBean> List;

        public String getFlag() {
            return Flag;
        }

        public void setFlag(String flag) {
            this.Flag = flag;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> list) {
            this.List = list;
        }

        public static class ListBean implements Serializable {
            private String CodeDesc;
            private String Id;

            public String getCodeDesc() {
                return CodeDesc;
            }

            public void setCodeDesc(String codeDesc) {
                this.CodeDesc = codeDesc;
            }

            public String getId() {
                return Id;
            }

            public void setId(String id) {
                this.Id = id;
            }
        }
    }
}
