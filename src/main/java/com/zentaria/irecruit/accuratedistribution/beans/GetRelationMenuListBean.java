/*
 * Carries one result made of String status and settings fields plus six lists built from three
 * nested element types. All state is plain fields reached only through matching getters and
 * setters with no checks, so any String or list field stays null until it is set. List3 and List4
 * share the ListBean3 shape, and List5 and List6 share ListBean5, so changing either nested class
 * changes both lists. Every class here implements Serializable, so a whole instance, lists
 * included, can be written with Java serialization.
 */
package com.zentaria.irecruit.accuratedistribution.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Function: 获取主关联菜单
 */

public class GetRelationMenuListBean implements Serializable{

    /**
     * Each field keeps its capitalised name, and its accessors follow it (Res with getRes and
     * setRes); renaming a field changes the name any reflection-based mapper sees, so fields and
     * accessors must change together.
     */
    private String Res;
    private String Result;
    private String RelationId1;
    private String RelationId2;
    private String CRelationId;
    private String DomainUrl;
    private String Instructions;
    /**
     * IsOK is a String, not a boolean, so callers compare its text, and it reads null when never
     * set.
     */
    private String IsOK;
    private String Msg;
    private String ServerIP;
    private String DialogType;
    /**
     * A field may be named List because Java keeps type names and variable names apart;
     * List<ListBean> here still resolves to java.util.List.
     */
    private List<ListBean> List;
    private List<ListBean2> List2;
    private List<ListBean3> List3;
    /**
     * List4 reuses ListBean3, the same element shape as List3.
     */
    private List<ListBean3> List4;
    private List<ListBean5> List5;
    /**
     * List6 reuses ListBean5, the same element shape as List5.
     */
    private List<ListBean5> List6;

    public String getRes() {
        return Res;
    }

    public void setRes(String Res) {
        this.Res = Res;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }

    public String getRelationId1() {
        return RelationId1;
    }

    public void setRelationId1(String RelationId1) {
        this.RelationId1 = RelationId1;
    }

    public String getRelationId2() {
        return RelationId2;
    }

    public void setRelationId2(String RelationId2) {
        this.RelationId2 = RelationId2;
    }

    public String getCRelationId() {
        return CRelationId;
    }

    public void setCRelationId(String CRelationId) {
        this.CRelationId = CRelationId;
    }

    public String getDomainUrl() {
        return DomainUrl;
    }

    public void setDomainUrl(String DomainUrl) {
        this.DomainUrl = DomainUrl;
    }

    public String getInstructions() {
        return Instructions;
    }

    public void setInstructions(String Instructions) {
        this.Instructions = Instructions;
    }

    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String DialogType) {
        this.DialogType = DialogType;
    }

    public List<ListBean> getList() {
        return List;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through getList.
     */
    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public List<ListBean2> getList2() {
        return List2;
    }

    public void setList2(List<ListBean2> List2) {
        this.List2 = List2;
    }

    public List<ListBean3> getList3() {
        return List3;
    }

    public void setList3(List<ListBean3> List3) {
        this.List3 = List3;
    }

    public List<ListBean3> getList4() {
        return List4;
    }

    public void setList4(List<ListBean3> List4) {
        this.List4 = List4;
    }

    public List<ListBean5> getList5() {
        return List5;
    }

    public void setList5(List<ListBean5> List5) {
        this.List5 = List5;
    }

    public List<ListBean5> getList6() {
        return List6;
    }

    public void setList6(List<ListBean5> List6) {
        this.List6 = List6;
    }

    /**
     * Static, so an element needs no outer instance; Serializable, because the outer object's
     * lists hold these elements and writing the outer object with a non-serializable element in a
     * list would fail.
     */
    public static class ListBean implements Serializable{

        private String ModuleName;
        /**
         * ModuleId is an int, so an element never given one reads 0 rather than null.
         */
        private int ModuleId;

        public String getModuleName() {
            return ModuleName;
        }

        public void setModuleName(String ModuleName) {
            this.ModuleName = ModuleName;
        }

        public int getModuleId() {
            return ModuleId;
        }

        public void setModuleId(int ModuleId) {
            this.ModuleId = ModuleId;
        }
    }

    /**
     * Pairs a ModuleId with a Title, an IdName, a text ItemValue and an int ValueType.
     */
    public static class ListBean2 implements Serializable{

        private int ModuleId;
        private String Title;
        private String IdName;
        private String ItemValue;
        private int ValueType;

        public int getModuleId() {
            return ModuleId;
        }

        public void setModuleId(int ModuleId) {
            this.ModuleId = ModuleId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getIdName() {
            return IdName;
        }

        public void setIdName(String IdName) {
            this.IdName = IdName;
        }

        public String getItemValue() {
            return ItemValue;
        }

        public void setItemValue(String ItemValue) {
            this.ItemValue = ItemValue;
        }

        public int getValueType() {
            return ValueType;
        }

        public void setValueType(int ValueType) {
            this.ValueType = ValueType;
        }
    }



    /**
     * Holds every field of ListBean2 plus RelationNo and IsShow, both ints that read 0 when unset.
     */
    public static class ListBean3 implements Serializable{

        private int ModuleId;
        private int RelationNo;
        private String Title;
        private String IdName;
        private String ItemValue;
        /**
         * IsShow is an int rather than a boolean, so any int value, not only 0 and 1, can be
         * stored.
         */
        private int IsShow;
        private int ValueType;

        public int getModuleId() {
            return ModuleId;
        }

        public void setModuleId(int ModuleId) {
            this.ModuleId = ModuleId;
        }

        public int getRelationNo() {
            return RelationNo;
        }

        public void setRelationNo(int RelationNo) {
            this.RelationNo = RelationNo;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getIdName() {
            return IdName;
        }

        public void setIdName(String IdName) {
            this.IdName = IdName;
        }

        public String getItemValue() {
            return ItemValue;
        }

        public void setItemValue(String ItemValue) {
            this.ItemValue = ItemValue;
        }

        public int getIsShow() {
            return IsShow;
        }

        public void setIsShow(int IsShow) {
            this.IsShow = IsShow;
        }

        public int getValueType() {
            return ValueType;
        }

        public void setValueType(int ValueType) {
            this.ValueType = ValueType;
        }
    }

    /**
     * Holds a RelationType code with its RelationName for one ModuleId; both List5 and List6 use
     * it.
     */
    public static class ListBean5 implements Serializable{

        private int ModuleId;
        private int RelationType;
        private String RelationName;

        public int getModuleId() {
            return ModuleId;
        }

        public void setModuleId(int ModuleId) {
            this.ModuleId = ModuleId;
        }

        public int getRelationType() {
            return RelationType;
        }

        public void setRelationType(int RelationType) {
            this.RelationType = RelationType;
        }

        public String getRelationName() {
            return RelationName;
        }

        public void setRelationName(String RelationName) {
            this.RelationName = RelationName;
        }
    }
}
