package com.evvavio.route;

import com.evvavio.overlay.DXNaviPath;

/**
 * Hears the routes planned from a route service answer, and whether the navigation is ready.
 */
public interface RouteListener {
    void onRouteSuccess(DXNaviPath.DXRouteResult result);

    void onRouteFailed(String message);

    void onNaviInitSuccess();

    void onNaviInitFailure();
}
