package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's FirebaseUser.
 */
public abstract class FirebaseUser {
    public abstract String getEmail();
}
