// Stand-in for the indoor-positioning SDK (sensor hub): there are no sensors here, so starting it
// only records the token.
package com.sensor.hub;

public class SensorHub {
    private static SensorHub instance;
    private String token;
    private boolean started;

    public static synchronized SensorHub getInstance() {
        if (instance == null) instance = new SensorHub();
        return instance;
    }

    public void start(String token) {
        this.token = token;
        this.started = true;
    }
}
