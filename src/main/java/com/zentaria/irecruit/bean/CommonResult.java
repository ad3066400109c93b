/*
 * A serializable result object made of flat String fields. Each field has a getter and setter, and
 * there is no constructor logic or validation. Many of the result classes below extend it and add
 * their own lists or values, so each of them carries these same fields. The getIsOK/setIsOK and
 * getIsOk/setIsOk pairs share the single IsOK field. getImg is the one getter that maps null to an
 * empty string.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

/**
 * serialVersionUID is fixed at 1, so stored instances still deserialize after fields change.
 * Removed fields are dropped and added ones read back as null.
 */
public class CommonResult implements Serializable {

    /**
     * Static and final, so it belongs to the class rather than to any instance; default Java
     * serialization reads it by this exact name and type.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Read and written by both getIsOK/setIsOK and getIsOk/setIsOk, so a value stored through
     * either spelling is returned by both getters.
     */
    private String IsOK;
    private String Msg;
    private String NextAction;
    private String ServerIP;
    private String QrCode;
    private String Score;
    private String IsPassed;
    private String IsCard;
    private String WebUrl;
    private String Concent;
    private String Url;
    private String Img;

    /**
     * Reads the Factory field declared further down; Java lets methods use fields declared after
     * them, so the order of declarations here has no effect.
     */
    public String getFactory() {
        return Factory;
    }

    public void setFactory(String factory) {
        Factory = factory;
    }

    /**
     * Like the other fields, Factory starts as null and stays null until setFactory is called;
     * getFactory then returns that null unchanged.
     */
    private String Factory;
    private String IsTyUser;
    private String IsZzUser;
    private String LinkUrl;

    private String Token;

    private String Id;
    private String Status;
    private String Pro1;
    private String EmpName;
    private String DialogType;


    private String AuthId;

    private String Isszuser;
    private String Trainer;

    /**
     * Returns "" instead of null, unlike the other getters here, so callers can use the value
     * without a null check.
     */
    public String getImg() {
        return Img==null?"":Img;
    }

    public void setImg(String img) {
        Img = img;
    }


    public String getIsszuser() {
        return Isszuser;
    }

    public void setIsszuser(String isszuser) {
        Isszuser = isszuser;
    }


    public String getWeddingage() {
        return weddingage;
    }

    public void setWeddingage(String weddingage) {
        this.weddingage = weddingage;
    }

    /**
     * Declared after its accessors and lower-case, unlike the other fields, while its accessors
     * follow the same getX/setX pattern.
     */
    private String weddingage;

    public String getIsZzUser() {
        return IsZzUser;
    }

    public void setIsZzUser(String isZzUser) {
        IsZzUser = isZzUser;
    }

    public String getTrainer() {
        return Trainer;
    }

    public void setTrainer(String trainer) {
        Trainer = trainer;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public String getIsTyUser() {
        return IsTyUser;
    }

    public void setIsTyUser(String isTyUser) {
        IsTyUser = isTyUser;
    }

    /**
     * Flags such as IsOK are kept as strings; the accepted values are not checked here.
     */
    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String isOK) {
        IsOK = isOK;
    }

    /**
     * Second getter for IsOK; it returns exactly what getIsOK returns.
     */
    public String getIsOk() {
        return IsOK;
    }

    /**
     * Overwrites the same field as setIsOK, so the later of the two calls wins: setIsOK("1") then
     * setIsOk("0") leaves both getters returning "0".
     */
    public void setIsOk(String isOk) {
        IsOK = isOk;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getNextAction() {
        return NextAction;
    }

    public void setNextAction(String nextAction) {
        NextAction = nextAction;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String serverIP) {
        ServerIP = serverIP;
    }

    public String getQrCode() {
        return QrCode;
    }

    public void setQrCode(String qrCode) {
        QrCode = qrCode;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getIsPassed() {
        return IsPassed;
    }

    public void setIsPassed(String isPassed) {
        IsPassed = isPassed;
    }

    public String getIsCard() {
        return IsCard;
    }

    public void setIsCard(String isCard) {
        IsCard = isCard;
    }

    public String getWebUrl() {
        return WebUrl;
    }

    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }

    public String getConcent() {
        return Concent;
    }

    public void setConcent(String concent) {
        Concent = concent;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getAuthId() {
        return AuthId;
    }

    public void setAuthId(String authId) {
        AuthId = authId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getPro1() {
        return Pro1;
    }

    public void setPro1(String pro1) {
        Pro1 = pro1;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String dialogType) {
        DialogType = dialogType;
    }

    /**
     * Overrides Object.toString. Because the fields are joined with +, an unset field prints as
     * the word null, so a new instance begins with CommonResult [isOk=null, Msg=null.
     */
    @Override
    public String toString() {
        // Prints only IsOK, Msg, NextAction, QrCode, IsCard, WebUrl and AuthId under the label
        // "CommonResult". Values after NextAction follow their labels with no separator, as in
        // "QrCodeabc".
        return "CommonResult [isOk=" + IsOK + ", Msg=" + Msg + ", nextAction=" + NextAction+"QrCode"+QrCode+"IsCard"+IsCard+"WebUrl"+WebUrl+"AuthId"+AuthId+"]";
    }

    /**
     * Both static getters return the same constant, 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Differs from getSerialVersionUID only in letter case; Java method names are case-sensitive,
     * so both can exist side by side.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
