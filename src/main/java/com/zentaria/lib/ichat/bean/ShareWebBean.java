/*
 * Carries a shared web page's fields as plain strings, with no checks and no defaults, so every
 * field is null until it is set.
 */
package com.zentaria.lib.ichat.bean;

/**
 * A shared web page as a message carries it (JSON): title, description, icon and page address, and the app and
 * account it was shared from.
 */
public class ShareWebBean {
    /**
     * Unlike ServiceTipsBean, this class does not implement Serializable, so it cannot be put into
     * a Bundle as a Serializable value.
     */
    private String title;
    private String description;
    private String urlIcon;
    /**
     * urlWeb and urlIcon are kept as the text given; nothing here parses them or checks them as
     * addresses.
     */
    private String urlWeb;
    private String appName;
    private String appIcon;
    private String shareAccount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrlIcon() {
        return urlIcon;
    }

    public void setUrlIcon(String urlIcon) {
        this.urlIcon = urlIcon;
    }

    public String getUrlWeb() {
        return urlWeb;
    }

    public void setUrlWeb(String urlWeb) {
        this.urlWeb = urlWeb;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getShareAccount() {
        return shareAccount;
    }

    public void setShareAccount(String shareAccount) {
        this.shareAccount = shareAccount;
    }
}
