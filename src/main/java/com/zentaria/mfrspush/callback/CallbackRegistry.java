/*
 * Maps tag objects to callbacks through one static WeakHashMap shared by every instance, so a
 * callback registered under a tag can later be found by that same tag.
 */
package com.zentaria.mfrspush.callback;

import java.util.WeakHashMap;

/**
 * Singleton registry of callbacks, keyed by weakly held tags.
 */

public class CallbackRegistry {

    /**
     * With weak keys an entry disappears once its tag is no longer strongly referenced elsewhere,
     * and findCallback then returns null.
     */
    private static final WeakHashMap<Object, Callback2> callbacks = new WeakHashMap<>();

    public static CallbackRegistry getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public CallbackRegistry register(Object tag, Callback2 callback){
        callbacks.put(tag, callback);
        return this;
    }

    public Callback2 findCallback(Object tag){
        return callbacks.get(tag);
    }

    private static class SingletonHolder{
        private static final CallbackRegistry INSTANCE = new CallbackRegistry();
    }

}
