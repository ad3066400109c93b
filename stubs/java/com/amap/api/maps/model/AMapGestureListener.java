// Stand-in for the AMap SDK (3D map): touch gestures on the map, under the obfuscated names the
// callers implement (double tap, single tap, fling, scroll, long press, down, up).
package com.amap.api.maps.model;

public interface AMapGestureListener {
    void a(float x, float y);

    void b(float x, float y);

    void c(float x, float y);

    void d(float x, float y);

    void e(float x, float y);

    void f(float x, float y);

    void g(float x, float y);
}
