/*
 * Runs a timer that fires 15 seconds after the service is created and then every 10 seconds, each
 * tick only re-posting itself on the Handler. onDestroy removes the pending tick, and onBind
 * returns null, so the service can be started but not bound.
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class SMSService extends Service {
    public Context context = this;
    public Handler handler = null;
    /**
     * Static so the Runnable can post itself by name; a later onCreate replaces it.
     */
    public static Runnable tickRunnable = null;

    @Override
    public void onCreate() {
        handler = new Handler();

        tickRunnable = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(tickRunnable, 10000);
            }
        };

        handler.postDelayed(tickRunnable, 15000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Removing the pending callback stops the self-scheduling loop; without it ticks would
        // keep posting after the service is gone.
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
