/*
 * Holds the server endpoints for one building. requestConfig stores the building and user ids and
 * asynchronously fetches AppConfig's serverUrl with the building id appended. The reply is parsed
 * on the calling thread's Looper by a Handler, which fills the URL fields with token query parts
 * added. ready is set, and the listener is called, only after every field has parsed. Until then
 * the getters return null or 0, except shareUrl, which starts with a default.
 */
package com.velsanix.foundation.utils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class ServerConfig {
    private static ServerConfig instance;   
    public static ServerConfig getInstance()
    {
        if (null == instance) {
            instance = new ServerConfig();
        }
        return instance;
    }
    
    public interface ConfigListener {
        public void onLoaded(boolean result);
    }
    
    public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBuildingListUrl() {
        return buildingListUrl;
    }
    String buildingListUrl;
    /**
     * Default share URL; it is replaced only when the response carries a non-empty shareUrl.
     */
    String shareUrl = com.zentaria.irecruit.utils.ApiUrls.host("https://maps.example/wx/indoormap?");
    public String getShareUrl() {
        return shareUrl;
    }
    String configUrl;
    public String getConfigUrl() {
        return configUrl;
    }
    
    String configVerUrl;
    public String getConfigVerUrl() {
        return configVerUrl;
    }
    
    int logLevel;
    public int getLogLevel() {
        return logLevel;
    }
    String logUrl;
    public String getLogUrl() {
        return logUrl;
    }
    
    String trackLoginUrl;
    public String getTrackLoginUrl() {
        return trackLoginUrl;
    }
    
    String trackServer;
    public String getTrackServer() {
        return trackServer;
    }
    int trackServerPort;
    public int getTrackServerPort() {
        return trackServerPort;
    }
    
    /**
     * Becomes true only at the end of a fully parsed response and is never reset to false.
     */
    boolean ready = false;
    public boolean isReady() {
        return ready;
    }
    String buildingId;
    String userId;
    
    /**
     * Only the latest listener is kept, so a second requestConfig replaces the first caller's
     * callback.
     */
    ConfigListener listener = null;
    
    @SuppressLint("HandlerLeak")
    public void requestConfig (String buildingId, String userId, ConfigListener listener)
    {
        this.listener = listener;
        setBuildingId(buildingId);
        setUserId(userId);
        String u = AppConfig.getInstance().serverUrl + buildingId;
        // A Handler made with no Looper binds to the current thread's Looper, so requestConfig
        // must be called from a thread that has one, such as the main thread.
        HttpFileUtils.fetchUrlAsync(u, new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                if (msg.what == AppConstants.MSG_CONFIG)
                {
                    Bundle b = msg.getData();
                    String result = b.getString("result");
                    // An empty reply returns without calling the listener; the listener is also
                    // skipped when logLevel or trackServerPort fails to parse, and in that case
                    // the fields set before the failure keep their new values while ready stays
                    // unchanged.
                    if(result.length() == 0)
                        return;
                    buildingListUrl = ConfigParser.getValue(result, "buildingListUrl") + "&token=" + buildingId;
                    // configUrl and configVerUrl end in "token=<id>&" so callers can append more
                    // parameters directly, while buildingListUrl gets "&token=<id>" with nothing
                    // after it.
                    configUrl = ConfigParser.getValue(result, "configUrl") + "token=" + buildingId + "&";
                    configVerUrl = ConfigParser.getValue(result, "configVerUrl") + "token=" + buildingId + "&";
                    String logVal = ConfigParser.getValue(result, "logLevel");
                    try {
                        logLevel = Integer.parseInt(logVal);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    logUrl = ConfigParser.getValue(result, "logUrl");
                    String shareUrl = ConfigParser.getValue(result, "shareUrl");
                    if (shareUrl != null && !"".equals(shareUrl))
                    {
                        ServerConfig.this.shareUrl = shareUrl;
                    }
                    
                    String trackLoginUrl = ConfigParser.getValue(result, "trackLoginUrl");
                    // Joins the token onto whatever query the URL already has: "h/login" becomes
                    // "h/login?token=B1&", "h/login?a=1" becomes "h/login?a=1&token=B1&", and
                    // "h/login?" keeps its bare "?".
                    if (trackLoginUrl.contains("?") && trackLoginUrl.contains("=")) {
                        trackLoginUrl += "&";
                    } else if (!trackLoginUrl.contains("?")) {
                        trackLoginUrl += "?";
                    }
                    ServerConfig.this.trackLoginUrl = trackLoginUrl + "token=" + buildingId + "&";
                    trackServer = ConfigParser.getValue(result, "trackServer");
                    try {
                        trackServerPort = Integer.parseInt(ConfigParser.getValue(result, "trackServerPort"));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    ready = true;
                    if (ServerConfig.this.listener != null) {
                        ServerConfig.this.listener.onLoaded(true);
                    }
                }
            }
        });
    }
    
    public ServerConfig()
    {

    }
}
