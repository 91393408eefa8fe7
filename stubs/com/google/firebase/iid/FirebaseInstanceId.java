package com.google.firebase.iid;

/**
 * Stand-in for Firebase Instance ID. Tokens are issued by Firebase's servers, so none is ever
 * available here.
 */
public final class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return null;
    }
}
