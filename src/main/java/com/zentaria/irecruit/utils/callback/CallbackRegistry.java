/*
 * Maps trigger objects to callbacks in one static table, reached through a singleton built on
 * first use. Keys are held weakly, so an entry vanishes once its trigger is otherwise unreachable.
 */
package com.zentaria.irecruit.utils.callback;

import java.util.WeakHashMap;

public class CallbackRegistry {

    /**
     * Static, so every instance shares these entries; triggers match by equals and hashCode.
     */
    private final static WeakHashMap<Object, Callback> callbacks = new WeakHashMap<Object, Callback>();

    public static CallbackRegistry getInstance() {
        return CallbackRegistry.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private final static CallbackRegistry instance = new CallbackRegistry();
    }

    // -----------------------------------------------------------------------------------------------------------------

    public CallbackRegistry register(Object trigger, Callback callback) {
        // Replaces any callback already registered for an equal trigger; returning this allows
        // chained calls.
        callbacks.put(trigger, callback);
        return this;
    }

    public Callback get(Object trigger) {
        return callbacks.get(trigger);
    }

    /** The callback registered for the trigger, when it is a ResultCallback; else null. */
    public ResultCallback getCallback(Object trigger) {
        Callback callback = callbacks.get(trigger);
        return callback instanceof ResultCallback ? (ResultCallback) callback : null;
    }

    public void clearCallbacks() {
        callbacks.clear();
    }

}
