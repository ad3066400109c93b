package com.zentaria.lib.ichat.util;

import com.zentaria.lib.ichat.bean.ChatEventCode;
import com.zentaria.lib.ichat.bean.EventBean;

public class EventBusHelper {
    public static org.greenrobot.eventbus.c getEventBus() {
        return org.greenrobot.eventbus.c.a();
    }

    public static void register(Object subscriber) {
        getEventBus().a(subscriber);
    }

    public static void unregister(Object subscriber) {
        getEventBus().c(subscriber);
    }

    public static void post(Object eventBean) {
        getEventBus().d(eventBean);
    }

    /**
     * Wraps the code and data in a new EventBean, passes it to d, and returns that same instance.
     */
    public static <T> EventBean postEvent(ChatEventCode eventCode, T data) {
        EventBean eventBean = new EventBean<>(eventCode, data);
        getEventBus().d(eventBean);
        return eventBean;
    }

    public static void postSticky(Object eventBean) {
        getEventBus().f(eventBean);
    }

    /**
     * Same as postEvent, but the bean is passed to f.
     */
    public static <T> EventBean postStickyEvent(ChatEventCode eventCode, T data) {
        EventBean eventBean = new EventBean<>(eventCode, data);
        getEventBus().f(eventBean);
        return eventBean;
    }
}
