/*
 * Receives server route replies for bus, subway and indoor trips, parses a successful one into a
 * DXRouteResult, and passes either that result or an error text to the RouteCallback.
 */
package com.evvavio.navigation;

import com.evvavio.overlay.DXNaviPath;
import com.evvavio.overlay.RouteJsonParser;

import org.json.JSONObject;

public class OutdoorRouteHandler implements RouteService.RouteListener {
    private static OutdoorRouteHandler instance = null;

    public RouteCallback callback;
    @Override
    public void onRoute(RouteResponse response) {
        // A blank or missing server message becomes a fixed default text before it reaches the
        // callback.
        if (response.code != 0) {
            String message = response.message;
            if (message == null || message.trim().length() == 0) {
                message = "无可通行路线，请选择其他交通方式。";
            }
            if (callback != null) {
                callback.onRouteError(message);
            }
            return ;
        }
        DXNaviPath.DXRouteResult result = RouteJsonParser.parseRouteResult((JSONObject) response.data);
        if (callback != null) {
            callback.onRouteReady(result);
        }
    }

    // 注册数据返回
    public void register() {
        RouteService.getInstance().dispatch(this);
    }
}
