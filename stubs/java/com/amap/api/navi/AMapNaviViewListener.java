// Stand-in for the AMap SDK (navigation view): what the navigation view tells its listener.
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviMapMode(int mode);

    void onLockMap(boolean locked);

    /** The back button: true if handled. */
    boolean onNaviBackClick();

    /** The cancel button. */
    void onNaviCancel();

    /** The settings button. */
    void onNaviSetting();

    /** The turn-icon tap. */
    void onNaviTurnClick();

    /** The view has loaded. */
    void onNaviViewLoaded();

    /** The next-road tap. */
    void onNextRoadClick();

    /** The scan-view button. */
    void onScanViewButtonClick();
}
