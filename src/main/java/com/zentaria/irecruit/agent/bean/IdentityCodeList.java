package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.io.Serializable;
import java.util.List;

public class IdentityCodeList extends CommonResult {
    private List List;

    public List getList() {
        return List;
    }

    public static class ListBeanX implements Serializable {
        private boolean Flag;
        private List List;

        public boolean getFlag() {
            return Flag;
        }

        public List getList() {
            return List;
        }

        public static class ListBean implements Serializable {
            private String CodeDesc;
            private String Id;

            public String getCodeDesc() {
                return CodeDesc;
            }

            public String getId() {
                return Id;
            }
        }
    }
}
