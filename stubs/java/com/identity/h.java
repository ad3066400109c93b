package com.identity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Stand-in for the bluetooth ID-card reader SDK's reader shell (com.identity.h, obfuscated names
 * as the SDK has them). There is no device: the card on the reader is the setting (system
 * property) {@code identity.card}, its fields separated by "|": for a resident card name, sex,
 * nation, birth date, address, ID number, issuing authority, valid from, valid to; with
 * {@code identity.card.type=1} a foreigner's card: English name, Chinese name, sex, nationality
 * code, nationality, birth date, card number, issuing authority, valid from, valid to. Without
 * the setting no card is found.
 */
public class h {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private boolean connected;

    public h(Context context, BluetoothDevice device) throws IOException {
        if (device == null) {
            throw new IOException("no device");
        }
    }

    /** Connects to the reader. */
    public boolean b() {
        connected = true;
        return true;
    }

    /** Initialises the reader. */
    public globalEnum c() {
        return connected ? globalEnum.INITIAL_SUCCESS : globalEnum.INITIAL_FAILED;
    }

    /** Disconnects. */
    public void d() {
        connected = false;
    }

    /** Stops reading and disconnects. */
    public void a() throws IOException {
        connected = false;
    }

    /** Finds a card. */
    public boolean f() throws IOException {
        return connected && System.getProperty("identity.card") != null;
    }

    /** Selects the card. */
    public boolean g() throws IOException {
        return f();
    }

    /** 1: card data without fingerprint, 2: with fingerprint, 0: failure. */
    public int i() {
        return connected && System.getProperty("identity.card") != null ? 1 : 0;
    }

    /** Reads the fingerprint data (this stand-in's cards have none). */
    public boolean b(byte[] fingerprint) {
        return false;
    }

    /** Reads the card data. */
    public byte[] k() {
        String card = System.getProperty("identity.card");
        return card == null ? null : card.getBytes(UTF8);
    }

    /** Card kind: 0 resident ID card, 1 foreigner's card, -1 no data. */
    public int e(byte[] data) {
        if (data == null) {
            return -1;
        }
        return "1".equals(System.getProperty("identity.card.type")) ? 1 : 0;
    }

    /** Reads the photo (compressed); this stand-in has none. */
    public boolean c(byte[] picture) {
        return false;
    }

    /** Decodes the photo into out; returns 1 on success. */
    public int a(String packageName, byte[] picture, byte[] out) {
        return 0;
    }

    private static String field(byte[] data, int index) {
        if (data == null) {
            return "";
        }
        String[] fields = new String(data, UTF8).split("\\|", -1);
        return index < fields.length ? fields[index] : "";
    }

    public String s(byte[] data) { return field(data, 0); }
    public String t(byte[] data) { return field(data, 1); }
    public String u(byte[] data) { return field(data, 2); }
    public String v(byte[] data) { return field(data, 3); }
    public String w(byte[] data) { return field(data, 4); }
    public String x(byte[] data) { return field(data, 5); }
    public String y(byte[] data) { return field(data, 6); }
    public String z(byte[] data) { return field(data, 7); }
    public String A(byte[] data) { return field(data, 8); }

    public String f(byte[] data) { return field(data, 0); }
    public String k(byte[] data) { return field(data, 1); }
    public String g(byte[] data) { return field(data, 2); }
    public String i(byte[] data) { return field(data, 3); }
    public String j(byte[] data) { return field(data, 4); }
    public String n(byte[] data) { return field(data, 5); }
    public String h(byte[] data) { return field(data, 6); }
    public String p(byte[] data) { return field(data, 7); }
    public String l(byte[] data) { return field(data, 8); }
    public String m(byte[] data) { return field(data, 9); }
}
