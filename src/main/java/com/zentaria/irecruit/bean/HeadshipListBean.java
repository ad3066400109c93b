/*
 * Carries the headship choices as ListDTO value-and-label pairs; the list stays null until setList
 * runs.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

/**
 * The headships a hire can be given (Tech-GetHeadshipList): value and label.
 */
public class HeadshipListBean extends CommonResult {
    /**
     * Named like the type; Java keeps type and variable names apart, so List<ListDTO> still means
     * java.util.List.
     */
    private List<ListDTO> List;

    public List<ListDTO> getList() {
        return List;
    }

    public void setList(List<ListDTO> list) {
        this.List = list;
    }

    public static class ListDTO {
        private String Val;
        private String Txt;

        public String getVal() {
            return Val;
        }

        public void setVal(String val) {
            this.Val = val;
        }

        public String getTxt() {
            return Txt;
        }

        public void setTxt(String txt) {
            this.Txt = txt;
        }
    }
}
