/*
 * Carries one service tip message's fields as plain strings, plus a list of key/value rows. The
 * class holds no logic, so nothing here checks or acts on the MessagType value or on any other
 * field.
 */
package com.zentaria.lib.ichat.bean;

import java.util.List;
import java.io.Serializable;

/**
 * A recruitment-service tip message (its JSON content): the kind (MessagType "0", "1", "2"), title, subtitle, text lines, content, bottom text and its key/value rows.
 */
public class ServiceTipsBean implements Serializable {

    /**
     * Kept as text, not as a number, so the kind is compared as a string such as "0".
     */
    private String messagType;
    private String title;
    private String subTitle;
    private String txt1;
    private String txt2;
    private String content;
    private String buttomTxt;
    /**
     * The bean can only be serialized when this List implementation is Serializable too; its
     * items, ServiceTipsItemBean, already are.
     */
    private List<ServiceTipsItemBean> list;

    public String getMessagType() {
        return messagType;
    }

    public void setMessagType(String messagType) {
        this.messagType = messagType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTxt1() {
        return txt1;
    }

    public void setTxt1(String txt1) {
        this.txt1 = txt1;
    }

    public String getTxt2() {
        return txt2;
    }

    public void setTxt2(String txt2) {
        this.txt2 = txt2;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButtomTxt() {
        return buttomTxt;
    }

    public void setButtomTxt(String buttomTxt) {
        this.buttomTxt = buttomTxt;
    }

    public List<ServiceTipsItemBean> getList() {
        // Returns the stored list itself, so changes made through it change this bean; it is null
        // when never set.
        return list;
    }

    public void setList(List<ServiceTipsItemBean> list) {
        this.list = list;
    }

}
