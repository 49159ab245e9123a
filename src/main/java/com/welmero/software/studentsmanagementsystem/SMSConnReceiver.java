/*
 * Reports connectivity. isConnected asks the system ConnectivityManager, reached through
 * SMSApplication.getInstance(), whether an active network exists and is connected. onReceive
 * passes that fresh answer to the listener held in the shared static field, and does nothing while
 * that field is null.
 */
package com.welmero.software.studentsmanagementsystem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the listening screen when the device's connectivity changes
 */
public class SMSConnReceiver extends BroadcastReceiver {
    /**
     * Static, so every receiver instance shares it; whatever screen assigned it last gets the
     * callbacks.
     */
    public static ConnectionListener connectionListener;

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) SMSApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so it counts as disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectionListener != null) {
            connectionListener.onConnectionChanged(isConnected());
        }
    }

    public interface ConnectionListener {
        void onConnectionChanged(boolean isConnected);
    }
}
