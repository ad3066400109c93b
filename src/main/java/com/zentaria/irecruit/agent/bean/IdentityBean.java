/*
 * Extends the CommonResult reply with the agent's identity record as flat strings: type id and
 * text, review state, two addresses each with a detail line, recruiting area, factory, payout
 * account, chat number, company and six picture urls. Each accessor only reads or writes its
 * field, so no value is checked, trimmed or defaulted here, and an absent value stays null.
 */
package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;

/**
 * The agent's identity record: shop and ID addresses, factory, agent type, payout account and
 * the photo urls, with its review state (CheckStatus "-1" editable, "0" in review, "1" passed,
 * "2" rejected, CheckResult the reason).
 */
public class IdentityBean extends CommonResult {
    /**
     * AgentTypeId and AgentType come as a pair, an id with its text; setting one does not update
     * the other.
     */
    private String AgentTypeId;
    private String AgentType;
    /**
     * CheckStatus is a string; compare it with equals against the codes above, since a null or
     * unknown value passes through unchanged.
     */
    private String CheckStatus;
    private String CheckResult;
    /**
     * Each address comes as two strings, ShopAddr with ShopAddrDetail and IdentityAddr with
     * IdentityAddrDetail; this class never joins them.
     */
    private String ShopAddr;
    private String ShopAddrDetail;
    private String RecruitArea;
    /**
     * Inside this class the bare name IdentityAddr in an expression means this String field, not
     * the IdentityAddr class of the same package; code here that needs the class must name it
     * fully.
     */
    private String IdentityAddr;
    private String IdentityAddrDetail;
    private String FactoryName;
    /**
     * AccountName, AccountBankName, AccountIdentityNum and BankCardNum are separate strings, with
     * no check here that they belong together.
     */
    private String AccountName;
    private String AccountBankName;
    private String AccountIdentityNum;
    private String BankCardNum;
    /**
     * ChatLineNo and CompanyName are plain strings like the rest, null until set.
     */
    private String ChatLineNo;
    private String CompanyName;
    /**
     * The six picture fields, IdFront through AccountIdentityPic, are url strings stored as given;
     * none is checked for form or presence.
     */
    private String IdFront;
    private String IdBack;
    private String LicensePic;
    private String HrPicout;
    private String DispatchPic;
    private String AccountIdentityPic;

    public String getAgentTypeId() {
        return AgentTypeId;
    }

    public void setAgentTypeId(String agentTypeId) {
        this.AgentTypeId = agentTypeId;
    }

    public String getAgentType() {
        return AgentType;
    }

    public void setAgentType(String agentType) {
        this.AgentType = agentType;
    }

    public String getCheckStatus() {
        return CheckStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.CheckStatus = checkStatus;
    }

    public String getCheckResult() {
        return CheckResult;
    }

    public void setCheckResult(String checkResult) {
        this.CheckResult = checkResult;
    }

    public String getShopAddr() {
        return ShopAddr;
    }

    public void setShopAddr(String shopAddr) {
        this.ShopAddr = shopAddr;
    }

    public String getShopAddrDetail() {
        return ShopAddrDetail;
    }

    public void setShopAddrDetail(String shopAddrDetail) {
        this.ShopAddrDetail = shopAddrDetail;
    }

    public String getRecruitArea() {
        return RecruitArea;
    }

    public void setRecruitArea(String recruitArea) {
        this.RecruitArea = recruitArea;
    }

    public String getIdentityAddr() {
        return IdentityAddr;
    }

    public void setIdentityAddr(String identityAddr) {
        this.IdentityAddr = identityAddr;
    }

    public String getIdentityAddrDetail() {
        return IdentityAddrDetail;
    }

    public void setIdentityAddrDetail(String identityAddrDetail) {
        this.IdentityAddrDetail = identityAddrDetail;
    }

    public String getFactoryName() {
        return FactoryName;
    }

    public void setFactoryName(String factoryName) {
        this.FactoryName = factoryName;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        this.AccountName = accountName;
    }

    public String getAccountBankName() {
        return AccountBankName;
    }

    public void setAccountBankName(String accountBankName) {
        this.AccountBankName = accountBankName;
    }

    public String getAccountIdentityNum() {
        return AccountIdentityNum;
    }

    public void setAccountIdentityNum(String accountIdentityNum) {
        this.AccountIdentityNum = accountIdentityNum;
    }

    public String getBankCardNum() {
        return BankCardNum;
    }

    public void setBankCardNum(String bankCardNum) {
        this.BankCardNum = bankCardNum;
    }

    public String getChatLineNo() {
        return ChatLineNo;
    }

    public void setChatLineNo(String chatLineNo) {
        this.ChatLineNo = chatLineNo;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }

    public String getIdFront() {
        return IdFront;
    }

    public void setIdFront(String idFront) {
        this.IdFront = idFront;
    }

    public String getIdBack() {
        return IdBack;
    }

    public void setIdBack(String idBack) {
        this.IdBack = idBack;
    }

    public String getLicensePic() {
        return LicensePic;
    }

    public void setLicensePic(String licensePic) {
        this.LicensePic = licensePic;
    }

    public String getHrPicout() {
        return HrPicout;
    }

    public void setHrPicout(String hrPicout) {
        this.HrPicout = hrPicout;
    }

    public String getDispatchPic() {
        return DispatchPic;
    }

    public void setDispatchPic(String dispatchPic) {
        this.DispatchPic = dispatchPic;
    }

    public String getAccountIdentityPic() {
        return AccountIdentityPic;
    }

    public void setAccountIdentityPic(String accountIdentityPic) {
        this.AccountIdentityPic = accountIdentityPic;
    }
}
