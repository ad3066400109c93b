package com.zentaria.irecruit.videoplayer;

import com.zentaria.irecruit.utils.LogUtils2;
import com.yc.video.config.BuriedPointEvent;

/** The video player's tracking hook: records when a course video starts, ends and is released. */
public class VideoBuriedPointEvent implements BuriedPointEvent {

    @Override
    public void playerIn(String url) {
        LogUtils2.logDebug(VideoBuriedPointEvent.class, "playerIn " + url);
    }

    @Override
    public void playerCompletion(String url) {
        LogUtils2.logDebug(VideoBuriedPointEvent.class, "playerCompletion " + url);
    }

    @Override
    public void playerDestroy(String url) {
        LogUtils2.logDebug(VideoBuriedPointEvent.class, "playerDestroy " + url);
    }
}
