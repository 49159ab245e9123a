package com.welmero.software.studentsmanagementsystem;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;

import q3.n_2;

public class SMSApplication extends Application {
    private static SMSApplication instance;

    public static synchronized SMSApplication getInstance() {
        return instance;
    }

    // Initialization result is ignored.
    private static void handleCallback(v3.b_2 status) {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(this);
    }

    public void setConnectionListener(SMSConnReceiver.ConnectionListener listener) {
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
            n_2.a(this, SMSApplication::handleCallback);
            FirebaseMessaging.f().u(true);
        } catch (Exception ignored) {
        }
    }
}
