package cn.org.bjca.livecheckplugin;

import org.json.JSONObject;

/** Stand-in for the BJCA live-check plugin's result callback (errCode, errMsg, liveCheckImg). */
public interface LiveResultCallBack {
    void onLiveResult(JSONObject result);
}
