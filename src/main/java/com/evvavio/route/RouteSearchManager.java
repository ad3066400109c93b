/*
 * Receives route responses from RouteDispatcher. On success it passes the parsed DXRouteResult
 * straight to RouteListener without recalculating any leg; otherwise it reports the failure
 * message.
 */
package com.evvavio.route;

import android.content.Context;

import com.amap.api.services.route.RouteSearch;
import com.evvavio.overlay.DXNaviPath;
import com.evvavio.overlay.RouteJsonParser;

import org.json.JSONObject;

public class RouteSearchManager implements RouteDispatcher.RouteCallback {

    public RouteListener listener = null;
    private static RouteSearchManager instance = null;

    public static RouteSearchManager getInstance() {
        if (null == instance) {
            instance = new RouteSearchManager();
        }
        return instance;
    }

    public RouteSearch routeSearch = null;

    public void setListener(RouteListener listener) {
        this.listener = listener;
    }

    public void init(Context context) {
        this.routeSearch = new RouteSearch(context);
    }

    public void destroy() {
        // Only unregisters from RouteDispatcher; the listener and routeSearch are kept.
        RouteDispatcher.getInstance().removeCallback(this);
    }

    @Override
    public void onRouteResult(RouteResponse response) {
        // Follows the same rule as RouteNavigator: a non-zero status fails, and the fixed fallback
        // text is used when the message is blank.
        if (response.status != 0) {
            String message = response.message;
            if (message == null || message.trim().length() == 0)
                message = "无可通行路线，请选择其他交通方式。";
            if (listener != null)
                listener.onRouteFailed(message);
            return;
        }
        // The data must be a JSONObject, and the parsed result goes to the listener as is.
        JSONObject jsonObject = (JSONObject) response.data;
        DXNaviPath.DXRouteResult routeResult = RouteJsonParser.parseRouteResult(jsonObject);
        if (listener != null)
            listener.onRouteSuccess(routeResult);
    }

}
