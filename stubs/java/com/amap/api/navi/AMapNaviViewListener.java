// Stand-in for the AMap SDK (navigation view): what the navigation view tells its listener, under
// the names the callers implement (the obfuscated i..o among them).
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviMapMode(int mode);

    void onLockMap(boolean locked);

    /** The back button: true if handled. */
    boolean i();

    /** The cancel button. */
    void j();

    /** The settings button. */
    void k();

    /** The turn-icon tap. */
    void l();

    /** The view has loaded. */
    void m();

    /** The next-road tap. */
    void n();

    /** The scan-view button. */
    void o();
}
