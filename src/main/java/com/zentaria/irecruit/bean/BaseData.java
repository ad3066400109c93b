/*
 * Holds sixteen lists of value/text pairs in one object that extends CommonResult. Fourteen lists
 * carry Factor items, whose value is an int, and two, list12 and list15, carry Factor2 items,
 * whose value is a String. Each list is a public field and also has a getter and setter that only
 * read or assign it, so direct field access and the accessors see the same reference. Nothing here
 * copies, sorts or checks a list, and a list that is never set stays null.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class BaseData extends CommonResult {
    public List<Factor> list;
    public List<Factor> list2;
    public List<Factor> list3;
    public List<Factor> list4;
    public List<Factor> list5;

    public List<Factor> list6;
    public List<Factor> list7;
    public List<Factor> list8;
    public List<Factor> list9;
    public List<Factor> list10;
    public List<Factor> list11;
    /**
     * Typed with Factor2 rather than Factor, so its values are Strings; list15 is the only other
     * list with this element type.
     */
    public List<Factor2> list12;
    public List<Factor> list13;
    public List<Factor> list14;
    public List<Factor2> list15;
    public List<Factor> list16;

    public List<Factor> getList() {
        return list;
    }

    public void setList(List<Factor> list) {
        this.list = list;
    }

    public List<Factor> getList2() {
        return list2;
    }

    public void setList2(List<Factor> list2) {
        this.list2 = list2;
    }

    public List<Factor> getList3() {
        return list3;
    }

    public void setList3(List<Factor> list3) {
        this.list3 = list3;
    }

    public List<Factor> getList4() {
        return list4;
    }

    public void setList4(List<Factor> list4) {
        this.list4 = list4;
    }

    public List<Factor> getList5() {
        return list5;
    }

    public void setList5(List<Factor> list5) {
        this.list5 = list5;
    }

    public List<Factor> getList6() {
        return list6;
    }

    public void setList6(List<Factor> list6) {
        this.list6 = list6;
    }

    public List<Factor> getList7() {
        return list7;
    }

    public void setList7(List<Factor> list7) {
        this.list7 = list7;
    }

    public List<Factor> getList8() {
        return list8;
    }

    public void setList8(List<Factor> list8) {
        this.list8 = list8;
    }

    public List<Factor> getList9() {
        return list9;
    }

    public void setList9(List<Factor> list9) {
        this.list9 = list9;
    }

    public List<Factor> getList10() {
        return list10;
    }

    public void setList10(List<Factor> list10) {
        this.list10 = list10;
    }

    public List<Factor> getList11() {
        return list11;
    }

    public void setList11(List<Factor> list11) {
        this.list11 = list11;
    }

    public List<Factor2> getList12() {
        return list12;
    }

    public void setList12(List<Factor2> list12) {
        this.list12 = list12;
    }

    public List<Factor> getList13() {
        return list13;
    }

    public void setList13(List<Factor> list13) {
        this.list13 = list13;
    }

    public List<Factor> getList14() {
        return list14;
    }

    public void setList14(List<Factor> list14) {
        this.list14 = list14;
    }

    public List<Factor2> getList15() {
        return list15;
    }

    public void setList15(List<Factor2> list15) {
        this.list15 = list15;
    }

    public List<Factor> getList16() {
        return list16;
    }

    public void setList16(List<Factor> list16) {
        this.list16 = list16;
    }

    /**
     * A non-static inner class, so each Factor holds a hidden reference to the BaseData it was
     * created through and can only be built from an existing BaseData instance. Serializing a
     * Factor also writes that enclosing object, which must then be serializable too.
     */
    public class Factor implements Serializable {
        private int val;
        /**
         * The field name is capitalised while getTxt/setTxt define the bean property txt, so code
         * that maps by field name and code that maps by accessor see different keys.
         */
        private String Txt;


        public int getVal() {
            return val;
        }

        public void setVal(int val) {
            this.val = val;
        }

        public String getTxt() {
            return Txt;
        }

        public void setTxt(String txt) {
            Txt = txt;
        }
    }

    /**
     * Follows the same inner-class rules as Factor, except val is a String, so a missing value
     * reads as null instead of 0.
     */
    public class Factor2 implements Serializable {
        private String val;
        private String Txt;


        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public String getTxt() {
            return Txt;
        }

        public void setTxt(String txt) {
            Txt = txt;
        }
    }


}
