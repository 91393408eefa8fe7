/*
 * Owns a GoogleApiClient set up for Google sign-in with the Fit activity write scope and for the
 * Fit config, recording and history APIs, and wraps its sign-in, connection and recording calls.
 * The client is built in the constructor, and again in connect if it is null. The manager
 * registers itself for the client's connection callbacks and relays each one to at most one
 * FitConnectionListener, which callers replace with setListener. subscribe, unsubscribe and
 * disableFit send their request only while connected and otherwise return silently, so a
 * connection must be in place first.
 */
package com.h2.fit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataType;
import com.h2.util.LogUtils;

public class GoogleFitManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Shared log tag, also used by the result callbacks in this package.
     */
    static final String TAG = GoogleFitManager.class.getSimpleName();

    private Context context;

    /**
     * Account to preselect for sign-in. It is read only when the client is built, so
     * setAccountName changes nothing for a client that already exists.
     */
    private String accountName;

    private GoogleApiClient client;
    /**
     * Receives the relayed connection events; when it is null, events are only logged.
     */
    private FitConnectionListener listener;

    public GoogleFitManager(Context context) {
        this(context, null);
    }

    public GoogleFitManager(Context context, String accountName) {
        this.context = context;
        this.accountName = accountName;
        buildGoogleApiClient();
    }

    /**
     * Replaces the client field. A null or empty account name is skipped, so no account is set on
     * the sign-in options.
     */
    private void buildGoogleApiClient() {
        LogUtils.logVerbose(TAG, "buildGoogleApiClient) " + accountName);
        // Sign-in options with the Fit activity write scope
        GoogleSignInOptions.Builder googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                .requestEmail();

        // Set account if provided
        if (!TextUtils.isEmpty(accountName)) {
            googleSignInOptions.setAccountName(accountName);
        }

        // Configure Google Api Client for Google Fit
        client = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions.build())
                .addApi(Fitness.CONFIG_API)
                .addApi(Fitness.RECORDING_API)
                .addApi(Fitness.HISTORY_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

    }

    /**
     * Only one listener is kept, so setting a new one drops the previous one, as each
     * ReadStepDataTask run does.
     */
    public void setListener(FitConnectionListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    /**
     * Builds the client if needed and then starts an asynchronous connection; the outcome arrives
     * later through onConnected or onConnectionFailed.
     */
    public void connect() {
        LogUtils.logVerbose(TAG, "-> connect) ");
        if (client == null) {
            buildGoogleApiClient();
        }
        client.connect(2);

    }

    /**
     * Does nothing when the client is missing or not connected.
     */
    public void disconnect() {
        LogUtils.logVerbose(TAG, "disconnect) ");
        if (client != null && client.isConnected()) {
            client.disconnect();
        }
    }

    public boolean isConnected() {
        boolean isConnected = client != null && client.isConnected();
        LogUtils.logVerbose(TAG, "isConnected) " + isConnected);
        return isConnected;
    }

    /**
     * Stricter than isConnected: the client must be connected and have each of the three Fit APIs
     * connected. ReadConnectionListener uses this to decide whether a silent sign-in is needed
     * first.
     */
    public boolean isFitnessApiConnected() {
        boolean isConnected = client != null && client.isConnected()
                && client.hasConnectedApi(Fitness.CONFIG_API)
                && client.hasConnectedApi(Fitness.RECORDING_API)
                && client.hasConnectedApi(Fitness.HISTORY_API);
        LogUtils.logVerbose(TAG, "isFitnessApiConnected) " + isConnected);
        return isConnected;
    }

    /**
     * Returns null when there is no client; otherwise it returns an intent that the caller starts
     * to show interactive sign-in.
     */
    public Intent getSignInIntent() {
        Intent intent = client == null ? null : Auth.GoogleSignInApi.getSignInIntent(client);
        LogUtils.logVerbose(TAG, "getSignInIntent) " + intent);
        return intent;
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInResult signInResult = data == null ? null : Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        LogUtils.logVerbose(TAG, "getSignInResultFromIntent) " + signInResult);
        return signInResult;
    }

    /**
     * The callback is attached only while the result is still pending. If the result is already
     * done, the callback is never called, so callers must check isDone on the returned result, as
     * ReadConnectionListener does.
     */
    public OptionalPendingResult<GoogleSignInResult> silentSignIn(ResultCallback<GoogleSignInResult> callback) {
        OptionalPendingResult<GoogleSignInResult> pendingResult  = client == null ? null : Auth.GoogleSignInApi.silentSignIn(client);
        LogUtils.logVerbose(TAG, "silentSignIn) " + pendingResult);
        if (!pendingResult.isDone()) {
            LogUtils.logVerbose(TAG, "silentSignIn) set async callback");
            pendingResult.setResultCallback(callback);
        }
        return pendingResult;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public GoogleApiClient getClient() {
        return client;
    }

    /**
     * Subscribes to cumulative step count recording.
     */
    public void subscribe() {
        LogUtils.logVerbose(TAG, "-> subscribe) ");

        // Nothing is sent while disconnected; SubscribeCallback only logs the outcome.
        if (isConnected()) {
            Fitness.RecordingApi.subscribe(client, DataType.TYPE_STEP_COUNT_CUMULATIVE)
                    .setResultCallback(new SubscribeCallback(this));
        }
    }

    /**
     * Cancels the recording subscription.
     */
    public void unsubscribe() {
        LogUtils.logVerbose(TAG, "-> unsubscribe) ");

        // Uses the same guard as subscribe; UnsubscribeCallback logs the outcome.
        if (isConnected()) {
            Fitness.RecordingApi.unsubscribe(client, DataType.TYPE_STEP_COUNT_CUMULATIVE)
                    .setResultCallback(new UnsubscribeCallback(this));
        }
    }

    /**
     * Disables Google Fit for the connected account.
     *
     * @param callback The callback to invoke with the result.
     */
    public void disableFit(ResultCallback<Status> callback) {
        LogUtils.logVerbose(TAG, "-> disableFit) ");
        // When not connected, no request is made and the callback is never called.
        if (isConnected()) {
            Fitness.ConfigApi.disableFit(client)
                    .setResultCallback(new DisableFitCallback(this, callback));
        }
    }

    /**
     * Each connection callback is logged and then relayed to the current listener, if there is
     * one.
     */
    @Override
    public void onConnected(Bundle bundle) {
        LogUtils.logVerbose(TAG, "<- onConnected) " + bundle);
        if (listener != null) {
            listener.onConnected(bundle);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        LogUtils.logVerbose(TAG, "<- onConnectionSuspended) " + cause);
        if (listener != null) {
            listener.onConnectionSuspended(cause);
        }
    }
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        LogUtils.logVerbose(TAG, "<- onConnectionFailed) " + result);
        if (listener != null) {
            listener.onConnectionFailed(result);
        }
    }
}
