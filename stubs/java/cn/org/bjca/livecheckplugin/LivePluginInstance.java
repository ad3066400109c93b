package cn.org.bjca.livecheckplugin;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the BJCA live-check plugin (cn.org.bjca.livecheckplugin.LivePluginInstance). It
 * has no camera: the face picture of the check (base64 JPEG) is the setting (system property)
 * {@code bjca.live.image}. With it the result is errCode "0" and liveCheckImg; without it errCode
 * "1" (no live face).
 */
public class LivePluginInstance {
    private static final LivePluginInstance INSTANCE = new LivePluginInstance();

    public static LivePluginInstance getInstance() {
        return INSTANCE;
    }

    public void startLiveCheck(Activity activity, int checkType, final LiveResultCallBack callBack) {
        final JSONObject result = new JSONObject();
        String image = System.getProperty("bjca.live.image", "");
        try {
            if (image.isEmpty()) {
                result.put("errCode", "1");
                result.put("errMsg", "未检测到活体");
            } else {
                result.put("errCode", "0");
                result.put("errMsg", "");
                result.put("liveCheckImg", image);
            }
        } catch (JSONException ignored) {
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.onLiveResult(result);
            }
        });
    }
}
