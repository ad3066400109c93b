package com.event.core;

/** Stand-in for the unserved event bus (a renamed Otto Bus) that TedPermission's copy extends: post(Object) posts an event; nothing registers handlers, so it reaches none. */
public class EventDispatcher {
    public void post(Object event) {
    }
}
