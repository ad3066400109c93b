// Stand-in for the indoor-positioning SDK: a source of location results, reported to one listener.
package com.positioning.core;

import com.brivono.LocationUpdateListener;

public abstract class PositionSource {
    protected LocationUpdateListener listener;

    public void setListener(LocationUpdateListener listener) {
        this.listener = listener;
    }

    public abstract void start();

    public abstract void stop();

    public abstract boolean isStarted();
}
