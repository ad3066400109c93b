/*
 * Route answer passed to callbacks: status 0 means success, with a JSONObject in data.
 */
package com.evvavio.route;

import java.util.List;

public class RouteResponse {
    public int status = 1, code;
    public String message;
    public Object data;
    public List<SessionInfo> paths;
}
