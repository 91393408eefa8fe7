/*
 * Branch referral init listener for the splash screen; it ignores the referring parameters and
 * only logs the error message at info level when an error is reported.
 */
package com.dalverex.h2;

import android.util.Log;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

class BranchCallback implements Branch.BranchReferralInitListener {

    final SplashScreen screen;

    BranchCallback(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onInitFinished(JSONObject referringParams, BranchError error) {
        if (error != null) {
            Log.i(getClass().getName(), error.getMessage());
        }
    }

}
