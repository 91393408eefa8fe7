/*
 * Handles Google Fit connection events for the settings fragment. On connect, if the fitness API
 * is already connected, it reports straight to onFitnessLogoutChecked with the stored forceSync
 * and showResult flags. Otherwise it starts a silent sign-in whose result goes to a
 * GoogleSignInResultCallback. That callback holds this object and reads its client and fragment. A
 * suspended or failed connection hands the client to disconnectFitness.
 */
package com.dalverex.h2.fragment;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.h2.fit.FitConnectionListener;
import com.h2.fit.GoogleFitManager;
import com.h2.util.LogUtils;

class GoogleFitConnectionCallbacks implements FitConnectionListener {
    final SettingsFragment fragment;
    final GoogleFitManager client;
    /**
     * Both flags come from the constructor unchanged and are only passed on to
     * onFitnessLogoutChecked.
     */
    final boolean forceSync;
    final boolean showResult;

    GoogleFitConnectionCallbacks(SettingsFragment _settingsFragment, GoogleFitManager _googleFitManager,
                                 boolean _flag, boolean _result) {
        fragment = _settingsFragment;
        client = _googleFitManager;
        forceSync = _flag;
        showResult = _result;
    }

    @Override
    public void onConnected(Bundle bundle) {
        LogUtils.logVerbose("GoogleFit", (new StringBuilder()).append("\tonConnected) ").append(bundle).toString());
        if (client.isFitnessApiConnected()) {
            fragment.onFitnessLogoutChecked(forceSync, showResult, client);
        } else {
            // With the fitness API not yet connected, a silent sign-in starts; the fragment is
            // told here only when isDone() returns true, otherwise the callback decides.
            boolean immediateResult = client.silentSignIn(new GoogleSignInResultCallback(this)).isDone();
            if (immediateResult) {
                LogUtils.logVerbose("GoogleFit", "\t\timmediate result available");
                fragment.onFitnessLogoutChecked(forceSync, showResult, client);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Suspension and failure take the same path; the cause code and ConnectionResult are not
        // looked at.
        fragment.disconnectFitness(client);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        fragment.disconnectFitness(client);
    }
}
