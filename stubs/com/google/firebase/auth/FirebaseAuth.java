package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Auth. Firebase's servers decide a sign-in and this stand-in does not reach
 * them, so every sign-in fails and no user is ever signed in.
 */
public final class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return new Task<>(new Exception("Firebase Auth is not reachable from the stand-in"));
    }

    public void signOut() {
    }
}
