/*
 * Holds one push message's title, text and id as plain mutable fields; each is null until its
 * setter runs, and nothing here checks them.
 */
package com.zentaria.mfrspush.ddpush;

/**
 * A push message as the DDPush server sends it (JSON).
 */
public class OnlinePush {

    private String title;
    private String content;
    private String pushId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
