package com.umeng.socialize.shareboard;

/** Stand-in for the unserved Umeng U-Share SDK: how the share board looks. */
public class ShareBoardConfig {

    String titleText;
    boolean cancelButtonVisible = true;
    boolean indicatorVisible = true;

    public ShareBoardConfig setTitleText(String title) {
        this.titleText = title;
        return this;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        this.cancelButtonVisible = visible;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        this.indicatorVisible = visible;
        return this;
    }

    public String getTitleText() {
        return titleText;
    }

    public boolean isCancelButtonVisible() {
        return cancelButtonVisible;
    }
}
