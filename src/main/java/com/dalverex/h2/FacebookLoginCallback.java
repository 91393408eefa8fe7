/*
 * Handles the Facebook login result for BaseLoginActivity. On success it passes the profile and
 * access token to requestFacebookUser, waiting through FacebookProfileTracker when no current
 * profile exists yet. On cancel, or on an error callback without an exception, it dismisses the
 * progress dialog; with an exception it hands the localized message to showLoginError.
 */
package com.dalverex.h2;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    final BaseLoginActivity activity;

    /**
     * Set only when success arrives without a profile; the tracker stops itself through this
     * field.
     */
    ProfileTracker tracker;

    FacebookLoginCallback(BaseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult result) {
        // Without a current profile, the Facebook user is requested later, from the tracker.
        if (Profile.getCurrentProfile() == null) {
            tracker = new FacebookProfileTracker(this, result);
        } else {
            Profile profile = Profile.getCurrentProfile();
            activity.requestFacebookUser(profile, result.getAccessToken());
        }
    }

    @Override
    public void onCancel() {
        Log.d("BaseLoginActivity", "facebook] onCancel");
        if (activity.progressDialog != null) {
            activity.progressDialog.dismissDialog();
        }
    }

    @Override
    public void onError(FacebookException exception) {
        if (exception != null) {
            Log.i("BaseLoginActivity", "facebook] onError) " + exception.getLocalizedMessage());
            activity.showLoginError(exception.getLocalizedMessage());
        } else if (activity.progressDialog != null) {
            activity.progressDialog.dismissDialog();
        }
    }

}
