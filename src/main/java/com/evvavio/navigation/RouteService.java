/*
 * Single path for route requests: dispatch reads the start and target points from NavManager and
 * the trip mode from MapBridgeImpl, then builds the query parameters. It records the listener and
 * fetches the route service URL asynchronously. The reply handler turns the body into a
 * RouteResponse and passes it to whatever listener is registered when the reply arrives. Because
 * there is only one listener field, a later dispatch replaces the earlier listener, and an earlier
 * reply still in flight then reaches the new one.
 */
package com.evvavio.navigation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velsanix.foundation.utils.Constants;
import com.velsanix.foundation.utils.HttpFileUtils;
import com.velsanix.foundation.utils.IndoorConfig;
import com.velsanix.foundation.utils.JsonUtils;
import com.velsanix.foundation.utils.QueryBuilder;
import com.velsanix.map.interfaces.MapBridgeImpl;
import com.evvavio.navstate.NavManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一算路的数据出口
 */

public class RouteService {
    private static RouteService instance = null;

    public static RouteService getInstance() {
        if (instance == null) instance = new RouteService();
        return instance;
    }

    public RouteListener listener = null; // 注册监听事件

    // 这个接口用来专门请求数据
    public void requestRoute(Map<String, String> params, String encoding) {
        // 数据读取网络
        HttpFileUtils.fetchUrlAsync(IndoorConfig.getInstance().routeService + QueryBuilder.encodeParams(params, "utf-8"), new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Only STATE_LOADING messages carry a reply; any other message is ignored and
                // nothing is delivered.
                if (message.what == Constants.STATE_LOADING) {
                    Bundle bundle = message.getData();
                    String result = bundle.getString("result");
                    // Code starts at 1, so a null body, the literal body "error" or a parse
                    // failure is delivered as an error with a null message, which listeners
                    // replace with their default text.
                    RouteResponse response = new RouteResponse();
                    if (result != null && !result.equals("error")) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // A missing code also reads as 1, and data is attached only when code
                            // is 0.
                            response.code = JsonUtils.optIntOr(json, "code", 1);
                            response.message = JsonUtils.optStringOr(json, "message", "");
                            if (response.code == 0) { // 正常获取到数据
                                response.data = json; // JSONObject
                                deliver(response); // 成功
                            } else {
                                deliver(response); // 错误<<code!= 0>>情况，返回错误码和提示
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            deliver(response); // 服务器数据解析异常
                        }
                    } else deliver(response); // 服务器没有提供数据
                }
            }
            public void deliver(RouteResponse response) { // 数据传递
                // The listener is read at delivery time, not captured when the request was made.
                if (RouteService.getInstance().listener != null) {
                    RouteService.getInstance().listener.onRoute(response);
                }
            }
        });
    }

    // 算路的入口--开始算路
    public void dispatch(RouteListener listener) {

        // 目标点
        NavManager config = NavManager.getInstance();

        // 出发点
        MapBridgeImpl impl = MapBridgeImpl.getInstance();
        // A point type of indoorpoi, in any letter case, gives id type 3; otherwise the trip
        // mode's Value() is used.
        int startIdType = "indoorpoi".equalsIgnoreCase(config.poiType) ? 3 : impl.tripMode.Value(); // 获取出发点的类型
        int stopIdType = "indoorpoi".equalsIgnoreCase(config.targetType) ? 3 : impl.tripMode.Value(); // 获取目标点的类型
        double startX = config.targetLon;
        double startY = config.targetLat;
        double stopX = config.poiLon;
        double stopY = config.poiLat;
        String stopId = config.poiId;
        String stopFloor = config.targetFloorId;
        String startFloor = config.floorId;
        String buildingId = config.getFloorName();
        // 终点不是室内点时清空终点id和楼层
        if (stopIdType != 3) {
            stopId = "";
            startFloor = "";
        }
        requestIndoorRoute(startX, startY, stopFloor, startIdType, stopX, stopY, startFloor, stopIdType, stopId, buildingId, listener);
    }

    // 请求室内数据
    public void requestIndoorRoute(double startX, double startY, String startFloor, int startIdType, double stopX, double stopY, String stopFloor, int stopIdType, String stopId, String buildingId, RouteListener listener) {
        Map<String, String> params = new HashMap<>();
        // restype is always sent as 1.
        params.put("restype", "1");
        params.put("buildingid", buildingId);
        params.put("startidtype", String.valueOf(startIdType));
        params.put("startfloor", startFloor);
        params.put("startx", String.valueOf(startX));
        params.put("starty", String.valueOf(startY));
        params.put("stopx", String.valueOf(stopX));
        params.put("stopy", String.valueOf(stopY));
        params.put("stopid", stopId);
        params.put("stopfloor", stopFloor);
        params.put("stopidtype", String.valueOf(stopIdType));
        // The listener is stored before the request starts so the asynchronous reply can find it.
        this.listener = listener;
        requestRoute(params, "utf-8"); // 请求接口一样的
    }

    /**
     * @see OutdoorRouteHandler
     * @see NaviRouter
     * 所有返回的数据的都是<<json>>,但是内容格式却不一样
     */
    public interface RouteListener {
       void onRoute(RouteResponse response);
    }
}
