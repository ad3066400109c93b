/*
 * Holds a course list result: four status strings at the top and a list of ListBean rows, each
 * carrying one course's ids, scores and learning state. Most string getters in ListBean turn a
 * null field into an empty string, but getCourseName, getImageUrl and getIsRequired return null as
 * stored, and getCourseType turns null into the text "null". The static parse method is shared
 * with getLearnProgress, which converts the stored progress text, either a fraction or a decimal,
 * into a float.
 */
package com.zentaria.irecruit.videoplayer.bean;

import java.io.Serializable;
import java.util.List;

public class CourseBean implements Serializable {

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
     * One course row; Id and CourseId are ints that read 0 when never set, and every other field
     * is a string.
     */
    public static class ListBean implements  Serializable {
        private int Id;
        private int CourseId;
        private String CourseName;
        private String CourseType;
        private String ReExam;  //有无补考
        private String MyScore;
        private String LearnProgress;
        private String Status;
        private String IsRequired;
        private String HadLearn;
        private String ImageUrl;
        private String CourseRemark;
        private String LearnOverNum;
        private String LearnStatus;
        private String LearnedNum;
        private String IsPass;

        public String getLearnedNum() {
            return LearnedNum == null ? "" : LearnedNum;
        }


        public String getReExam() {
            return ReExam == null ? "" : ReExam;
        }

        public void setReExam(String reExam) {
            ReExam = reExam;
        }

        /**
         * Second setter for the same ReExam field as setReExam, so either name fills it and the
         * last call wins.
         */
        public void setRe_exam(String IsRe_exam) {
            this.ReExam = IsRe_exam;
        }


        public String getMyScore() {
            return MyScore == null ? "" : MyScore;
        }

        public void setMyScore(String myScore) {
            MyScore = myScore;
        }

        public String getIsPass() {
            return IsPass == null ? "" : IsPass;
        }

        public void setIsPass(String isPass) {
            IsPass = isPass;
        }

        /**
         * Progress is kept as text and converted on every call through parse, then cast to float:
         * "3/4" gives 0.75f and "0.5" gives 0.5f. A null field becomes "", and
         * Double.parseDouble("") throws NumberFormatException, so an unset progress raises an
         * exception rather than returning 0.
         */
        public float getLearnProgress() {
            String s = LearnProgress == null ? "" : LearnProgress;
           return (float) parse(s);
        }

        public void setLearnProgress(String learnProgress) {
            LearnProgress = learnProgress;
        }


        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }


        public String getLearnStatus() {
            return LearnStatus == null ? "" : LearnStatus;
        }

        public void setLearnStatus(String learnStatus) {
            LearnStatus = learnStatus;
        }

        public String getLearnOverNum() {
            return LearnOverNum == null ? "" : LearnOverNum;
        }

        public void setLearnOverNum(String learnOverNum) {
            LearnOverNum = learnOverNum;
        }


        public int getCourseId() {
            return CourseId;
        }

        public void setCourseId(int courseId) {
            CourseId = courseId;
        }

        public String getHadLearn() {
            return HadLearn == null ? "" : HadLearn;
        }

        public void setHadLearn(String hadLearn) {
            HadLearn = hadLearn;
        }

        public String getCourseRemark() {
            return CourseRemark == null ? "" : CourseRemark;
        }

        public void setCourseRemark(String courseRemark) {
            CourseRemark = courseRemark;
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

        public String getIsRequired() {
            return IsRequired;
        }

        public void setIsRequired(String isRequired) {
            IsRequired = isRequired;
        }


        /**
         * String.valueOf on a null field yields the four-letter text "null", not an empty string,
         * so a comparison against "" will not match an unset type.
         */
        public String getCourseType() {
            return String.valueOf(CourseType);
        }

        public void setCourseType(String courseType) {
            CourseType = courseType;
        }

        public String getStatus() {
            return Status == null ? "" : Status;
        }

        public void setStatus(String status) {
            Status = status;
        }
    }

    /**
     * Reads a fraction or a decimal as a double; the argument must be non-null, since contains is
     * called on it directly.
     */
    public static double parse(String text) {
        // With a slash, the first two pieces are divided: "3/4" gives 0.75, and "1/0" gives
        // Infinity because this is double division. "3/" splits to one piece, so arr[1] throws
        // ArrayIndexOutOfBoundsException, and "/4" has an empty first piece that throws
        // NumberFormatException. Pieces after a second slash are ignored.
        if (text.contains("/")) {//分数,字符串长度必须大于2,否则报错
            String[] arr = text.split("/");
            return Double.parseDouble(arr[0]) / Double.parseDouble(arr[1]);
        } else {  //小数
            // Text without a slash must be a plain number such as "0.25"; an empty string throws
            // NumberFormatException.
            return Double.parseDouble(text);
        }

    }
}
