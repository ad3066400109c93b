/*
 * Routes all event traffic through EventBus's default instance, so every subscriber registered
 * here receives what any caller posts here. The event helpers wrap a ChatEventCode and its payload
 * in a new EventBean, post it and return it.
 */
package com.zentaria.lib.ichat.util;

import com.zentaria.lib.ichat.bean.ChatEventCode;
import com.zentaria.lib.ichat.bean.EventBean;

public class EventBusHelper {
    public static org.greenrobot.eventbus.EventBus getEventBus() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }

    public static void register(Object subscriber) {
        getEventBus().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        getEventBus().unregister(subscriber);
    }

    public static void post(Object eventBean) {
        getEventBus().post(eventBean);
    }

    public static <T> EventBean postEvent(ChatEventCode eventCode, T data) {
        EventBean eventBean = new EventBean<>(eventCode, data);
        getEventBus().post(eventBean);
        return eventBean;
    }

    /**
     * EventBus also keeps a sticky post as the latest event of its class and delivers it to
     * subscribers that register later.
     */
    public static void postSticky(Object eventBean) {
        getEventBus().postSticky(eventBean);
    }

    public static <T> EventBean postStickyEvent(ChatEventCode eventCode, T data) {
        EventBean eventBean = new EventBean<>(eventCode, data);
        getEventBus().postSticky(eventBean);
        return eventBean;
    }
}
