/*
 * Starts a Branch session on each onStart and then forwards to MainActivity. It forwards at once
 * when AppPreferences.isWelcome is true or no access token is stored, and otherwise after
 * SPLASH_DELAY_MS through SplashRunnable.
 */
package com.dalverex.h2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import io.branch.referral.Branch;

/**
 * SplashScreen for the start of the Application
 */
public class SplashScreen extends Activity {
    private static int SPLASH_DELAY_MS = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Branch branch = Branch.getInstance(getApplicationContext());
        BranchCallback branchReferralInitListener = new BranchCallback(this);
        // Passes the current intent's data. onNewIntent replaces that intent, so a later start
        // reads the new data.
        branch.initSession(branchReferralInitListener, this.getIntent().getData(),this);
        if (AppPreferences.isWelcome() || AppPreferences.getAccessToken(this) == null) {
            navigateToMain();
        } else { // a saved access token exists
            new Handler().postDelayed(new SplashRunnable(this), SPLASH_DELAY_MS);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        this.setIntent(intent);
    }

    @Override protected void onStop() {
        super.onStop();
        // Closes the session opened in onStart.
        Branch.getInstance(getApplicationContext()).closeSession();
    }

    final void navigateToMain() {
        startActivity(new Intent(SplashScreen.this, MainActivity.class));
        // finish removes the splash, so pressing back from MainActivity does not return here.
        finish();
    }
}
