/*
 * Pairs a ChatEventCode with an optional payload of any type T.
 */
package com.zentaria.lib.ichat.bean;

public class EventBean<T> {

    private ChatEventCode code;
    private T data;

    /**
     * Leaves data null, for events whose code alone is enough; getData then returns null.
     */
    public EventBean(ChatEventCode code) {
        this.code = code;
    }

    public EventBean(ChatEventCode code, T data) {
        this.code = code;
        this.data = data;
    }

    public ChatEventCode getCode() {
        return code;
    }

    public void setCode(ChatEventCode code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
