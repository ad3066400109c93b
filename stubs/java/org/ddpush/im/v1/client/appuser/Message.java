package org.ddpush.im.v1.client.appuser;

/**
 * Stand-in for the DDPush client's push message (the DDPush client library is not
 * served). Frame: byte 0 version, byte 1 reserved, byte 2 command, bytes 3-4 content length (big
 * endian), content from byte 5 on.
 */
public class Message {

    private final byte[] data;

    public Message(byte[] data) {
        this.data = data;
    }

    /** Content length. */
    public int getContentLength() {
        return data.length < 5 ? 0 : Math.min(((data[3] & 0xff) << 8) | (data[4] & 0xff), data.length - 5);
    }

    /** Command. */
    public int getCmd() {
        return data.length < 3 ? 0 : data[2] & 0xff;
    }

    /** The whole frame. */
    public byte[] getData() {
        return data;
    }
}
