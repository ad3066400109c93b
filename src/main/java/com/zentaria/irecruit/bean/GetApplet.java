/*
 * Extends CommonResult with a list of GetAppletInfo entries, each holding a path, a programId and
 * a miniprogramType as strings. The list is null until setList is called.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class GetApplet extends CommonResult {


    private List<GetAppletInfo> list;

    public List<GetAppletInfo> getList() {
        return list;
    }

    public void setList(List<GetAppletInfo> list) {
        this.list = list;
    }

    /**
     * The entries are declared Serializable here, so they can go into an Intent or Bundle on their
     * own. Whether the outer GetApplet can depends on CommonResult.
     */
    public static class GetAppletInfo implements Serializable {

        private String path;

        private String programId;

        private String miniprogramType;


        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getProgramId() {
            return programId;
        }

        public void setProgramId(String programId) {
            this.programId = programId;
        }

        public String getMiniprogramType() {
            return miniprogramType;
        }

        public void setMiniprogramType(String miniprogramType) {
            this.miniprogramType = miniprogramType;
        }
    }
}
