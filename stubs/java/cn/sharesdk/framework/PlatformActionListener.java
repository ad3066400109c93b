package cn.sharesdk.framework;

import java.util.HashMap;

/** Stand-in for the unserved ShareSDK: the result of a platform action (share, auth). */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
