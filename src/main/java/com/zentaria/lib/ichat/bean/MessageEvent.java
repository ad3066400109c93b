/*
 * Wraps one public, mutable string supplied at construction.
 */
package com.zentaria.lib.ichat.bean;

public class MessageEvent {
    public String str;
    public MessageEvent(String s){
        str=s;
    }
}
