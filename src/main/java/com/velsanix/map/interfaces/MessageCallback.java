package com.velsanix.map.interfaces;

import java.util.ArrayList;

/**
 * 消息回调接口
 */
public interface MessageCallback {
    /**
     * 消息回调
     *
     * @param data 传递字符串数组
     */
    public void onMessage(ArrayList<String> data);
}
