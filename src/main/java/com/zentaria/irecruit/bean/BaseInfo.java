/*
 * Holds one resume's personal details as a serializable bean: name, card id, birth date, sex,
 * phone, mail, urgent contact, native place, current address, work years, highest education, and
 * computer and language levels. Most descriptive values come in pairs of a display text and a
 * matching id, such as UserSex with UserSexId or EngLevel with EngLevelId. The two halves of a
 * pair are set independently, so nothing keeps them in step. Every accessor only reads or assigns
 * its field, with no validation or conversion.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a member changes that value and makes previously serialized instances
 * unreadable.
 */
public class BaseInfo implements Serializable {

    /**
     * Id, ResumeId and MaxEduId are the only int fields, so they read as 0 when unset. Every other
     * field, including the other ids, is a String that reads as null.
     */
    private int Id;
    private int ResumeId;
    private String ResumeName;
    private String UserName;
    private String UserCardId;
    /**
     * Stored as text; no date parsing or format check happens here, so whatever string is set
     * comes back unchanged.
     */
    private String BirthDay;
    private String UserSex;

    private String UserSexId;
    private String UserPhone;
    private String UserMail;
    private String UrgentName;
    private String UrgentPhone;
    private String NativePlace;
    private String NativePlaceId;
    private String CurrentAddress;
    /**
     * WorkYear is also a String, so any arithmetic on it needs parsing by the caller.
     */
    private String WorkYear;
    /**
     * Unlike the other text/id pairs, MaxEdu's id is an int, so a caller comparing it with the
     * String ids of the other pairs must convert one side.
     */
    private int MaxEduId;
    private String MaxEdu;
    private String ComputerLevel;
    private String ComputerLevelId;
    private String EngLevel;
    private String EngLevelId;
    /**
     * SecForLan and SecForLanLevel form two separate text/id pairs, and setting one pair leaves
     * the other unchanged.
     */
    private String SecForLan;
    private String SecForLanId;
    private String SecForLanLevel;
    private String SecForLanLevelId;

    public int getId() {
        return Id;
    }

    /**
     * Field names start with a capital letter, so the lower-case parameter never shadows them and
     * the assignment works the same with or without this.
     */
    public void setId(int id) {
        Id = id;
    }

    public int getResumeId() {
        return ResumeId;
    }

    public void setResumeId(int resumeId) {
        this.ResumeId = resumeId;
    }

    public String getResumeName() {
        return ResumeName;
    }

    public void setResumeName(String resumeName) {
        this.ResumeName = resumeName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getUserCardId() {
        return UserCardId;
    }

    public void setUserCardId(String userCardId) {
        this.UserCardId = userCardId;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public void setBirthDay(String birthDay) {
        this.BirthDay = birthDay;
    }

    public String getUserSexId() {
        return UserSexId;
    }

    public void setUserSexId(String userSexId) {
        this.UserSexId = userSexId;
    }

    public String getUserSex() {
        return UserSex;
    }

    public void setUserSex(String userSex) {
        UserSex = userSex;
    }

    public String getUserPhone() {
        return UserPhone;
    }

    public void setUserPhone(String userPhone) {
        this.UserPhone = userPhone;
    }

    public String getUserMail() {
        return UserMail;
    }

    public void setUserMail(String userMail) {
        this.UserMail = userMail;
    }

    public String getUrgentName() {
        return UrgentName;
    }

    public void setUrgentName(String urgentName) {
        this.UrgentName = urgentName;
    }

    public String getUrgentPhone() {
        return UrgentPhone;
    }

    public void setUrgentPhone(String urgentPhone) {
        this.UrgentPhone = urgentPhone;
    }

    public String getNativePlace() {
        return NativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.NativePlace = nativePlace;
    }

    public int getMaxEduId() {
        return MaxEduId;
    }

    public void setMaxEduId(int maxEduId) {
        this.MaxEduId = maxEduId;
    }

    public String getMaxEdu() {
        return MaxEdu;
    }

    public void setMaxEdu(String maxEdu) {
        this.MaxEdu = maxEdu;
    }

    public String getWorkYear() {
        return WorkYear;
    }

    public void setWorkYear(String workYear) {
        this.WorkYear = workYear;
    }

    public String getComputerLevel() {
        return ComputerLevel;
    }

    public void setComputerLevel(String computerLevel) {
        ComputerLevel = computerLevel;
    }

    public String getEngLevel() {
        return EngLevel;
    }

    public void setEngLevel(String engLevel) {
        EngLevel = engLevel;
    }

    public String getSecForLan() {
        return SecForLan;
    }

    public void setSecForLan(String secForLan) {
        SecForLan = secForLan;
    }

    public String getSecForLanLevel() {
        return SecForLanLevel;
    }

    public void setSecForLanLevel(String secForLanLevel) {
        SecForLanLevel = secForLanLevel;
    }

    public String getCurrentAddress() {
        return CurrentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        CurrentAddress = currentAddress;
    }

    public String getNativePlaceId() {
        return NativePlaceId;
    }

    public void setNativePlaceId(String nativePlaceId) {
        NativePlaceId = nativePlaceId;
    }

    public String getComputerLevelId() {
        return ComputerLevelId;
    }

    public void setComputerLevelId(String computerLevelId) {
        ComputerLevelId = computerLevelId;
    }

    public String getEngLevelId() {
        return EngLevelId;
    }

    public void setEngLevelId(String engLevelId) {
        EngLevelId = engLevelId;
    }

    public String getSecForLanId() {
        return SecForLanId;
    }

    public void setSecForLanId(String secForLanId) {
        SecForLanId = secForLanId;
    }

    public String getSecForLanLevelId() {
        return SecForLanLevelId;
    }

    public void setSecForLanLevelId(String secForLanLevelId) {
        SecForLanLevelId = secForLanLevelId;
    }

}
