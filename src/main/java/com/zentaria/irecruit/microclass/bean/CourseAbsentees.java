/*
 * Carries the common reply fields plus a list of absentees, each holding an item, an employee
 * number and a name.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GetCourseAbsentees: who missed a class.
 */
public class CourseAbsentees extends CommonResult {
    /**
     * Starts as an empty list and has no setter, so callers fill the returned list in place.
     */
    private List<Absentee> absentees = new ArrayList<Absentee>();
    public List<Absentee> getAbsentees() {
        return absentees;
    }

    /**
     * Absentee is an inner class, not a static one, so it can only be created through a
     * CourseAbsentees instance.
     */
    public class Absentee {
        private String item;
        public String getItem() {
            return item;
        }
        public void setItem(String item) {
            this.item = item;
        }
        private String empNo;
        public String getEmpNo() {
            return empNo;
        }
        public void setEmpNo(String empNo) {
            this.empNo = empNo;
        }
        private String empName;
        public String getEmpName() {
            return empName;
        }
        /**
         * getName and getNum are aliases of getEmpName and getEmpNo.
         */
        public String getName() {
            return empName;
        }
        public String getNum() {
            return empNo;
        }
        public void setEmpName(String empName) {
            this.empName = empName;
        }
    }
}
