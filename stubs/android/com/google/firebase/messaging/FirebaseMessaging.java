/*
 * Stand-in for Firebase Messaging's entry point: the real library needs a Firebase project
 * and Google's messaging servers, which this host does not have,
 * so the token fetch completes unsuccessfully.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        // Nothing starts automatically on this host
    }

    public Task<String> getToken() {
        return Tasks.forException(new IllegalStateException("No messaging service on this host"));
    }
}
