/*
 * Holds course catalogue results grouped by course type: status strings at the top, then ListBeanX
 * groups, each with a type id, a type name and its own list of ListBean course rows. The whole
 * tree is Serializable, and ListBeanX also implements Android Parcelable, whose writeToParcel and
 * Parcel constructor carry only the type id and name. A group sent through a Parcel therefore
 * arrives with a null course list.
 */
package com.zentaria.irecruit.videoplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class CourseListBean implements Serializable {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    private List<ListBeanX> List;

    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String isOK) {
        IsOK = isOK;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String dialogType) {
        DialogType = dialogType;
    }


    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String serverIP) {
        ServerIP = serverIP;
    }

    public List<ListBeanX> getList() {
        return List;
    }

    public void setList(List<ListBeanX> list) {
        List = list;
    }

    /**
     * The only constructor takes a Parcel, so ListBeanX has no no-argument constructor in this
     * code.
     */
    public static class ListBeanX implements Parcelable, Serializable {
        private int CourseTypeId;
        private String CourseTypeName;
        private List<ListBean> List;


        /**
         * Reads fields in the same order writeToParcel wrote them, an int and then a string;
         * changing the order on one side alone would misread the parcel. List is not read and
         * stays null.
         */
        protected ListBeanX(Parcel in) {
            CourseTypeId = in.readInt();
            CourseTypeName = in.readString();
        }

        public int getCourseTypeId() {
            return CourseTypeId;
        }

        public void setCourseTypeId(int courseTypeId) {
            CourseTypeId = courseTypeId;
        }

        public String getCourseTypeName() {
            return CourseTypeName;
        }

        public void setCourseTypeName(String courseTypeName) {
            CourseTypeName = courseTypeName;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> list) {
            List = list;
        }


        /**
         * 0 means the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Only the id and the name are written, so the List of course rows is dropped whenever a
         * group crosses a Parcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(CourseTypeId);
            dest.writeString(CourseTypeName);
        }
        /**
         * Android builds ListBeanX instances from a Parcel through this static CREATOR field;
         * newArray only allocates an array of nulls of the requested size.
         */
        public static final Creator<ListBeanX> CREATOR = new Creator<ListBeanX>() {
            @Override
            public ListBeanX createFromParcel(Parcel in) {
                return new ListBeanX(in);
            }

            @Override
            public ListBeanX[] newArray(int size) {
                return new ListBeanX[size];
            }
        };

        /**
         * One course inside a type group; Item and CourseId are ints that read 0 when unset, and
         * every string getter returns null for an unset field.
         */
        public static class ListBean implements Serializable {
            private int CourseId;
            private String CourseName;
            private String ImageUrl;
            private String CourseTypeName;
            private String IsRequired;
            private String HadLearn;

            private int Item;

            public int getItem() {
                return Item;
            }

            public void setItem(int item) {
                Item = item;
            }

            public int getCourseId() {
                return CourseId;
            }

            public void setCourseId(int courseId) {
                CourseId = courseId;
            }

            public String getCourseName() {
                return CourseName;
            }

            public void setCourseName(String courseName) {
                CourseName = courseName;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String imageUrl) {
                ImageUrl = imageUrl;
            }

            public String getCourseTypeName() {
                return CourseTypeName;
            }

            public void setCourseTypeName(String courseTypeName) {
                CourseTypeName = courseTypeName;
            }

            public String getIsRequired() {
                return IsRequired;
            }

            public void setIsRequired(String isRequired) {
                IsRequired = isRequired;
            }

            public String getHadLearn() {
                return HadLearn;
            }

            public void setHadLearn(String hadLearn) {
                HadLearn = hadLearn;
            }
        }
    }
}
