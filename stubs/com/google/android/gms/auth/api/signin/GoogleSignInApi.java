package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.StandInDevice;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' GoogleSignInApi. Google decides a sign-in, so no sign-in succeeds
 * here on its own: each result carries the account that StandInDevice holds (set only by a run or
 * a test), or fails with SIGN_IN_REQUIRED when it holds none.
 */
public final class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /** Null for a null intent, as the caller expects. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return data == null ? null : deviceResult();
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<>(deviceResult());
    }

    /**
     * This leaves StandInDevice.account in place, so later results still carry that account,
     * unlike Play services, which forgets the signed-in account.
     */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    private static GoogleSignInResult deviceResult() {
        GoogleSignInAccount account = StandInDevice.account;
        return new GoogleSignInResult(account,
                new Status(account != null ? Status.SUCCESS : Status.SIGN_IN_REQUIRED));
    }
}
