// Stand-in for the indoor-positioning SDK: the location-source base under the name the outdoor
// source (MapEventListener) extends.
package com.locator.source;

import com.positioning.core.PositionSource;

public abstract class LocationSource extends PositionSource {
}
