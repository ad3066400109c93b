/*
 * Holds the day's candidates as a list of List2DTO rows. Each row names the person, phone,
 * department, job and hiring status, along with two ids. The rows are plain text holders with
 * getters and setters, and the list stays null until setList2 runs.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

/**
 * The candidates booked for interview on one day (Tech-GetInterviewempInfo).
 */
public class InterviewempInfoBean extends CommonResult {
    private List<List2DTO> List2;

    public List<List2DTO> getList2() {
        return List2;
    }

    public void setList2(List<List2DTO> list2) {
        this.List2 = list2;
    }

    /**
     * A static nested class, so a row can be built with new InterviewempInfoBean.List2DTO()
     * without an enclosing bean.
     */
    public static class List2DTO {
        /**
         * MainId and MatchId are two separate ids kept side by side; nothing here derives one from
         * the other.
         */
        private String MainId;
        private String MatchId;
        private String EmpName;
        private String DeptName;
        private String EmpPhone;
        private String JobName;
        /**
         * Kept as text exactly as set; no method here checks it against a fixed set of values.
         */
        private String EmployStatus;

        public String getMainId() {
            return MainId;
        }

        public void setMainId(String mainId) {
            this.MainId = mainId;
        }

        public String getMatchId() {
            return MatchId;
        }

        public void setMatchId(String matchId) {
            this.MatchId = matchId;
        }

        public String getEmpName() {
            return EmpName;
        }

        public void setEmpName(String empName) {
            this.EmpName = empName;
        }

        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String deptName) {
            this.DeptName = deptName;
        }

        public String getEmpPhone() {
            return EmpPhone;
        }

        public void setEmpPhone(String empPhone) {
            this.EmpPhone = empPhone;
        }

        public String getJobName() {
            return JobName;
        }

        public void setJobName(String jobName) {
            this.JobName = jobName;
        }

        public String getEmployStatus() {
            return EmployStatus;
        }

        public void setEmployStatus(String employStatus) {
            this.EmployStatus = employStatus;
        }
    }
}
