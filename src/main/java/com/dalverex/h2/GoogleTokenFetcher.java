/*
 * Runs off the main thread and builds a Google SocialNetworkUserInfo from the signed-in account's
 * given name, family name and email. It then fetches a token scoped to the server client id in
 * googleServerClientId and passes the result to loginWithSocialInfo.
 */
package com.dalverex.h2;

import android.accounts.Account;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.h2.model.api.SocialNetworkUserInfo;

import java.io.IOException;

class GoogleTokenFetcher implements Runnable {

    final GoogleSignInListener listener;

    GoogleTokenFetcher(GoogleSignInListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SocialNetworkUserInfo info = new SocialNetworkUserInfo();
        info.setFirstName(listener.account.getGivenName());
        info.setLastName(listener.account.getFamilyName());
        info.setEmail(listener.account.getEmail());
        info.setType(SocialNetworkUserInfo.Type.GOOGLE);
        // Identifies the device account by its email address, with the Google account type.
        Account account = new Account(listener.account.getEmail(), "com.google");
        String scope = "audience:server:client_id:" + ((BaseLoginActivity) listener.activity).googleServerClientId;
        // If getToken fails, the error is only logged, and the empty string is still set as the
        // token and sent on.
        String token = "";
        try {
            token = GoogleAuthUtil.getToken(H2Application.getInstance(), account, scope);
        } catch (IOException | GoogleAuthException e) {
            Log.e("BaseLoginActivity", "signInWithCredential:onComplete: IOException | GoogleAuthException: " + e.getMessage());
        }
        info.setToken(token);
        // Called on this background thread, not on the main thread.
        listener.activity.loginWithSocialInfo(info);
    }
}
