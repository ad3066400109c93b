package com.evvavio.overlay;

/**
 * 覆盖物动画监听接口
 */
public interface OverlayListener {

    /**
     * 停止回调
     */
    void onStop();

    /**
     * 轨迹变化回调
     * 
     * @param trackId 轨迹标识
     */
    void onTrackChanged(String trackId);
}
