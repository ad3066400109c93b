package com.identity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Stand-in for the bluetooth ID-card reader SDK's reader shell (com.identity.Shell, under the SDK's
 * own method names). There is no device: the card on the reader is the setting (system
 * property) {@code identity.card}, its fields separated by "|": for a resident card name, sex,
 * nation, birth date, address, ID number, issuing authority, valid from, valid to; with
 * {@code identity.card.type=1} a foreigner's card: English name, Chinese name, sex, nationality
 * code, nationality, birth date, card number, issuing authority, valid from, valid to. Without
 * the setting no card is found.
 */
public class Shell {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private boolean connected;

    public Shell(Context context, BluetoothDevice device) throws IOException {
        if (device == null) {
            throw new IOException("no device");
        }
    }

    /** Connects to the reader. */
    public boolean Register() {
        connected = true;
        return true;
    }

    /** Initialises the reader. */
    public globalEnum Init() {
        return connected ? globalEnum.INITIAL_SUCCESS : globalEnum.INITIAL_FAILED;
    }

    /** Disconnects. */
    public void EndCommunication() {
        connected = false;
    }

    /** Stops reading and disconnects. */
    public void Destroy() throws IOException {
        connected = false;
    }

    /** Finds a card. */
    public boolean SearchCard() throws IOException {
        return connected && System.getProperty("identity.card") != null;
    }

    /** Selects the card. */
    public boolean SelectCard() throws IOException {
        return SearchCard();
    }

    /** 1: card data without fingerprint, 2: with fingerprint, 0: failure. */
    public int ReadCardWithFinger() {
        return connected && System.getProperty("identity.card") != null ? 1 : 0;
    }

    /** Reads the fingerprint data (this stand-in's cards have none). */
    public boolean GetFingerData(byte[] fingerprint) {
        return false;
    }

    /** Reads the card data. */
    public byte[] GetCardInfoBytes() {
        String card = System.getProperty("identity.card");
        return card == null ? null : card.getBytes(UTF8);
    }

    /** Card kind: 0 resident ID card, 1 foreigner's card, -1 no data. */
    public int GetCardTypeFlag(byte[] data) {
        if (data == null) {
            return -1;
        }
        return "1".equals(System.getProperty("identity.card.type")) ? 1 : 0;
    }

    /** Reads the photo (compressed); this stand-in has none. */
    public boolean GetWltData(byte[] picture) {
        return false;
    }

    /** Decodes the photo into out; returns 1 on success. */
    public int GetPicByBuff(String packageName, byte[] picture, byte[] out) {
        return 0;
    }

    private static String field(byte[] data, int index) {
        if (data == null) {
            return "";
        }
        String[] fields = new String(data, UTF8).split("\\|", -1);
        return index < fields.length ? fields[index] : "";
    }

    public String GetName(byte[] data) { return field(data, 0); }
    public String GetGender(byte[] data) { return field(data, 1); }
    public String GetNational(byte[] data) { return field(data, 2); }
    public String GetBirthday(byte[] data) { return field(data, 3); }
    public String GetAddress(byte[] data) { return field(data, 4); }
    public String GetIndentityCard(byte[] data) { return field(data, 5); }
    public String GetIssued(byte[] data) { return field(data, 6); }
    public String GetStartDate(byte[] data) { return field(data, 7); }
    public String GetEndDate(byte[] data) { return field(data, 8); }

    public String GetFEName(byte[] data) { return field(data, 0); }
    public String GetFCName(byte[] data) { return field(data, 1); }
    public String GetFGender(byte[] data) { return field(data, 2); }
    public String GetFCountryCode(byte[] data) { return field(data, 3); }
    public String GetFCountryName(byte[] data) { return field(data, 4); }
    public String GetFBirthday(byte[] data) { return field(data, 5); }
    public String GetFIndentityCard(byte[] data) { return field(data, 6); }
    public String GetFIssued(byte[] data) { return field(data, 7); }
    public String GetFStartDate(byte[] data) { return field(data, 8); }
    public String GetFEndDate(byte[] data) { return field(data, 9); }
}
