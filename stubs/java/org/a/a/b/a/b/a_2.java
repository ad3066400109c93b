package org.a.a.b.a.b;

/**
 * Stand-in for the obfuscated DDPush client's push message (the DDPush client library is not
 * served). Frame: byte 0 version, byte 1 reserved, byte 2 command, bytes 3-4 content length (big
 * endian), content from byte 5 on.
 */
public class a_2 {

    private final byte[] data;

    public a_2(byte[] data) {
        this.data = data;
    }

    /** Content length. */
    public int a() {
        return data.length < 5 ? 0 : Math.min(((data[3] & 0xff) << 8) | (data[4] & 0xff), data.length - 5);
    }

    /** Command. */
    public int b() {
        return data.length < 3 ? 0 : data[2] & 0xff;
    }

    /** The whole frame. */
    public byte[] d() {
        return data;
    }
}
