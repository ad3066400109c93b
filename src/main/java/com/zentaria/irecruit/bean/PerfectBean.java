/*
 * Holds one user's record on top of CommonResult: three option lists (companies, credentials, user
 * types), the ids and names currently chosen, and the user's personal fields. The chosen ids and
 * names are plain fields kept apart from the lists, so setting CompanyID does not touch any
 * IsSelect in CompanyList, and the reverse; code that changes one must update the other itself.
 * Every value is a String or a List and stays null until its setter runs.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class PerfectBean extends CommonResult {
    /**
     * Options to pick a company from; each PerfectCompanyBean carries its own id, name and
     * IsSelect text.
     */
    private List<PerfectCompanyBean> CompanyList;
    private List<PerfectCredentialsBean> CredentialsList;
    /**
     * A duration kept as text; this class fixes no unit for it, and any arithmetic needs parsing
     * first.
     */
    private String ScanTimeOut;
    private String AuditStatus;
    /**
     * These two flags are text, not boolean; null means never set, which differs from any stored
     * value, so checks should handle null before comparing.
     */
    private String NeedCardNO;
    private String NeedCompany;
    /**
     * TypeID, CompanyID and CardTypeID hold the current picks; nothing here checks that they match
     * an id found in UserTypeList, CompanyList or CredentialsList.
     */
    private String TypeID;
    private String CompanyID;
    private String CardTypeID;
    private String UserCardNO;
    private String TypeModifyFlag;
    /**
     * The names sit beside the ids and are set on their own, so after changing TypeID the caller
     * must also set TypeName or the two will disagree.
     */
    private String TypeName;
    private String CompanyName;
    private String CardTypeName;
    private String UserName;
    private String UserSex;
    /**
     * A birth date kept as text in whatever form the setter received; nothing here parses or
     * checks it.
     */
    private String UserBirth;
    private String TelNO;
    private String UserMail;
    private String UserQQ;
    private String UserWechat;
    private String UserBlog;
    /**
     * Options for the user type; each PerfectUserTypeBean repeats NeedCardNO and NeedCompany for
     * its own type, separate from the top-level copies above.
     */
    private List<PerfectUserTypeBean> UserTypeList;
    private String HeadPhoto;

    public List<PerfectCompanyBean> getCompanyList() {
        return CompanyList;
    }

    public void setCompanyList(List<PerfectCompanyBean> companyList) {
        this.CompanyList = companyList;
    }

    public List<PerfectCredentialsBean> getCredentialsList() {
        return CredentialsList;
    }

    public void setCredentialsList(List<PerfectCredentialsBean> credentialsList) {
        this.CredentialsList = credentialsList;
    }

    public String getScanTimeOut() {
        return ScanTimeOut;
    }

    public void setScanTimeOut(String scanTimeOut) {
        this.ScanTimeOut = scanTimeOut;
    }

    public String getAuditStatus() {
        return AuditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.AuditStatus = auditStatus;
    }

    public String getNeedCardNO() {
        return NeedCardNO;
    }

    public void setNeedCardNO(String needCardNO) {
        this.NeedCardNO = needCardNO;
    }

    public String getNeedCompany() {
        return NeedCompany;
    }

    public void setNeedCompany(String needCompany) {
        this.NeedCompany = needCompany;
    }

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        this.TypeID = typeID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        this.CompanyID = companyID;
    }

    public String getCardTypeID() {
        return CardTypeID;
    }

    public void setCardTypeID(String cardTypeID) {
        this.CardTypeID = cardTypeID;
    }

    public String getUserCardNO() {
        return UserCardNO;
    }

    public void setUserCardNO(String userCardNO) {
        this.UserCardNO = userCardNO;
    }

    public String getTypeModifyFlag() {
        return TypeModifyFlag;
    }

    public void setTypeModifyFlag(String typeModifyFlag) {
        this.TypeModifyFlag = typeModifyFlag;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        this.TypeName = typeName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }

    public String getCardTypeName() {
        return CardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.CardTypeName = cardTypeName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getUserSex() {
        return UserSex;
    }

    public void setUserSex(String userSex) {
        this.UserSex = userSex;
    }

    public String getUserBirth() {
        return UserBirth;
    }

    public void setUserBirth(String userBirth) {
        this.UserBirth = userBirth;
    }

    public String getTelNO() {
        return TelNO;
    }

    public void setTelNO(String telNO) {
        this.TelNO = telNO;
    }

    public String getUserMail() {
        return UserMail;
    }

    public void setUserMail(String userMail) {
        this.UserMail = userMail;
    }

    public String getUserQQ() {
        return UserQQ;
    }

    public void setUserQQ(String userQQ) {
        this.UserQQ = userQQ;
    }

    public String getUserWechat() {
        return UserWechat;
    }

    public void setUserWechat(String userWechat) {
        this.UserWechat = userWechat;
    }

    public String getUserBlog() {
        return UserBlog;
    }

    public void setUserBlog(String userBlog) {
        this.UserBlog = userBlog;
    }

    public List<PerfectUserTypeBean> getUserTypeList() {
        return UserTypeList;
    }

    public void setUserTypeList(List<PerfectUserTypeBean> userTypeList) {
        this.UserTypeList = userTypeList;
    }

    public void setHeadPhoto(String headPhoto) {
        this.HeadPhoto = headPhoto;
    }
}
