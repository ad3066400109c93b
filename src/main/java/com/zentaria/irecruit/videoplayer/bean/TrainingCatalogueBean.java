/*
 * Holds a catalogue of courseware items: status strings and a list of ListBean rows, each with
 * course and courseware ids, a name, a time string, a file URL and type, a FastForward int, a
 * status and a FaceTime string. Each row also carries an isPlaying flag that changes only through
 * setPlaying.
 */
package com.zentaria.irecruit.videoplayer.bean;

import java.io.Serializable;
import java.util.List;

public class TrainingCatalogueBean implements Serializable {
    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    private List<ListBean> List;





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

    /**
     * One courseware row; the int fields CourseId, CoursewareId and FastForward read 0 when unset,
     * and only getFaceTime maps a null string to an empty one.
     */
    public  static class ListBean implements Serializable{
        private int CourseId;
        private int CoursewareId;
        private String CoursewareName;
        /**
         * CoursewareTime and FaceTime are strings; no method in this class parses either of them.
         */
        private String CoursewareTime;
        private String FileUrl;
        private String CoursewareType;
        private int FastForward;
        private String FileType;
        private String  Status;
        /**
         * Starts false on every new row and changes only through setPlaying; nothing here clears
         * it on other rows, so keeping at most one row marked is left to the caller.
         */
        private boolean isPlaying = false;
        private String  FaceTime;


        public String getFaceTime() {
            return FaceTime == null ? "" : FaceTime;
        }

        public void setFaceTime(String faceTime) {
            FaceTime = faceTime;
        }

        /**
         * Returns what setPlaying last stored; since the field is not transient, a row written to
         * and read back from a Serializable stream keeps its flag.
         */
        public boolean isPlaying() {
            return isPlaying;
        }

        public void setPlaying(boolean playing) {
            isPlaying = playing;
        }

        public int getCourseId() {
            return CourseId;
        }

        public void setCourseId(int courseId) {
            CourseId = courseId;
        }

        public int getCoursewareId() {
            return CoursewareId;
        }

        public void setCoursewareId(int coursewareId) {
            CoursewareId = coursewareId;
        }

        public String getCoursewareName() {
            return CoursewareName;
        }

        public void setCoursewareName(String coursewareName) {
            CoursewareName = coursewareName;
        }

        public String getCoursewareTime() {
            return CoursewareTime;
        }

        public void setCoursewareTime(String coursewareTime) {
            CoursewareTime = coursewareTime;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        public void setFileUrl(String fileUrl) {
            FileUrl = fileUrl;
        }

        public String getCoursewareType() {
            return CoursewareType;
        }

        public void setCoursewareType(String coursewareType) {
            CoursewareType = coursewareType;
        }

        public int getFastForward() {
            return FastForward;
        }

        public void setFastForward(int fastForward) {
            FastForward = fastForward;
        }

        public String getFileType() {
            return FileType;
        }

        public void setFileType(String fileType) {
            FileType = fileType;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }
    }
}
