/*
 * Holds the endpoints and fixed request values for the IM chat gateway. The static URLs are
 * resolved through ApiUrls.host when the class loads. Each instance builds its query string from
 * SessionInfo.getParams, encoded by ParamEncoder, so it reflects the session params current at
 * construction. The instance request URL leaves seven %s slots (s4 to s10) to be filled with
 * String.format.
 */
package com.zentaria.lib.ichat.util;

import com.zentaria.irecruit.utils.ApiUrls;

public class ApiConfig {

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String API_URL = ApiUrls.host("https://api.corp.example/api/gateway/v2/request");
    /**
     * The XMPP host can be overridden with the irecruit.xmppHost system property; without it the
     * loopback address is used.
     */
    public static final String SERVER_HOST = System.getProperty("irecruit.xmppHost", "127.0.0.1");
    public static final int SERVER_PORT = 9966;

    //System infor
    private static final String SERVICE_NAME = "IM";
    /**
     * SERVICE_VERSION, FRAME_NAME and ACCESS_KEY become the s1, s2 and s3 query values, in that
     * order.
     */
    private static final String SERVICE_VERSION = "2";
    private static final String FRAME_NAME = "CDTFRAME";
    private static final String ACCESS_KEY = "YOUR_ACCESS_KEY";
    private static final String SOURCE_TYPE = "1";

    public static final String NOTICE_ICON_URL = ApiUrls.host("https://cdn.corp.example/Notice/recruit_service_xxt_icon.png");

    /**
     * Both privacy URLs end in an empty Language= value, so a language code is appended after
     * them; unlike the fields above, they are not final.
     */
    public static String LEGAL_PRIVACY_URL = ApiUrls.host("https://www.corp.example/h5page/assets/statichtml/xxt/xxtLegalAndPrivacy.html?Language=");
    public static String PERSONAL_PRIVACY_URL = ApiUrls.host("https://www.corp.example/h5page/assets/statichtml/xxt/xxtPersonalPrivacy.html?Language=");

    //API Parameter
    public String queryParams = new StringBuffer().append("s1=")
            .append(SERVICE_VERSION).append("&s2=")
            .append(FRAME_NAME).append("&s3=")
            .append(ACCESS_KEY).append("&Parms=")
            .append(ParamEncoder.encode(SessionInfo.getParams())).toString();

    //API URL
    public String imRequestUrl = API_URL + "/" + SERVICE_NAME + "?" + queryParams + "&s4=%s&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s&s10=%s";
    /**
     * Takes one %s slot, filled with a user number through String.format.
     */
    public String factoryPhotoUrl = ApiUrls.host("http://www.corp.example/webpage/common/GetFactoryPhotoEncrypt.ashx?UserNo=%s");
}
