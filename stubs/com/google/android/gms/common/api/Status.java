package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Status. Codes used by the stand-ins: 0 success, 4 sign-in required.
 */
public final class Status implements Result {

    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int statusCode;

    /**
     * Only a code; the library's Status also holds message and resolution.
     */
    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= SUCCESS;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
