package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's GoogleAuthProvider.
 */
public final class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // Both tokens are ignored here.
        return new AuthCredential();
    }
}
