/*
 * Stand-in for Firebase's messaging service base class: the real library needs a Firebase project
 * and Google's messaging servers, which this host does not have.
 * A message reaches a subclass only when the host hands one to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
