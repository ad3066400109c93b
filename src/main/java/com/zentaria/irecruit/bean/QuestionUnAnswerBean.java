/*
 * Carries one question record like QuestionAnsweredBean, but with twelve fields: it has no
 * answerDate and no answerDetail. It implements Parcelable, with writeToParcel and
 * CREATOR.createFromParcel walking the same field order. Because that order and length differ from
 * QuestionAnsweredBean's, a Parcel written by one class does not read back correctly as the other.
 */
package com.zentaria.irecruit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionUnAnswerBean implements Parcelable {
    private String msgID;//问题的id
    /**
     * statusFlag is the only int field and defaults to 0. It is written with writeInt and read
     * with readInt at the second position.
     */
    private int statusFlag;//问题的状态标识
    private String statusDesc;//问题的状态
    private String AccountNo;//提问工号
    private String AnswerUserNo;//回答工号
    private String stuName;
    private String stuClass;
    private String questionDate;
    private String questionTime;
    private String questionDetail;
    private String answerTeacher;
    private String answerTime;

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public int getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(int statusFlag) {
        this.statusFlag = statusFlag;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public String getAnswerUserNo() {
        return AnswerUserNo;
    }

    public void setAnswerUserNo(String answerUserNo) {
        AnswerUserNo = answerUserNo;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getStuClass() {
        return stuClass;
    }

    public void setStuClass(String stuClass) {
        this.stuClass = stuClass;
    }

    public String getQuestionDate() {
        return questionDate;
    }

    public void setQuestionDate(String questionDate) {
        this.questionDate = questionDate;
    }

    public String getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(String questionTime) {
        this.questionTime = questionTime;
    }

    public String getQuestionDetail() {
        return questionDetail;
    }

    public void setQuestionDetail(String questionDetail) {
        this.questionDetail = questionDetail;
    }

    public String getAnswerTeacher() {
        return answerTeacher;
    }

    public void setAnswerTeacher(String answerTeacher) {
        this.answerTeacher = answerTeacher;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    /**
     * Returns 0 because the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven strings and one int, with statusFlag second. answerTime comes directly after
     * answerTeacher here, whereas QuestionAnsweredBean writes answerDate between them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgID);
        dest.writeInt(statusFlag);
        dest.writeString(statusDesc);
        dest.writeString(AccountNo);
        dest.writeString(AnswerUserNo);
        dest.writeString(stuName);
        dest.writeString(stuClass);
        dest.writeString(questionDate);
        dest.writeString(questionTime);
        dest.writeString(questionDetail);
        dest.writeString(answerTeacher);
        dest.writeString(answerTime);
    }
    /**
     * Android looks up this public static final CREATOR field by name to rebuild instances, so its
     * name and modifiers must not change.
     */
    public static final Creator<QuestionUnAnswerBean> CREATOR = new Creator<QuestionUnAnswerBean>() {
        // Allocates an array for Parcel when reading several beans at once; every element starts
        // as null.
        @Override
        public QuestionUnAnswerBean[] newArray(int size) {
            return new QuestionUnAnswerBean[size];
        }

        // Reads values back by position. For example, the eleventh read is answerTeacher and the
        // twelfth is answerTime, matching the last two writes. Inserting a field in only one of
        // the two methods shifts every field after it.
        @Override
        public QuestionUnAnswerBean createFromParcel(Parcel source) {
            QuestionUnAnswerBean bd=new QuestionUnAnswerBean();
            bd.msgID=source.readString();
            bd.statusFlag=source.readInt();
            bd.statusDesc=source.readString();
            bd.AccountNo=source.readString();
            bd.AnswerUserNo=source.readString();
            bd.stuName=source.readString();
            bd.stuClass=source.readString();
            bd.questionDate=source.readString();
            bd.questionTime=source.readString();
            bd.questionDetail=source.readString();
            bd.answerTeacher=source.readString();
            bd.answerTime=source.readString();
            return bd;

        }
    };
}
