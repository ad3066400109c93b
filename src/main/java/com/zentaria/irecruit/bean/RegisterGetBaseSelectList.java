/*
 * Extends CommonResult with four lists of option entries: heights, clothing sizes, shoe sizes and
 * gates. Each entry pairs a stored value with a display name. Every nested bean overrides toString
 * to return only its name, so anything that renders items through toString shows the name, while
 * the other value stays reachable through its getter.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class RegisterGetBaseSelectList extends CommonResult{

    /**
     * The fields are named List through List4 and typed with java.util.List. In a type position,
     * List still resolves to java.util.List, because Java looks up type names separately from
     * field names.
     */
    private List<ListBean> List;
    private List<List2Bean> List2;
    private List<List3Bean> List3;
    private List<List4Bean> List4;

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public List<List2Bean> getList2() {
        return List2;
    }

    public void setList2(List<List2Bean> List2) {
        this.List2 = List2;
    }

    public List<List3Bean> getList3() {
        return List3;
    }

    public void setList3(List<List3Bean> List3) {
        this.List3 = List3;
    }

    public List<List4Bean> getList4() {
        return List4;
    }

    public void setList4(List<List4Bean> List4) {
        this.List4 = List4;
    }

    /**
     * EmpHeight is the value kept alongside HeightName, which is the text that toString shows.
     */
    public static class ListBean {

        private String EmpHeight;
        private String HeightName;

        public String getHeightName() {
            return HeightName;
        }

        public void setHeightName(String HeightName) {
            this.HeightName = HeightName;
        }

        public String getEmpHeight() {
            return EmpHeight;
        }

        public void setEmpHeight(String EmpHeight) {
            this.EmpHeight = EmpHeight;
        }

        /**
         * Returns HeightName alone, or null if it was never set; EmpHeight never appears in the
         * text.
         */
        @Override
        public String toString() {
            return HeightName;
        }
    }

    /**
     * Pairs ClothingSize with ClothingName; only ClothingName is returned by toString.
     */
    public static class List2Bean {

        private String ClothingSize;
        private String ClothingName;

        public String getClothingSize() {
            return ClothingSize;
        }

        public void setClothingSize(String ClothingSize) {
            this.ClothingSize = ClothingSize;
        }

        public String getClothingName() {
            return ClothingName;
        }

        public void setClothingName(String ClothingName) {
            this.ClothingName = ClothingName;
        }

        @Override
        public String toString() {
            return ClothingName;
        }
    }

    /**
     * Pairs ShoeSize with ShoeName; only ShoeName is returned by toString.
     */
    public static class List3Bean {

        private String ShoeSize;
        private String ShoeName;

        public String getShoeSize() {
            return ShoeSize;
        }

        public void setShoeSize(String ShoeSize) {
            this.ShoeSize = ShoeSize;
        }

        public String getShoeName() {
            return ShoeName;
        }

        public void setShoeName(String ShoeName) {
            this.ShoeName = ShoeName;
        }

        @Override
        public String toString() {
            return ShoeName;
        }
    }

    /**
     * Pairs InGate with GateName; toString returns GateName, or null if it was never set.
     */
    public static class List4Bean {

        private String InGate;
        private String GateName;

        public String getInGate() {
            return InGate;
        }

        public void setInGate(String InGate) {
            this.InGate = InGate;
        }

        public String getGateName() {
            return GateName;
        }

        public void setGateName(String GateName) {
            this.GateName = GateName;
        }

        @Override
        public String toString() {
            return GateName;
        }
    }
}
