/*
 * Relays Smack connection lifecycle events to one statically held callback as plain state strings,
 * and logs every event. Only authentication, closure on a stream error or SmackException, failed
 * reconnection and successful reconnection reach the callback. Connect, normal close and the
 * reconnect countdown are only logged. Because the callback field is static, setting it through
 * any instance replaces it for all instances.
 */
package com.zentaria.lib.ichat.offline;

import com.zentaria.irecruit.utils.LogUtils2;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class ConnectionStatusListener implements ConnectionListener {

    /**
     * Shared by every instance; while it is null, events are only logged.
     */
    public static ConnectionCallback callback;

    @Override
    public void connected(final XMPPConnection xmppConnection) {
        LogUtils2.logDebug("smack===connection1=======connection connected");
    }

    @Override
    public void authenticated(XMPPConnection xmppConnection, boolean b) {
        if (callback != null) {
            // Reports only when the connection itself says it is authenticated, whatever the flag
            // b holds.
            if (xmppConnection.isAuthenticated()) {
                callback.onStatus("authenticated", "");
            }
        }
        LogUtils2.logDebug("smack===connection2=======connection authenticated : " + b+" isAuthenticated:"+xmppConnection.isAuthenticated());
    }

    @Override
    public void connectionClosed() {
        LogUtils2.logDebug("smack===connection3=======connection connectionClosed");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        LogUtils2.logError("smack===connection41" + e.toString());
        if (callback != null) {
            // Stream errors pass the exception text on. Any other SmackException is reported with
            // the same "reconnectionFailed" state as a failed reconnect, with an empty message.
            // Exceptions of any other type reach no callback.
            if (e instanceof XMPPException.StreamErrorException) {
                callback.onStatus("connectionClosedOnError", e.toString());
            }else if(e instanceof SmackException){
                callback.onStatus("reconnectionFailed", "");
            }
        }
        LogUtils2.logDebug("smack===connection4=======connectionClosedOnError");
    }

    @Override
    public void reconnectingIn(int i) {
        LogUtils2.logDebug("smack===connection5=======connection reconnectingIn " + i + " second");
    }

    @Override
    public void reconnectionFailed(Exception e) {
        if (callback != null) {
            // The exception is not passed on; the callback gets an empty message.
            callback.onStatus("reconnectionFailed", "");
        }
        LogUtils2.logDebug("smack===connection6=======reconnectionFailed");
    }

    @Override
    public void reconnectionSuccessful() {
        LogUtils2.logDebug("smack===connection7=======reconnectionSuccessful");
        if (callback != null) {
            callback.onStatus("reconnectionSuccessful", "");
        }

    }

    public ConnectionCallback getCallback() {
        return callback;
    }

    public void setCallback(ConnectionCallback callback) {
        // Writes the static field, so the last call wins for every listener.
        ConnectionStatusListener.callback = callback;
    }

    public interface ConnectionCallback {
        void onStatus(String state, String message);
    }
}
