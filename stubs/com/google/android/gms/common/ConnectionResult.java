package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult: the error code of a failed connection.
 */
public final class ConnectionResult {

    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    /** A sign-in that is required is resolved by the sign-in screen. */
    public boolean hasResolution() {
        return errorCode == SIGN_IN_REQUIRED;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
