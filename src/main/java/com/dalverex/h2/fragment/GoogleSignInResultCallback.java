package com.dalverex.h2.fragment;

import com.dalverex.h2.MainActivity;
import com.h2.AccountManager;
import com.h2.util.LogUtils;

class GoogleSignInResultCallback implements com.google.android.gms.common.api.ae<com.google.android.gms.auth.api.signin.c_2> {
    final GoogleFitConnectionCallbacks connectionCallbacks;

    GoogleSignInResultCallback(GoogleFitConnectionCallbacks _googleFitConnectionCallbacks) {
        connectionCallbacks = _googleFitConnectionCallbacks;
    }

    @Override
    public void a(com.google.android.gms.auth.api.signin.c_2 googleSignInResult) {
        LogUtils.logVerbose("GoogleFit", (new StringBuilder()).append("\t\tgoogleSignInResult.isSuccess: ")
                .append(googleSignInResult.c()).toString());
        // A false c() disconnects and logs the user out; the host activity must be a MainActivity
        // or the cast throws.
        if (!googleSignInResult.c()) {
            connectionCallbacks.client.disconnect();
            AccountManager.getInstance().logoutWithAnalytics(true, (MainActivity)connectionCallbacks.fragment.getActivity(),
                    connectionCallbacks.fragment.getTitle());
        } else if (!connectionCallbacks.client.isFitnessApiConnected()) {
            // Disconnect comes first so connect is always called on a disconnected client.
            connectionCallbacks.client.disconnect();
            connectionCallbacks.client.connect();
        } else {
            // Reached only when c() is true and the fitness API is already connected; it only
            // logs.
            LogUtils.logWarning("GoogleFit", "\t\tshould never be here..");
        }
    }
}
