package com.brivono;

import android.os.Bundle;

/**
 * 室内外定位指示接口
 */
public interface LocationListener {

    /**
     * 当定位启动时候
     */
    public void  onStarted();
    public void  onMessage(String msg);
    /*出错*/
    public void  onError(String error);
    /**
     * code and data are event-specific; this interface fixes no values for them.
     */
    public void  onEvent(String event,int code,Bundle data);

    /**
     * 当室内外状态发生变化时
     * @param inOut 表示当前是否在室内0 = inside,1 = outside
     * @param floorId 室内标记，1 = 室内，0 = 室外
     */
    public void onStateChanged(int inOut, int floorId);

    /**
     * 定位结果回调
     */
    public void onLocation(LocationResult result);

}
