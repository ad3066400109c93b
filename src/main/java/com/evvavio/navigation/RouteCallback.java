/*
 * Receives either a parsed route result or an error text.
 */
package com.evvavio.navigation;

import com.evvavio.overlay.DXNaviPath;

public interface RouteCallback {
    void onRouteReady(DXNaviPath.DXRouteResult result);
    void onRouteError(String text);
}
