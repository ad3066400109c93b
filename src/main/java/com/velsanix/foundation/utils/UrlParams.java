/*
 * Builds and parses query strings whose parameters are carried in a Bundle. appendParams writes
 * "?bdid=..." first and then, in a fixed order, "&key=value" for each listed key the Bundle holds;
 * keys not in the list are dropped, and values are inserted as given, without encoding.
 * parseToBundle goes the other way: it takes everything after the first "?" or "#", splits it on
 * "&", splits each pair at its first "=", and stores the results as string entries in a new
 * Bundle.
 */
package com.velsanix.foundation.utils;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * http 请求参数
 * 
 */
public class UrlParams {
    public static String appendParams(String url, Bundle params) {
        // An empty Bundle, or one without bdid, leaves the URL unchanged.
        if(params.isEmpty())
            return url;
        if (!params.containsKey("bdid"))
            return url;
        // Always starts a new query with "?", so the URL passed in is expected to have no query
        // yet: "h/m" with bdid B1 and action nav gives "h/m?bdid=B1&action=nav".
        url += "?bdid=" + params.getString("bdid");
        // The order of these calls sets the order of parameters in the URL.
        url = appendParam(url, "app_pkg", params);
        url = appendParam(url, "action", params);
        url = appendParam(url, "auto", params);
        url = appendParam(url, "curFloor", params); //初始楼层
        url = appendParam(url, "showPage", params);
        url = appendParam(url, "openPage", params);
        url = appendParam(url, "page", params);
        url = appendParam(url, "simulate", params);
        url = appendParam(url, "speed", params);
        url = appendParam(url, "targetID", params);
        url = appendParam(url, "token", params);
        url = appendParam(url, "wbrs", params);
        url = appendParam(url, "platform", params);
        url = appendParam(url, "deviceId", params); //设备唯一id
        url = appendParam(url, "logLevel", params);
        url = appendParam(url, "depend", params);
        url = appendParam(url, "keyword", params); // 搜索
        url = appendParam(url, "initPage", params);
        url = appendParam(url, "mainContentID", params);
        url = appendParam(url, "noMapBottomBar", params);
        url = appendParam(url, "maincss", params);
        url = appendParam(url, "targetLon", params);
        url = appendParam(url, "targetLat", params);
        url = appendParam(url, "startLon", params);
        url = appendParam(url, "startLat", params);
        url = appendParam(url, "startFloorId", params);
		url = appendParam(url, "targetFloorId", params);
		url = appendParam(url, "targetName", params);
		url = appendParam(url, "startName", params);
        url = appendParam(url, "lines", params);//路径集合
        url = appendParam(url, "buttonText", params);
        url = appendParam(url,"routeState",params);
        url = appendParam(url,"lookat",params);
        url = appendParam(url,"delayClose",params);
        url = appendParam(url,"cameraAttachMode",params);
        url = appendParam(url,"showShare",params);
        url = appendParam(url,"showToOutDoorBtn",params);

        return url;
    }

    public static Bundle parseToBundle(String url) {
        Bundle bundle = new Bundle();
        HashMap<String, String> params = parseUrl(url);
        Iterator it = params.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    private static String appendParam(String url, String paramName, Bundle params) {
        // A key whose value is not a String gives null from getString, which is written as the
        // text "null".
        if(params.containsKey(paramName)) {
            url += "&" + paramName + "=" + params.getString(paramName);
        }
        return url;
    }
    private static HashMap<String, String> parseUrl(String url) {
        System.out.println("========parseUrl start ========");
        // Turning "#" into "?" lets parameters in a fragment be parsed the same way; a URL with
        // neither character has indexOf -1, so the whole string is parsed as parameters.
        url = url.replace("#","?");
        String param = url.substring(url.indexOf("?")+1);
        String []arrParam = param.split("&");
        HashMap<String, String> map = new HashMap<String, String>();
       for(int i=0;i<arrParam.length;i++) {
            // A limit of 2 keeps later "=" inside the value, so "a=b=c" maps a to "b=c"; pieces
            // with no "=" are skipped, and for a repeated key the last one wins.
            String[] params = arrParam[i].split("=",2);
            if (params.length < 2)
                continue;
            map.put(params[0], params[1]);
            System.out.println(params[0]+"<===>"+params[1]);
       }
       return map;
    }
}
