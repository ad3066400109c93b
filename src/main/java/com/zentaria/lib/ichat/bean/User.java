package com.zentaria.lib.ichat.bean;

import java.io.Serializable;

/**
 * The XMPP account the chat logs in with, kept in AppPrefs between runs.
 */
public class User implements Serializable {

    private String username;
    private String password;
    private String nickname;

    public User(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
