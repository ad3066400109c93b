/*
 * Holds a result that extends CommonResult and adds a list of employee records. Each record is an
 * EmpInfo holding identity, organisation, supervisor, shift schedule and file path as plain
 * strings. The outer object only stores and returns the list, and every EmpInfo accessor reads or
 * writes its own field with no conversion or checks.
 */
package com.zentaria.lib.ichat.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.io.Serializable;
import java.util.List;

public class EmpBaseInfo extends CommonResult{

    /**
     * Declared with no access modifier, so code in the same package can read or replace the list
     * directly as well as through the accessors; it stays null until set.
     */
    List<EmpInfo> list;

    public List<EmpInfo> getList() {
        return list;
    }

    public void setList(List<EmpInfo> list) {
        this.list = list;
    }

    /**
     * Static nested class, so an EmpInfo can be created and serialized without an EmpBaseInfo
     * instance; it implements Serializable itself and all of its fields are strings.
     */
    public static class EmpInfo implements Serializable {
        /**
         * Fields keep capitalized names while the accessors use camel case; for example,
         * getBadgeNo and setBadgeNo both work on BadgeNo.
         */
        private String BadgeNo;
        private String DeptCode;
        private String EmpId;
        private String FullName;
        private String OrgId;
        private String PositionCode;
        private String SupervisorFlag;

        private String SupervisorName;
        /**
         * Schedule start and end times are kept as the raw strings given; nothing here parses them
         * or checks that the start comes before the end.
         */
        private String ScheduleStartTime;
        private String ScheduleEndTime;
        private String ShiftCode;

        private String FilePath;

        public String getEmpId() {
            return EmpId;
        }

        public void setEmpId(String empId) {
            EmpId = empId;
        }

        public String getBadgeNo() {
            return BadgeNo;
        }

        public void setBadgeNo(String badgeNo) {
            BadgeNo = badgeNo;
        }

        public String getFullName() {
            return FullName;
        }

        public void setFullName(String fullName) {
            FullName = fullName;
        }

        public String getDeptCode() {
            return DeptCode;
        }

        public void setDeptCode(String deptCode) {
            DeptCode = deptCode;
        }

        public String getShiftCode() {
            return ShiftCode;
        }

        public void setShiftCode(String shiftCode) {
            ShiftCode = shiftCode;
        }

        public String getPositionCode() {
            return PositionCode;
        }

        public void setPositionCode(String positionCode) {
            PositionCode = positionCode;
        }

        public String getSupervisorName() {
            return SupervisorName;
        }

        public void setSupervisorName(String supervisorName) {
            SupervisorName = supervisorName;
        }

        public String getScheduleStartTime() {
            return ScheduleStartTime;
        }

        public void setScheduleStartTime(String scheduleStartTime) {
            ScheduleStartTime = scheduleStartTime;
        }

        public String getScheduleEndTime() {
            return ScheduleEndTime;
        }

        public void setScheduleEndTime(String scheduleEndTime) {
            ScheduleEndTime = scheduleEndTime;
        }

        public String getOrgId() {
            return OrgId;
        }

        public void setOrgId(String orgId) {
            OrgId = orgId;
        }

        public String getSupervisorFlag() {
            return SupervisorFlag;
        }

        public void setSupervisorFlag(String supervisorFlag) {
            SupervisorFlag = supervisorFlag;
        }

        public String getFilePath() {
            return FilePath;
        }

        public void setFilePath(String filePath) {
            FilePath = filePath;
        }
    }
}
