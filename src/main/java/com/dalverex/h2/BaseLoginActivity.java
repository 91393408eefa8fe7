/*
 * Shared base for the login screens. It turns a Facebook, Google or WeChat sign-in into an H2Api
 * call and, on success, hands over to MainActivity. Google results arrive in onActivityResult, are
 * exchanged for a Firebase credential, and are passed to GoogleSignInListener. Facebook results go
 * through callbackManager to FacebookLoginCallback, and requestFacebookUser fetches the email with
 * a Graph "me" request. A WeChat code arrives as a LoginCodeEvent on EventBus. Each helper
 * listener is built with this activity, and the package-visible methods are reachable from those
 * same-package classes. Subclasses must assign progressDialog, and googleApiClient for sign-out,
 * since this class only reads them.
 */
package com.dalverex.h2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.dalverex.h2.api.DeviceIdProvider;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.event.LoginCodeEvent;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.h2.AccountManager;
import com.h2.model.api.SocialNetworkUserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;

public class BaseLoginActivity extends FragmentActivity implements GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "BaseLoginActivity";

    /**
     * Holds the same value H2Application passes to FacebookSdk.sdkInitialize; onActivityResult
     * forwards a result to callbackManager only when it carries this request code.
     */
    protected final static int FACEBOOK_LOGIN_CALLBACK = 64206;
    private static final int GOOGLE_LOGIN_CALLBACK = 9001;

    /**
     * Static, so one value is shared by every instance of this class and its subclasses for the
     * life of the process.
     */
    protected static boolean autoLoginEnabled = true;
    protected static boolean socialLoginEnabled = true;
    protected boolean loginEnabled = true;

    protected SyncProgressDialog progressDialog;
    protected LoginButton facebookLoginButton;
    protected RelativeLayout customFacebookButton;
    protected GoogleApiClient googleApiClient;

    private FirebaseAuth firebaseAuth;
    protected CallbackManager callbackManager;

    /**
     * Created by each login screen in onCreate; the WeChat button sends its auth request through
     * it.
     */
    IWXAPI wechatApi;

    protected boolean isNewUser = false;
    protected boolean fromLogout = false;
    String googleServerClientId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        firebaseAuth = FirebaseAuth.getInstance();
        googleServerClientId = getApplicationContext().getString(R.string.google_server_client_id);
        // Needed for onEventMainThread to receive LoginCodeEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // Must exist before bindLoginButtons runs in onResume, which registers the Facebook
        // callback against it.
        callbackManager = CallbackManager.Factory.create();
        if (getIntent() != null) {
            fromLogout = getIntent().getBooleanExtra("from_logout", false);
            // Removing the extra after reading it means later reads of this intent see the default
            // false.
            getIntent().removeExtra("from_logout");
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so permissions, the Facebook callback and the custom button
        // listener are set again each time; a layout without btn_fb skips all of it.
        bindLoginButtons();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FACEBOOK_LOGIN_CALLBACK && this.callbackManager != null) {
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == GOOGLE_LOGIN_CALLBACK) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A user cancel (RESULT_CANCELED) returns silently; any other missing or unsuccessful
            // result shows the generic error through handleLoginFailed.
            if ((result == null || !result.isSuccess())) {
                if (resultCode != Activity.RESULT_CANCELED) {
                    Log.e(TAG, "Google Sign In failed.");
                    handleLoginFailed();
                }
                return;
            }
            // Shown before the Firebase exchange starts; progressDialog must already be set by the
            // subclass.
            progressDialog.showWithTimeout(false);
            GoogleSignInAccount account = result.getSignInAccount();
            firebaseAuthWithGoogle(account);
            Log.e(TAG, "Google Sign get account success.");
        }
    }

    /**
     * The MainThread suffix makes EventBus deliver this on the UI thread, so the dialog can be
     * shown here before the code and device id are sent to H2Api.
     */
    public void onEventMainThread(LoginCodeEvent event) {
        progressDialog.showWithTimeout(false);
        String code = event.getCode();
        H2Api.fetchUserByCode(H2Application.getInstance().getApplicationContext(), code, DeviceIdProvider.getDeviceId(),
                new BaseLoginCallback(this), new LoginErrorListener2(this));
    }

    private void bindLoginButtons() {
        facebookLoginButton = (LoginButton) findViewById(R.id.btn_fb);
        if (facebookLoginButton != null) {
            facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
            setupFacebookCallback(facebookLoginButton);

            customFacebookButton = (RelativeLayout) findViewById(R.id.btn_custom_fb);
            customFacebookButton.setOnClickListener(customFacebookClickListener);
        }
    }

    private void setupFacebookCallback(LoginButton facebookLoginButton) {
        facebookLoginButton.registerCallback(callbackManager, new FacebookLoginCallback(this));
    }

    /**
     * Asks the Graph API only for the email field; FacebookMeCallback gets it together with the
     * profile and token. A null profile or token only logs, so nothing is shown to the user.
     */
    void requestFacebookUser(Profile profile, AccessToken accessToken) {
        if (profile == null || accessToken == null) {
            Log.e(TAG, "facebook] profile and accessToken should not be null!");
        } else {
            GraphRequest request = GraphRequest.newMeRequest(accessToken, new FacebookMeCallback(this, profile, accessToken));
            Bundle params = new Bundle();
            params.putString("fields", "email");
            request.setParameters(params);
            request.executeAsync();
        }
    }

    /**
     * Firebase sign-out, Google sign-out and revoking access all happen only while googleApiClient
     * is connected; otherwise nothing is signed out, Firebase included.
     */
    void signOutFromProviders() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            firebaseAuth.signOut();
            Auth.GoogleSignInApi.signOut(googleApiClient);
            Auth.GoogleSignInApi.revokeAccess(googleApiClient);
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());
        // Uses only the Google ID token, with a null access token. Registering the listener with
        // this activity scopes it to the activity, so it is removed when the activity stops.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new GoogleSignInListener(this, acct));
    }

    void loginWithSocialInfo(SocialNetworkUserInfo userInfo) {
        // One error listener serves both the request and the response listener, so both failure
        // paths report through the same object.
        if (userInfo != null) {
            SocialLoginErrorListener errorListener = new SocialLoginErrorListener(this);
            SocialLoginResponseListener responseListener = new SocialLoginResponseListener(this, userInfo, errorListener);
            H2Api.signInWithToken(getApplicationContext(),
                    userInfo.getType().name(), userInfo.getToken(),
                    userInfo.getFirstName(), userInfo.getLastName(), DeviceIdProvider.getDeviceId(),
                    responseListener, errorListener);
        } else {
            // A null userInfo counts as a failed login: Google is signed out, the dialog is
            // dismissed and a generic error appears unless the activity is finishing.
            if (googleApiClient != null && googleApiClient.isConnected()) {
                signOutFromProviders();
            }
            progressDialog.dismissDialog();
            // Login failed
            if (!isFinishing()) {
                DialogHelper.showDialog(this, 0, getResources().getString(R.string.login_failed), android.R.string.ok, null);
            }
        }
    }

    protected void fetchUserInfo() {
        ConfigResponseListener listener = new ConfigResponseListener(this);
        LoginErrorListener3 errorListener = new LoginErrorListener3(this);
        // The reply goes to ConfigResponseListener and errors to LoginErrorListener3.
        H2Api.fetchHelpContent(AppPreferences.getLastA1cRefreshTime(), listener, errorListener);
    }

    protected void navigateToMain(boolean logout) {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.putExtra("is_new_user", isNewUser);
        i.putExtra("launch_after_login", true);
        i.putExtra("from_logout", logout);
        startActivity(i);
        if (progressDialog != null) {
            progressDialog.dismissDialog();
        }
        // Finishing removes the login screen, so Back from MainActivity does not return here.
        finish();
    }

    void handleLoginFailed() {
        showLoginError((String) null);
    }

    void showLoginError(String message) {
        if (progressDialog != null) {
            progressDialog.dismissDialog();
        }
        // Clears the stored access token and resets AccountManager. For example,
        // showLoginError("") shows login_failed too, since TextUtils.isEmpty covers empty as well
        // as null.
        AppPreferences.saveAccessToken(H2Application.getInstance(), null);
        AccountManager.getInstance().reset();
        if (!isFinishing()) {
            String errorMsg = TextUtils.isEmpty(message) ? getResources().getString(R.string.login_failed) : message;
            DialogHelper.showDialog(this, 0, errorMsg, android.R.string.ok, null);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(TAG, "onConnectionFailed:" + connectionResult);
        // Crashlytics is called only once Fabric is set up, which H2Application does in onCreate
        // outside the LeakCanary analyzer process.
        if (Fabric.isInitialized()) {
            Crashlytics.logException(new Exception(connectionResult.toString()));
        }
    }

    /**
     * Built when the activity is constructed and holds this activity; bindLoginButtons attaches it
     * to the custom Facebook button.
     */
    private com.h2.view.listener.ThrottledClickListener customFacebookClickListener = new FacebookLoginClickListener(this);
}
