package com.zentaria.irecruit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zentaria.irecruit.error.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's receiver for network changes and the menu refresh broadcast; it passes each event on
 * to the listeners added to {@link #listeners} (the Application, which hands it to the screens).
 */
public class IrecruitBroadcastReceiver extends BroadcastReceiver {

    public static final String REFRESH_MENU_ACTION = "com.zentaria.irecruit.refreshMenuAction";

    public static final List<EventListener> listeners = new ArrayList<EventListener>();

    public interface EventListener {

        void onNetworkChangeEvent(Intent intent, boolean hasInternet);

        void onRefreshMenuReceiverEvent(Intent intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            boolean hasInternet = NetworkUtil.isNetworkAvailable(context);
            for (EventListener listener : new ArrayList<EventListener>(listeners)) {
                listener.onNetworkChangeEvent(intent, hasInternet);
            }
        } else if (REFRESH_MENU_ACTION.equals(action)) {
            for (EventListener listener : new ArrayList<EventListener>(listeners)) {
                listener.onRefreshMenuReceiverEvent(intent);
            }
        }
    }
}
