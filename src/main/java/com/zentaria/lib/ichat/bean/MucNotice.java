/*
 * Extends CommonResult with a list of notice entries, each a ListBean of six strings: RoomId,
 * EmpNo, NoticeInfo, AddDt, EnName and EmpName. Field names keep their capitalized spelling, which
 * any name-based JSON mapper must match exactly.
 */
package com.zentaria.lib.ichat.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

public class MucNotice extends CommonResult {


    /**
     * A field named List does not hide the List type: Java keeps variable and type names apart, so
     * the declarations still resolve to java.util.List.
     */
    private List<ListBean> List;

    /**
     * Returns the stored reference as is, so it is null until setList runs, and changes made
     * through it are seen by this object.
     */
    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public static class ListBean {
        private String RoomId;
        private String EmpNo;
        private String NoticeInfo;
        private String AddDt;

        private String EnName;
        private String EmpName;

        public String getEnName() {
            return EnName;
        }

        public void setEnName(String EnName) {
            this.EnName = EnName;
        }

        public String getEmpName() {
            return EmpName;
        }

        public void setEmpName(String EmpName) {
            this.EmpName = EmpName;
        }

        public String getRoomId() {
            return RoomId;
        }

        public void setRoomId(String RoomId) {
            this.RoomId = RoomId;
        }

        public String getEmpNo() {
            return EmpNo;
        }

        public void setEmpNo(String EmpNo) {
            this.EmpNo = EmpNo;
        }

        public String getNoticeInfo() {
            return NoticeInfo;
        }

        public void setNoticeInfo(String NoticeInfo) {
            this.NoticeInfo = NoticeInfo;
        }

        public String getAddDt() {
            return AddDt;
        }

        public void setAddDt(String AddDt) {
            this.AddDt = AddDt;
        }
    }
}
