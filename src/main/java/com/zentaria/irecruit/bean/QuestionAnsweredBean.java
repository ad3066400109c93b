/*
 * Carries one question record as thirteen String fields and one int status flag. It implements
 * Android's Parcelable so it can be passed through a Parcel. writeToParcel writes the fields in a
 * fixed sequence, and CREATOR.createFromParcel reads them back in that same sequence into a new
 * instance. The two sequences must stay in step: a Parcel records no field names, so one shifted
 * or missing entry makes every later field read the wrong value.
 */
package com.zentaria.irecruit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionAnsweredBean  implements Parcelable{
    private String msgID;//问题的id
    /**
     * statusFlag is the only int field and defaults to 0 when unset. It is written with writeInt
     * and must be read with readInt at the same position.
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
    private String answerDate;
    private String answerTime;
    private String answerDetail;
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

    public String getAnswerDate() {
        return answerDate;
    }

    public void setAnswerDate(String answerDate) {
        this.answerDate = answerDate;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getAnswerDetail() {
        return answerDetail;
    }

    public void setAnswerDetail(String answerDetail) {
        this.answerDetail = answerDetail;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fourteen values, with statusFlag second, in the same order createFromParcel reads
     * them. A new field must be added here and there at the same position, or the existing fields
     * shift.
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
        dest.writeString(answerDate);
        dest.writeString(answerTime);
        dest.writeString(answerDetail);
    }

    /**
     * Android rebuilds instances through a public static final field named CREATOR, so this
     * field's name and modifiers must stay as they are.
     */
    public static final Creator<QuestionAnsweredBean> CREATOR = new Creator<QuestionAnsweredBean>() {
        // Parcel calls this to allocate an array when reading an array of these beans; every
        // element starts as null.
        @Override
        public QuestionAnsweredBean[] newArray(int size) {
            return new QuestionAnsweredBean[size];
        }

        // Builds an empty bean and assigns its private fields directly, which the nested class is
        // allowed to do. For example, the third value read becomes statusDesc because
        // writeToParcel wrote statusDesc third.
        @Override
        public QuestionAnsweredBean createFromParcel(Parcel source) {
            QuestionAnsweredBean bd=new QuestionAnsweredBean();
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
            bd.answerDate=source.readString();
            bd.answerTime=source.readString();
            bd.answerDetail=source.readString();
            return bd;

        }
    };
}
