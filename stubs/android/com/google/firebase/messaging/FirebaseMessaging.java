/*
 * Stand-in for Firebase Messaging's entry point, which no registry serves here. There is no
 * messaging service on this host, so the token fetch completes unsuccessfully.
 */
package com.google.firebase.messaging;

import o5.i_2;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging f() {
        return instance;
    }

    public void u(boolean enabled) {
        // Nothing starts automatically on this host
    }

    public i_2<String> i() {
        return new i_2<>(new IllegalStateException("No messaging service on this host"));
    }
}
