package com.zentaria.lib.ichat.bean;

import java.io.Serializable;

/**
 * A menu entry opened as a web page: its address and the JSON it passes to the page.
 */
public class MenuBean implements Serializable {

    private String WebUrl;
    private String JsonStr;

    public String getWebUrl() {
        return WebUrl;
    }

    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }

    public String getJsonStr() {
        return JsonStr;
    }

    public void setJsonStr(String jsonStr) {
        JsonStr = jsonStr;
    }
}
