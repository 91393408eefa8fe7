package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Api: a named API that a GoogleApiClient is built with. An API that
 * needs a signed-in account connects only while the device holds one.
 */
public final class Api<O> {

    private final String name;
    private final boolean needsAccount;

    public Api(String name, boolean needsAccount) {
        this.name = name;
        this.needsAccount = needsAccount;
    }

    public boolean needsAccount() {
        return needsAccount;
    }

    @Override
    public String toString() {
        return name;
    }
}
