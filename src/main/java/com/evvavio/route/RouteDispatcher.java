/*
 * Keeps one shared RouteDispatcher, made lazily on the first getInstance call, holding the list of
 * RouteCallback listeners.
 */
package com.evvavio.route;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the route service's answers to the registered callbacks.
 */
public class RouteDispatcher {
    public interface RouteCallback {
        void onRouteResult(RouteResponse response);
    }

    private static RouteDispatcher instance = null;

    public static RouteDispatcher getInstance() {
        if (instance == null) {
            instance = new RouteDispatcher();
        }
        return instance;
    }

    private final List<RouteCallback> callbacks = new ArrayList<RouteCallback>();

    public void removeCallback(RouteCallback callback) {
        // Drops the first equal entry; a callback not in the list leaves the list unchanged.
        callbacks.remove(callback);
    }
}
