package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Scope: an OAuth scope URI asked for at sign-in.
 */
public final class Scope {

    /**
     * The URI is neither kept nor checked; Play services' Scope rejects a null or empty one.
     */
    public Scope(String scopeUri) {
    }
}
