/*
 * Extends the CommonResult reply with the list of agreements; each ListBean pairs a name with a
 * page url, both plain strings.
 */
package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.io.Serializable;
import java.util.List;

/**
 * The withdrawal agreements: each with its title (Name) and the page that shows it (Url).
 */
public class Agreement extends CommonResult {
    private List<ListBean> List;

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> list) {
        this.List = list;
    }

    /**
     * Static nested, so entries can be built without an Agreement instance, and Serializable with
     * only String fields, so one can go into an Intent or Bundle.
     */
    public static class ListBean implements Serializable {
        private String Name;
        private String Url;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            this.Url = url;
        }
    }
}
