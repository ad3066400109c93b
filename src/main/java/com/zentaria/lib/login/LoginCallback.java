package com.zentaria.lib.login;

/** What an activity hosting the chat list implements to hear of the chat login (FrgMsgHomeRoot keeps it). */
public interface LoginCallback {
}
