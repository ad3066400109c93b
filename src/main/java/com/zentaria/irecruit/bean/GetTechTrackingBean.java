/*
 * Extends CommonResult with three string totals (RecOngoing, RecIn and RecEx) plus a list of
 * nested ListDTO rows, each a name, phone and HopeIndate string.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

/**
 * Technical-hire progress of one year (Tech-GetTechTracking): the three totals and the rows
 * of the type asked for.
 */
public class GetTechTrackingBean extends CommonResult {
    /**
     * The totals are text and are set apart from the list. Nothing here checks that a total equals
     * the number of rows: RecIn "3" beside two rows is kept as is.
     */
    private String RecOngoing;
    private String RecIn;
    private String RecEx;
    private List<ListDTO> List;

    public String getRecOngoing() {
        return RecOngoing;
    }

    public void setRecOngoing(String recOngoing) {
        this.RecOngoing = recOngoing;
    }

    public String getRecIn() {
        return RecIn;
    }

    public void setRecIn(String recIn) {
        this.RecIn = recIn;
    }

    public String getRecEx() {
        return RecEx;
    }

    public void setRecEx(String recEx) {
        this.RecEx = recEx;
    }

    public List<ListDTO> getList() {
        return List;
    }

    public void setList(List<ListDTO> list) {
        this.List = list;
    }

    /**
     * Static, so rows need no GetTechTrackingBean instance and keep no reference to one.
     */
    public static class ListDTO {
        private String RecName;
        private String RecPhone;
        /**
         * HopeIndate is kept as text; it is never parsed or validated here.
         */
        private String HopeIndate;

        public String getRecName() {
            return RecName;
        }

        public void setRecName(String recName) {
            this.RecName = recName;
        }

        public String getRecPhone() {
            return RecPhone;
        }

        public void setRecPhone(String recPhone) {
            this.RecPhone = recPhone;
        }

        public String getHopeIndate() {
            return HopeIndate;
        }

        public void setHopeIndate(String hopeIndate) {
            this.HopeIndate = hopeIndate;
        }
    }
}
