/*
 * Connects map pages to the host code in three directions. showPage opens pages through the
 * inherited showFragment. onMessage posts string messages to a Handler, which forwards them to one
 * MessageCallback. onPositionResult passes each position result to the PositionListener list that
 * addListener fills, and it does so synchronously on the caller's thread. Callers of getInstance
 * share one instance that is built on the first call, so they share the same listener list and
 * fragment fields.
 */
package com.velsanix.map.interfaces;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velsanix.foundation.utils.DebugLog2;
import com.velsanix.map.fragment.DXIndoorMap2DFragment;
import com.velsanix.navigation.location.common.PositionResult;
import com.dx.location.PositionListener;

import java.util.ArrayList;
import java.util.List;

public class MapBridgeImpl extends MapNavigationBridge implements PositionListener, MessageCallback {
    public static MapBridgeImpl instance = null;

    /**
     * The handler field uses the no-argument Handler constructor, so the first call must come from
     * a thread that has a Looper, and messages are later handled on that thread.
     */
    public static MapBridgeImpl getInstance() {
        if (MapBridgeImpl.instance == null)
            MapBridgeImpl.instance = new MapBridgeImpl();
        return MapBridgeImpl.instance;
    }

    public TripModeType tripMode; // 出行状态

    /** 消息监听器 */
    private MessageCallback listener = null;
    /** 位置更新事件监听器 */
    public List<PositionListener> listeners = new ArrayList<>();

    /** indoor地图界面 */
    public DXIndoorMap2DFragment indoorMapFragment = null;
    public DXIndoorMap2DFragment backupMapFragment = null;

    /**
     * 显示页面
     */
    public void showPage(String page, Bundle arguments) {
        super.showFragment(page, arguments);
    }

    /**
     * Only messages with what 0 are handled. Each list is logged by its first element and passed
     * on only when a listener is set; otherwise the message is dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    ArrayList<String> data = (ArrayList<String>) msg.obj;
                    if (listener != null) {
                        DebugLog2.log(data.get(0));
                        listener.onMessage(data);
                    }
                }
                break;
            }
        }
    };

    @Override
    public void onMessage(ArrayList<String> data) {
        // 传递
        handler.obtainMessage(0, data).sendToTarget();

        // data must hold at least one element: get(0) here and in the handler throws on an empty
        // list, and here it throws after the message has already been posted.
        if (data.get(0).equalsIgnoreCase("goBack")) {
            Log.d("train", data.get(0));
        }
    }

    /**
     * Duplicates are not filtered, so a listener that is added twice is called twice for each
     * result.
     */
    public void addListener(PositionListener listener) {// 位置更新事件监听器
        this.listeners.add(listener);
    }

    /**
     * Valid results go to every listener. Invalid ones reach only a DXIndoorMap2DFragment whose
     * page is "MainPage", and other listeners get nothing. The result object is overwritten in
     * place, so every matching fragment sees the altered fields. page must be non-null.
     */
    @Override
    public void onPositionResult(PositionResult result) {
        // 发送位置
        for (int i = 0; i < listeners.size(); i++) {
            // size() is read on every pass, so a listener added during dispatch is still called in
            // the same pass.
            Object listener = listeners.get(i);
            if (result.valid == false) { // location invalid
                if (listener instanceof DXIndoorMap2DFragment) {
                    DXIndoorMap2DFragment f = (DXIndoorMap2DFragment) listener;
                    if (f.page.equals("MainPage")) {
                        result.accuracy = 0;
                        result.deviationY = 5;
                        result.weight = 5;
                        result.buildingId = 0;
                        result.status = 4;
                        result.sampleCountA = 1;
                        result.rotationX = result.x;
                        result.rotationY = result.y;
                        result.translationX = result.x;
                        result.translationY = result.y;
                        result.sampleCountB = 0;
                        result.values = new ArrayList<>();
                        result.timestamp = System.currentTimeMillis();
                        listeners.get(i).onPositionResult(result);
                    }
                }
            } else {
                listeners.get(i).onPositionResult(result);
            }
        }
    }
}
