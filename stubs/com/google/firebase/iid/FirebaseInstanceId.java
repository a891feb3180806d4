// Stand-in for Firebase's FirebaseInstanceId (com.google.firebase.iid), written for this app's callers.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * The app instance's push token: made once from a random UUID and kept for the life of the process.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token;

    private FirebaseInstanceId(String token) {
        this.token = token;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId(UUID.randomUUID().toString());
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
