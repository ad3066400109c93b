/*
 * Groups majors by type: a list of MajorType entries, each with an id, a name and its own list of
 * Major items that hold an int id and a name.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class GetMajor extends CommonResult {
    private List<MajorType> list;

    public List<MajorType> getList() {
        return list;
    }

    public void setList(List<MajorType> list) {
        this.list = list;
    }

    /**
     * MajorType and Major are non-static inner classes, so each instance needs its enclosing
     * object, as in outer.new MajorType(). Serializing one also writes its enclosing chain up to
     * the GetMajor.
     */
    public class MajorType implements Serializable {
        private int MajorTypeId;
        private String MajorTypeName;
        /**
         * This field shadows GetMajor's list inside MajorType, so list here means the Major list;
         * reaching the outer list needs GetMajor.this.list.
         */
        private List<Major> list;

        public int getMajorTypeId() {
            return MajorTypeId;
        }

        public void setMajorTypeId(int majorTypeId) {
            MajorTypeId = majorTypeId;
        }

        public String getMajorTypeName() {
            return MajorTypeName;
        }

        public void setMajorTypeName(String majorTypeName) {
            MajorTypeName = majorTypeName;
        }

        public List<Major> getList() {
            return list;
        }

        public void setList(List<Major> list) {
            this.list = list;
        }

        public class Major implements Serializable {
            private int MajorId;
            private String MajorName;

            public int getMajorId() {
                return MajorId;
            }

            public void setMajorId(int majorId) {
                MajorId = majorId;
            }

            public String getMajorName() {
                return MajorName;
            }

            public void setMajorName(String majorName) {
                MajorName = majorName;
            }
        }


    }
}
