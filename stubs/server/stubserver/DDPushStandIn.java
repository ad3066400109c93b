package stubserver;

import java.io.Closeable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the DDPush server (not served), on 127.0.0.1 over UDP, for the push client (org.ddpush.im.v1.client.appuser.UDPClientBase, whose
 * settings ddpush.host / ddpush.port point at it). Frames as the client speaks them: byte 0 version, byte 2 command
 * (a heartbeat carries the key id), bytes 3-4 content length, content from byte 5. A client's heartbeat (version 1,
 * its key as content) makes it known under its key; push sends a known client a message (command 32) with the text.
 */
public final class DDPushStandIn implements Closeable {
    private final DatagramSocket socket;
    private final Map<String, SocketAddress> clients = new ConcurrentHashMap<>();

    /** Listens on the port (0: a free one). */
    public DDPushStandIn(int port) throws SocketException {
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        Thread receiver = new Thread(this::receive, "ddpush-stand-in");
        receiver.setDaemon(true);
        receiver.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Whether a client with this key has sent a heartbeat. */
    public boolean knows(byte[] key) {
        return clients.containsKey(Arrays.toString(key));
    }

    /** Sends the text as a message (command 32) to the client with this key; false if it has not said hello. */
    public boolean push(byte[] key, String text) throws java.io.IOException {
        SocketAddress client = clients.get(Arrays.toString(key));
        if (client == null) return false;
        byte[] content = text.getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[5 + content.length];
        frame[0] = 1;
        frame[2] = 32;
        frame[3] = (byte) (content.length >> 8);
        frame[4] = (byte) content.length;
        System.arraycopy(content, 0, frame, 5, content.length);
        socket.send(new DatagramPacket(frame, frame.length, client));
        return true;
    }

    private void receive() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                byte[] frame = Arrays.copyOf(p.getData(), p.getLength());
                int length = frame.length < 5 ? -1 : ((frame[3] & 0xff) << 8) | (frame[4] & 0xff);
                if (frame.length >= 5 && frame[0] == 1 && 5 + length <= frame.length) {
                    clients.put(Arrays.toString(Arrays.copyOfRange(frame, 5, 5 + length)), p.getSocketAddress());
                }
            } catch (java.io.IOException closed) {
                return;
            }
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
