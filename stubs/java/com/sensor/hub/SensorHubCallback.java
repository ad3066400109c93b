// Stand-in for the indoor-positioning SDK (sensor hub): a sensor feed that can be started and stopped.
package com.sensor.hub;

public interface SensorHubCallback {
    void start();

    void stop();
}
