/*
 * Serializable profile entry with the same nine text fields as UserInfo's top level, used as the
 * element type of its list. Setters follow alphabetical field order and getters follow UserInfo's
 * order; both store and return values unchanged.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class UserInfoList implements Serializable {
    private String Birthday;
    private String Email;
    /**
     * Kept as text, so leading zeros and non-digit characters in ID or phone numbers survive;
     * nothing here checks their format.
     */
    private String IdCardNo;
    private String Photo;
    private String Qq;
    private String Sex;
    private String Tel;
    private String UserName;
    private String Weixin;

    public void setBirthday(String birthday) {
        this.Birthday = birthday;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public void setIdCardNo(String idCardNo) {
        this.IdCardNo = idCardNo;
    }

    public void setPhoto(String photo) {
        this.Photo = photo;
    }

    public void setQq(String qq) {
        this.Qq = qq;
    }

    public void setSex(String sex) {
        this.Sex = sex;
    }

    public void setTel(String tel) {
        this.Tel = tel;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public void setWeixin(String weixin) {
        this.Weixin = weixin;
    }

    public String getUserName() {
        return UserName;
    }

    public String getTel() {
        return Tel;
    }

    public String getSex() {
        return Sex;
    }

    public String getBirthday() {
        return Birthday;
    }

    public String getIdCardNo() {
        return IdCardNo;
    }

    public String getQq() {
        return Qq;
    }

    public String getWeixin() {
        return Weixin;
    }

    public String getEmail() {
        return Email;
    }

    public String getPhoto() {
        return Photo;
    }
}
