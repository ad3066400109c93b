package org.ddpush.im.v1.client.appuser;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * Stand-in for the DDPush UDP client base (the DDPush client library is not served).
 * It sends heartbeats (the key id and key) over UDP and hands each datagram it gets back to
 * onPushMessage(Message). The server's host and port come from the settings ddpush.host / ddpush.port (system
 * property or environment variable DDPUSH_HOST / DDPUSH_PORT), default 127.0.0.1 and the port given;
 * the host the caller names is not contacted.
 */
public abstract class UDPClientBase {

    private final byte[] key;
    private final int keyId;
    private final String host;
    private final int port;
    private int heartbeatSeconds = 50;
    private volatile DatagramSocket socket;
    private long lastSent;

    public UDPClientBase(byte[] key, int keyId, String host, int port) throws Exception {
        this.key = key;
        this.keyId = keyId;
        this.host = setting("ddpush.host", "DDPUSH_HOST", "127.0.0.1");
        this.port = Integer.parseInt(setting("ddpush.port", "DDPUSH_PORT", String.valueOf(port)));
    }

    private static String setting(String prop, String env, String def) {
        String v = System.getProperty(prop);
        if (v == null) {
            v = System.getenv(env);
        }
        return v == null || v.isEmpty() ? def : v;
    }

    /** Whether the device has a network connection. */
    public abstract boolean hasNetworkConnection();

    /** Called after each heartbeat round, when the client may let the device sleep. */
    public abstract void trySystemSleep();

    /** Called with each received message. */
    public abstract void onPushMessage(Message message);

    /** Sets the heartbeat interval in seconds. */
    public void setHeartbeatInterval(int seconds) {
        heartbeatSeconds = seconds;
    }

    /** Opens the socket, starts the receiver and sends the first heartbeat. */
    public synchronized void start() throws Exception {
        if (socket != null) {
            return;
        }
        final DatagramSocket s = new DatagramSocket();
        socket = s;
        Thread receiver = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[2048];
                while (!s.isClosed()) {
                    try {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        s.receive(p);
                        onPushMessage(new Message(Arrays.copyOf(p.getData(), p.getLength())));
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        }, "ddpush-receiver");
        receiver.setDaemon(true);
        receiver.start();
        heartbeat();
    }

    /** Closes the connection. */
    public synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /** Sends a heartbeat if the interval has passed and the network is up. */
    public void heartbeat() {
        final DatagramSocket s = socket;
        if (s == null || !hasNetworkConnection() || System.currentTimeMillis() - lastSent < heartbeatSeconds * 1000L / 2) {
            return;
        }
        lastSent = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] frame = new byte[5 + key.length];
                    frame[0] = 1;
                    frame[2] = (byte) keyId;
                    frame[3] = (byte) (key.length >> 8);
                    frame[4] = (byte) key.length;
                    System.arraycopy(key, 0, frame, 5, key.length);
                    s.send(new DatagramPacket(frame, frame.length, InetAddress.getByName(host), port));
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    /** Ends a heartbeat round. */
    public void endHeartbeat() {
        trySystemSleep();
    }
}
