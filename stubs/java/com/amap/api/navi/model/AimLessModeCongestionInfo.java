// Stand-in for the AMap SDK (navigation): a callback argument type; the stand-in never sends one.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
