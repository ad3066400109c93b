/*
 * CommonResult carrying one user's profile as nine text fields (name, phone, sex, birthday, ID
 * card number, Qq, Weixin, email and photo) plus a list of UserInfoList entries with the same nine
 * fields. Every value passes through its accessor unchanged.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class UserInfo extends CommonResult {
    private String UserName;
    private String Tel;
    private String Sex;
    private String Birthday;
    private String IdCardNo;
    private String Qq;
    private String Weixin;
    private String Email;
    private String Photo;
    /**
     * Named List like its type; in type positions the name still means java.util.List. The
     * top-level fields and the entries in this list are separate values, and nothing here keeps
     * them in step.
     */
    private List<UserInfoList> List;

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public void setTel(String tel) {
        this.Tel = tel;
    }

    public void setSex(String sex) {
        this.Sex = sex;
    }

    public void setBirthday(String birthday) {
        this.Birthday = birthday;
    }

    public void setIdCardNo(String idCardNo) {
        this.IdCardNo = idCardNo;
    }

    public void setQq(String qq) {
        this.Qq = qq;
    }

    public void setWeixin(String weixin) {
        this.Weixin = weixin;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public void setPhoto(String photo) {
        this.Photo = photo;
    }

    public void setList(List<UserInfoList> list) {
        this.List = list;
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

    public List<UserInfoList> getList() {
        return List;
    }
}
