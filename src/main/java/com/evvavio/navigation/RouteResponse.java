/*
 * Carries one route reply: status code, message and parsed JSON.
 */
package com.evvavio.navigation;

public class RouteResponse {
    public int code = 1; //  服务器无法正确响应者，设置1
    public String message; // 出错时的提示信息
    public Object data; // JSONObject
}
