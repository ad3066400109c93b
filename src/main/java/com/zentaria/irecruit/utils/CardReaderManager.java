package com.zentaria.irecruit.utils;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.identity.globalEnum;
import com.identity.Shell;
import com.zentaria.irecruit.app.App;

/**
 * Reads an ID card on a bluetooth reader (the iDR240) chosen by its MAC address. The read runs on
 * a worker thread through the reader shell: connect, initialise, find the card, select it, read
 * it; the listener gets the card (or null) and a result code on the main thread.
 */
public class CardReaderManager {

    /** startRead: a read has started. */
    public static final int START_READ = 5;
    /** startRead: a read is still running. */
    public static final int READING = 3;
    /** startRead: the MAC address is not six colon-separated hex pairs. */
    public static final int MAC_FORMAT_ERROR = 14;

    /** onReadResult: the card was read. */
    public static final int READ_SUCCESS = 0;
    /** onReadResult: no card lies on the reader. */
    public static final int NOT_FOUND_CARD = 1;
    /** onReadResult: the reader did not initialise. */
    public static final int DEV_NOT_READY = 6;
    /** onReadResult: the reader could not be opened. */
    public static final int OPEN_DEV_FAILED = 10;
    /** onReadResult: the card could not be selected. */
    public static final int SELECT_CARD_FAILED = 12;
    /** onReadResult: the card data could not be read. */
    public static final int READ_CARD_FAILED = 13;

    public interface ReaderListener {
        void onReadResult(IdCardData.IdCardInfo info, int resultCode);
    }

    private static CardReaderManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ReaderListener listener;
    private volatile boolean reading;

    public static synchronized CardReaderManager getInstance() {
        if (instance == null) {
            instance = new CardReaderManager();
        }
        return instance;
    }

    public void setListener(ReaderListener listener) {
        this.listener = listener;
    }

    /**
     * Starts reading the card on the reader at mac. With keepLooking the reader looks again every
     * half second until a card lies on it; otherwise a missing card ends the read.
     */
    public int startRead(final String mac, final boolean keepLooking) {
        if (mac == null || !mac.matches("^([0-9a-fA-F]{2})(([:][0-9a-fA-F]{2}){5})$")) {
            return MAC_FORMAT_ERROR;
        }
        if (reading) {
            return READING;
        }
        reading = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    read(mac, keepLooking);
                } finally {
                    reading = false;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return START_READ;
    }

    private void read(String mac, boolean keepLooking) {
        Shell shell;
        try {
            BluetoothDevice device = BluetoothDeviceFinder.getRemoteDevice(mac);
            shell = new Shell(App.getInstance(), device);
            if (!shell.Register()) {
                post(null, OPEN_DEV_FAILED);
                return;
            }
        } catch (Exception e) {
            post(null, OPEN_DEV_FAILED);
            return;
        }
        try {
            if (shell.Init() != globalEnum.INITIAL_SUCCESS) {
                post(null, DEV_NOT_READY);
                return;
            }
            while (!shell.SearchCard()) {
                if (!keepLooking) {
                    post(null, NOT_FOUND_CARD);
                    return;
                }
                Thread.sleep(500);
            }
            if (!shell.SelectCard()) {
                post(null, SELECT_CARD_FAILED);
                return;
            }
            byte[] data = shell.ReadCardWithFinger() > 0 ? shell.GetCardInfoBytes() : null;
            if (data == null || shell.GetCardTypeFlag(data) != 0) {
                post(null, READ_CARD_FAILED);
                return;
            }
            IdCardData.IdCardInfo info = new IdCardData.IdCardInfo();
            info.name = shell.GetName(data);
            info.sex = shell.GetGender(data);
            info.nation = shell.GetNational(data);
            info.birthday = shell.GetBirthday(data).replaceAll("[^0-9]", "");
            info.address = shell.GetAddress(data);
            info.idNumber = shell.GetIndentityCard(data);
            info.psbName = shell.GetIssued(data);
            info.validFrom = shell.GetStartDate(data);
            info.validTo = shell.GetEndDate(data);
            post(info, READ_SUCCESS);
        } catch (InterruptedException | java.io.IOException e) {
            post(null, READ_CARD_FAILED);
        } finally {
            shell.EndCommunication();
        }
    }

    private void post(final IdCardData.IdCardInfo info, final int resultCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReadResult(info, resultCode);
                }
            }
        });
    }
}
