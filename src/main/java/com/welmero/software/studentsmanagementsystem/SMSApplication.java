/*
 * Application subclass that keeps a static reference to itself and installs multidex support. It
 * then starts SMSService and initializes ads and Firebase messaging auto-init, ignoring failures
 * from either step.
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.firebase.messaging.FirebaseMessaging;

public class SMSApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static SMSApplication instance;

    public static synchronized SMSApplication getInstance() {
        return instance;
    }

    // Initialization result is ignored.
    private static void handleCallback(InitializationStatus status) {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before any class from a secondary dex file is loaded.
        androidx.multidex.MultiDex.install(this);
    }

    public void setConnectionListener(SMSConnReceiver.ConnectionListener listener) {
        // The listener is kept in a static field of SMSConnReceiver, so one listener is shared
        // across the process and each call replaces the previous one.
        SMSConnReceiver.connectionListener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            startService(new Intent(this, SMSService.class));
        } catch (IllegalStateException ignored) {
            // A process started in the background may not start services; the app runs without it
        }
        try {
            MobileAds.initialize(this, SMSApplication::handleCallback);
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        } catch (Exception ignored) {
        }
    }
}
