package com.zentaria.lib.ichat.bean;

/** One member avatar of a combined group avatar: its place among the members and its file. */
public class UrlsBean {

    private final int num;
    private final String url;

    public UrlsBean(int num, String url) {
        this.num = num;
        this.url = url;
    }

    public int getNum() {
        return num;
    }

    public String getUrl() {
        return url;
    }
}
