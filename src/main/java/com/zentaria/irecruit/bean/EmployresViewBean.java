/*
 * Extends CommonResult with a list of nested ListDTO rows, each holding an interview comment, a
 * headship id and an employ status as strings.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

/**
 * The hiring result already recorded for one candidate (Tech-GetEmployresView).
 */
public class EmployresViewBean extends CommonResult {
    private List<ListDTO> List;

    public List<ListDTO> getList() {
        return List;
    }

    public void setList(List<ListDTO> list) {
        this.List = list;
    }

    /**
     * Static, so rows are created without an EmployresViewBean instance and hold no reference to
     * one.
     */
    public static class ListDTO {
        private String InterviewComment;
        private String HeadshipId;
        /**
         * EmployStatus is stored as text; no set of allowed values is checked here.
         */
        private String EmployStatus;

        public String getInterviewComment() {
            return InterviewComment;
        }

        public void setInterviewComment(String interviewComment) {
            this.InterviewComment = interviewComment;
        }

        public String getHeadshipId() {
            return HeadshipId;
        }

        public void setHeadshipId(String headshipId) {
            this.HeadshipId = headshipId;
        }

        public String getEmployStatus() {
            return EmployStatus;
        }

        public void setEmployStatus(String employStatus) {
            this.EmployStatus = employStatus;
        }
    }
}
