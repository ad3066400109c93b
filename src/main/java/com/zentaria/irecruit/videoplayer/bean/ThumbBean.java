/*
 * Holds status strings, avatar and upload-photo strings, a threshold string and a list of ListBean
 * thumbnail rows, each naming a course, an image, a type, a URL and a class name. The avatar,
 * upload-photo and threshold getters and most row getters map null to an empty string, while the
 * status getters and getThumbImage return null as stored.
 */
package com.zentaria.irecruit.videoplayer.bean;

import java.io.Serializable;
import java.util.List;

public class ThumbBean implements Serializable {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    private String AvatarUrl;
    private String UploadPhoto;
    /**
     * Threshold is stored as a string; nothing in this class parses it.
     */
    private String Threshold;

    private List<ListBean> List;

    public String getAvatarUrl() {
        return AvatarUrl == null ? "" : AvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        AvatarUrl = avatarUrl;
    }

    public String getUploadPhoto() {
        return UploadPhoto == null ? "" : UploadPhoto;
    }

    public void setUploadPhoto(String uploadPhoto) {
        UploadPhoto = uploadPhoto;
    }

    public String getThreshold() {
        return Threshold == null ? "" : Threshold;
    }

    public void setThreshold(String threshold) {
        Threshold = threshold;
    }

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

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> list) {
        List = list;
    }

    public static class ListBean implements Serializable {
        /**
         * CourseId is a string here, unlike the int CourseId in the other course beans, and
         * getCourseId returns "" when it is unset.
         */
        private String CourseId;
        private String CourseName;
        private String ThumbImage;
        private String ThumbType;
        private String ThumbUrl;
        /**
         * Read and written only through getClassName and setClassName, whose names drop the
         * Android suffix of the field.
         */
        private String ClassNameAndroid;
        /**
         * Item is an int, so an unset value reads 0.
         */
        private int Item;


        public String getThumbUrl() {
            return ThumbUrl ==null ? "" : ThumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            ThumbUrl = thumbUrl;
        }

        public String getThumbType() {
            return ThumbType == null ? "" : ThumbType;
        }

        public void setThumbType(String thumbType) {
            ThumbType = thumbType;
        }

        public String getClassName() {
            return ClassNameAndroid == null ? "" : ClassNameAndroid;
        }

        public void setClassName(String className) {
            ClassNameAndroid = className;
        }

        public String getCourseId() {
            return CourseId == null ? "" : CourseId;
        }

        public void setCourseId(String courseId) {
            CourseId = courseId;
        }

        public String getCourseName() {
            return CourseName == null ? "" : CourseName;
        }

        public void setCourseName(String courseName) {
            CourseName = courseName;
        }


        public int getItem() {
            return Item;
        }

        public void setItem(int item) {
            Item = item;
        }

        /**
         * Unlike the other row getters, this one returns null when the image is unset.
         */
        public String getThumbImage() {
            return ThumbImage;
        }

        public void setThumbImage(String thumbImage) {
            ThumbImage = thumbImage;
        }
    }
}
