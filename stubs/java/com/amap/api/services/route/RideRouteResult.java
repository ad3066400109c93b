// Stand-in for the AMap SDK (routes): the answer to a riding route search (the stand-in is never
// asked for one; the type is needed by the listener).
package com.amap.api.services.route;

public class RideRouteResult {
}
