/*
 * Waits for the Facebook SDK to report a profile change after login, then requests the user with
 * the stored access token and stops tracking so later changes are ignored.
 */
package com.dalverex.h2;

import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;

class FacebookProfileTracker extends ProfileTracker {

    final FacebookLoginCallback outer;
    final LoginResult result;

    FacebookProfileTracker(FacebookLoginCallback outer, LoginResult result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
        outer.activity.requestFacebookUser(currentProfile, result.getAccessToken());
        outer.tracker.stopTracking();
    }

}
