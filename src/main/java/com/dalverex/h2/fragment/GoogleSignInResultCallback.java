package com.dalverex.h2.fragment;

import com.dalverex.h2.MainActivity;
import com.h2.AccountManager;
import com.h2.util.LogUtils;

class GoogleSignInResultCallback implements com.google.android.gms.common.api.ResultCallback<com.google.android.gms.auth.api.signin.GoogleSignInResult> {
    final GoogleFitConnectionCallbacks connectionCallbacks;

    GoogleSignInResultCallback(GoogleFitConnectionCallbacks _googleFitConnectionCallbacks) {
        connectionCallbacks = _googleFitConnectionCallbacks;
    }

    @Override
    public void onResult(com.google.android.gms.auth.api.signin.GoogleSignInResult googleSignInResult) {
        LogUtils.logVerbose("GoogleFit", (new StringBuilder()).append("\t\tgoogleSignInResult.isSuccess: ")
                .append(googleSignInResult.isSuccess()).toString());
        // A false isSuccess() disconnects and logs the user out; the host activity must be a MainActivity
        // or the cast throws.
        if (!googleSignInResult.isSuccess()) {
            connectionCallbacks.client.disconnect();
            AccountManager.getInstance().logoutWithAnalytics(true, (MainActivity)connectionCallbacks.fragment.getActivity(),
                    connectionCallbacks.fragment.getTitle());
        } else if (!connectionCallbacks.client.isFitnessApiConnected()) {
            // Disconnect comes first so connect is always called on a disconnected client.
            connectionCallbacks.client.disconnect();
            connectionCallbacks.client.connect();
        } else {
            // Reached only when isSuccess() is true and the fitness API is already connected; it only
            // logs.
            LogUtils.logWarning("GoogleFit", "\t\tshould never be here..");
        }
    }
}
