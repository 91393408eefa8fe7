package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Play services' GoogleAuthUtil. Tokens come from Google's servers, which this
 * stand-in does not reach, so every request fails.
 */
public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope)
            throws IOException, GoogleAuthException {
        throw new GoogleAuthException("no token service on the stand-in device");
    }
}
