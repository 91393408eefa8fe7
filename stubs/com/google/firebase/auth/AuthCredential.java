package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's AuthCredential: the provider tokens handed to a sign-in.
 */
public class AuthCredential {

    AuthCredential() {
    }
}
