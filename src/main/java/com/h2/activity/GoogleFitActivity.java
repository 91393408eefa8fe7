/*
 * Lets the user link or unlink Google Fit for the current account through a GoogleFitManager that
 * is built in onCreate, connected in onStart and disconnected in onStop. The manager reports back
 * through the FitConnectionListener callbacks. onConnected either signs in in the background or,
 * after the connect button was tapped, launches an interactive sign-in whose result returns
 * through onActivityResult. A successful sign-in stores the account email per user, and the next
 * onCreate uses it to pick the account. The connect button's label doubles as the link state and
 * reads as disconnect once the fitness API is connected.
 */
package com.h2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.firebase.auth.FirebaseAuth;
import com.h2.AccountManager;
import com.h2.fit.FitConnectionListener;
import com.h2.fit.GoogleFitManager;
import com.h2.util.LogUtils;
import com.h2.util.ResourceUtils;
import com.h2.util.UserPreferences;
import com.evvezo.cn.android.h2syncapp.R;

public class GoogleFitActivity extends H2BaseActivity implements FitConnectionListener {
    static final String TAG = GoogleFitActivity.class.getSimpleName();

    @BindView(R.id.tv_title)
    TextView mToolbarTitle;

    @BindView(R.id.tv_fit_content)
    TextView mFitContentTextView;

    @BindView(R.id.tv_fit_connect)
    TextView mConnectButtonTextView;

    GoogleFitManager fitClient = null;
    long userId;

    /**
     * When true, onConnected tries a background sign-in and launchSignInIntent does nothing; a tap
     * on connect sets it false for one connection attempt, and onConnected sets it back to true.
     */
    private boolean silentSignIn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate because the base onCreate binds the annotated
        // views, which must already be in the content view.
        setContentView(R.layout.fragment_google_fit_connect);
        super.onCreate(savedInstanceState);

        mToolbarTitle.setText(R.string.connect_to_google_fit);
        mFitContentTextView.setText(ResourceUtils.fromHtml(getString(R.string.fit_content)));
        mFitContentTextView.setMovementMethod(LinkMovementMethod.getInstance());

        userId = AccountManager.getInstance().getCurrentUserId();

        // prefer the signed-in Firebase account, then the stored connected account
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            fitClient = new GoogleFitManager(this, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        } else if(!TextUtils.isEmpty(UserPreferences.getConnectedAccount(userId))) {
            // The stored account is the email that handleSignIn saved for this user id on an
            // earlier sign-in.
            fitClient = new GoogleFitManager(this, UserPreferences.getConnectedAccount(userId));
        }
        else
        {
            fitClient = new GoogleFitManager(this);
        }
        fitClient.setListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (fitClient != null) {
            // connect to Google Play Services and Google Fit
            fitClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // disconnect from Google Play Services and Google Fit
        if (fitClient != null) {
            fitClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (fitClient != null) {
            fitClient.removeListener();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        LogUtils.logVerbose(TAG, "onActivityResult: " +
                requestCode + ", " + resultCode + ", " + intent);

        // 6666 is the request code launchSignInIntent passes to startActivityForResult, so only a
        // successful result of that sign-in is handled here.
        if (requestCode == 6666 && resultCode == RESULT_OK) {
            if (intent != null && fitClient != null) {
                handleSignIn(fitClient.getSignInResultFromIntent(intent));
            }

            // The label switches to disconnect even when no intent came back, and a fresh connect
            // and subscribe follow.
            mConnectButtonTextView.setText(R.string.fit_disconnect);

            // On success, try to connect again to Google Fit
            if(fitClient != null) {
                fitClient.connect();
                fitClient.subscribe();
            }
        }
    }

    @OnClick(R.id.ib_back)
    void onBackClick(View v){
        onBackPressed();
    }

    @OnClick(R.id.tv_fit_connect)
    void onFitConnectClick(View v) {
        if (fitClient != null) {
            // The current label decides the action: text equal to fit_connect means not yet
            // linked, and anything else means linked.
            boolean isConnect = ((TextView) v).getText().equals(getString(R.string.fit_connect));
            LogUtils.logVerbose(TAG, "onFitConnectClick: " + isConnect);

            if (isConnect) {
                // connect
                setSilentSignIn(false);
                fitClient.disconnect();
                fitClient.connect();
            } else {
                // disconnect
                fitClient.unsubscribe();
                fitClient.disableFit(new FitStatusCallback(this));
            }
        }
    }

    /**
     * Google Fit connection callbacks
     */
    @Override
    public void onConnected(final Bundle connectionHint) {
        if (fitClient != null) {
            if (!fitClient.isFitnessApiConnected()) {
                if (!silentSignIn) {
                    launchSignInIntent();
                } else {
                    // attempt silent sign in at background
                    OptionalPendingResult<GoogleSignInResult> result
                            = fitClient.silentSignIn(new SilentSignInCallback(this));
                    // If the background result is already available it is handled at once;
                    // otherwise it is left to the SilentSignInCallback passed to silentSignIn.
                    if (result.isDone()) {
                        LogUtils.logVerbose(TAG, "<- silentSignIn isDone");
                        handleSignIn(result.get());
                    }
                }
            }

            // Checked separately from the branch above, so an API that is already connected gets
            // subscribed and the label updated on every onConnected.
            if (fitClient.isFitnessApiConnected()) {
                fitClient.subscribe();
                mConnectButtonTextView.setText(R.string.fit_disconnect);
            }
            // Restoring silent mode keeps later automatic connects, such as the one from onStart,
            // in the background.
            setSilentSignIn(true);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        LogUtils.logWarning(TAG, "onConnectionSuspended: " + cause);
        // The code logs cause 2 as network loss and cause 1 as service disconnection; any other
        // cause appears only in the general warning above.
        if (cause == 2) {
            LogUtils.logWarning(TAG, "Connection lost.  Cause: Network Lost.");
        } else if (cause == 1) {
            LogUtils.logWarning(TAG, "Connection lost.  Reason: Service Disconnected");
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        LogUtils.logWarning(TAG, "Google Play services connection failed. Cause: " +
                result.toString());

        // launchSignInIntent acts only when silentSignIn is false, so a resolvable failure during
        // a background attempt opens no sign-in screen.
        if (result.hasResolution()) {
            launchSignInIntent();
        }
    }

    /**
     * Private helper methods
     */
    private void setSilentSignIn(boolean value) {
        LogUtils.logVerbose(TAG, "setSilentSignIn: " + value);
        silentSignIn = value;
    }

    void handleSignIn(GoogleSignInResult result) {
        // A failed or empty result, or one without an account, leaves the stored account
        // unchanged.
        if (result != null && result.isSuccess() && result.getSignInAccount() != null && fitClient != null) {
            String name = result.getSignInAccount().getEmail();

            LogUtils.logVerbose(TAG, "\t\thandleSignIn: " + name);
            fitClient.setAccountName(name);
            // Saved per user id so that the next onCreate can build the manager with this account.
            UserPreferences.setConnectedAccount(userId, name);
        }
    }

    private void launchSignInIntent() {
        if (!silentSignIn && fitClient != null) {
            // The result comes back to onActivityResult under the same request code.
            this.startActivityForResult(
                    fitClient.getSignInIntent(),
                    6666);
        }
    }

    @Override
    protected void applyEnterTransition() {
        // The base onCreate calls this before super.onCreate, so this screen always slides in from
        // the right.
        enterSlideAnimation();
    }

    @Override
    protected void applyExitTransition() {
        exitSlideAnimation();
    }
}
