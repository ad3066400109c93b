package com.yc.video.ui;

/**
 * Stand-in for the unserved YCVideoPlayer's event bean, posted on EventBus: a message, and for a
 * face check the play position, the face match rate and the uploaded face picture.
 */
public class MessageEvent {

    public String Msg;
    public String mcurtime;
    public String faceRate;
    public String facePic;

    public MessageEvent(String msg) {
        this.Msg = msg;
    }

    public MessageEvent(String msg, String mcurtime, String faceRate, String facePic) {
        this.Msg = msg;
        this.mcurtime = mcurtime;
        this.faceRate = faceRate;
        this.facePic = facePic;
    }
}
