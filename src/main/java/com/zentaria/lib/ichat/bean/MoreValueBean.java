/*
 * Holds the extra values carried with a message and renders them as a JSON object string through
 * toString. The constructor fills most text fields with empty strings and takes the English name
 * from AppPrefs, while atAllFlag and confidentialLevel start null. toString passes the eight text
 * fields through escape, which reuses fastjson's string quoting, and leaves jsonList out of the
 * output entirely.
 */
package com.zentaria.lib.ichat.bean;

import com.alibaba.fastjson.JSON;
import com.zentaria.lib.ichat.util.AppPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//自定义协议，这整个类是协议的内容
public class MoreValueBean implements Serializable {
    private String nickname;//昵称
    private String enname;//EN名称
    private String atAllFlag;//@All标志位
    private String confidentialLevel;//机密等级
    private String quoteContent;//引用内容
    private String fileSize;//文件大小
    private String imageWidth;//图片宽度
    private String imageHeight;//图片高度

    //合并的聊天记录
    private List<MoreChatMessage> jsonList;

    @Override
    public String toString() {
        // Each value is wrapped in double quotes, so a null field comes out as the string "null"
        // rather than a JSON null. fileSize and the image sizes are emitted as strings as well.
        return "{" +
                "\"nickname\":\"" + escape(nickname) + '\"' +
                ",\"enname\":\"" + escape(enname) + '\"' +
                ",\"atAllFlag\":\"" + escape(atAllFlag) + '\"' +
                ",\"confidentialLevel\":\"" + escape(confidentialLevel) + '\"' +
                ",\"quoteContent\":\"" + escape(quoteContent) + '\"' +
                ",\"fileSize\":\"" + escape(fileSize) + '\"' +
                ",\"imageWidth\":\"" + escape(imageWidth) + '\"' +
                ",\"imageHeight\":\"" + escape(imageHeight) + '\"' +
                '}';
    }

    /**
     * Relies on fastjson serializing a String as a quoted, escaped JSON literal, then strips the
     * first and last characters. For the input say "hi", the call yields "say \"hi\"" and the
     * result is say \"hi\", ready to sit between the quotes that toString adds.
     */
    private static String escape(String value) {
        if (value == null) {
            return "null";
        }
        String quoted = JSON.toJSONString(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Defaults go through the setters; the enname default is whatever AppPrefs.getEnName() returns
     * at the moment the object is built.
     */
    public MoreValueBean() {
        setNickname("");
        setEnname(AppPrefs.getEnName());
        setQuoteContent("");
        setImageWidth("");
        setImageHeight("");
        setFileSize("");
        setJsonList(null);
    }

    public List<MoreChatMessage> getJsonList() {
        // On null, hands back a fresh empty list that is not stored, so adding to it leaves this
        // object unchanged; use setJsonList to attach items.
        if (jsonList == null) {
            return new ArrayList<>();
        }

        return jsonList;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setJsonList(List<MoreChatMessage> jsonList) {
        this.jsonList = jsonList;
    }

    public String getQuoteContent() {
        return quoteContent;
    }

    public void setQuoteContent(String quoteContent) {
        this.quoteContent = quoteContent;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public String getAtAllFlag() {
        return atAllFlag;
    }

    public void setAtAllFlag(String atAllFlag) {
        this.atAllFlag = atAllFlag;
    }

    public String getConfidentialLevel() {
        return confidentialLevel;
    }

    public void setConfidentialLevel(String confidentialLevel) {
        this.confidentialLevel = confidentialLevel;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

}
