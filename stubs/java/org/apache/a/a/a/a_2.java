package org.apache.a.a.a;

import android.util.Base64;

/**
 * Stand-in for the obfuscated copy of commons-codec's Base64 (org.apache.a.a.a.a_2): a = encode
 * (no line breaks), b = decode, both on bytes, done with android.util.Base64.
 */
public final class a_2 {

    private a_2() {
    }

    public static byte[] a(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] b(byte[] base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
