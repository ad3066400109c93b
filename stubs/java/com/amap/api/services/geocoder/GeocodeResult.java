// Stand-in for the AMap SDK (search): the answer to a forward-geocoding request (the stand-in
// never makes one; the type is needed by the listener).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
