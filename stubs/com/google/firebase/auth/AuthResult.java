package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's AuthResult: what a successful sign-in gives (none does here).
 */
public interface AuthResult {
}
