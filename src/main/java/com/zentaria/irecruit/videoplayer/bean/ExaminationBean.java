/*
 * Holds an exam result: status strings, exam-level strings such as ExamPass, ExistExam, DrawScore,
 * FullScore and ExamStatus, and a list of ListBean rows, each with a date, a score and a pass
 * flag. Scores are kept as strings, and no method here converts them to numbers.
 */
package com.zentaria.irecruit.videoplayer.bean;

import java.io.Serializable;
import java.util.List;

public class ExaminationBean implements Serializable {
    private String ExamPass;
    private String IsOK;
    private String  Msg;
    private String ExistExam;
    private String  DrawScore;
    private String FullScore;
    private String DialogType;
    private String ExamStatus;
    private String ServerIP;
    /**
     * Null until setList is called; getList hands back this same list reference, so changes to the
     * returned list change the bean.
     */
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

    /**
     * The only getter in this file that maps null to an empty string; every other getter returns
     * null for an unset field.
     */
    public String getExamPass() {
        return ExamPass == null ? "" : ExamPass;

    }

    public void setExamPass(String examPass) {
        ExamPass = examPass;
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

    public String getExistExam() {
        return ExistExam;
    }

    public void setExistExam(String existExam) {
        ExistExam = existExam;
    }

    public String getDrawScore() {
        return DrawScore;
    }

    public void setDrawScore(String drawScore) {
        DrawScore = drawScore;
    }

    public String getFullScore() {
        return FullScore;
    }

    public void setFullScore(String fullScore) {
        FullScore = fullScore;
    }

    public String getExamStatus() {
        return ExamStatus;
    }

    public void setExamStatus(String examStatus) {
        ExamStatus = examStatus;
    }


    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> list) {
        List = list;
    }

    /**
     * One exam attempt; all three fields are strings returned exactly as stored, including null.
     */
    public static class ListBean implements Serializable {
        private String ExamDate;
        private String Score;
        private String IsPass;

        public String getExamDate() {
            return ExamDate;
        }

        public void setExamDate(String examDate) {
            ExamDate = examDate;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String score) {
            Score = score;
        }

        public String getIsPass() {
            return IsPass;
        }

        public void setIsPass(String isPass) {
            IsPass = isPass;
        }
    }
}
