/*
 * Loads and saves the current User in app preferences under one fixed key.
 */
package com.zentaria.lib.ichat.msgutil;

import com.zentaria.lib.ichat.bean.User;
import com.zentaria.lib.ichat.util.AppPrefs;

public class UserStore {
    private static final String USER_KEY = "pre_key_user";
    private static final String REMEMBER_PASSWORD_KEY = "pre_key_remember_password";

    public static User loadUser() {
        User user = (User) AppPrefs.getObject(USER_KEY);
        // When nothing is stored, a new User with empty fields is returned instead of null, so
        // callers need no null check.
        return user == null ? new User("", "") : user;
    }

    public static void saveUser(User user) {
        AppPrefs.putObject(USER_KEY, user);
    }
}
