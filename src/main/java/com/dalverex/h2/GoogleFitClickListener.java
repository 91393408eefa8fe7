/*
 * Yes button of the steps reminder dialog built in OnBoardingCallback; it opens GoogleFitActivity
 * from the activity reached through the two host links.
 */
package com.dalverex.h2;

import android.content.Intent;
import android.view.View;

import com.h2.activity.GoogleFitActivity;
import com.h2.view.listener.ThrottledClickListener;

class GoogleFitClickListener extends ThrottledClickListener {

    final OnBoardingCallback host;

    GoogleFitClickListener(OnBoardingCallback host) {
        this.host = host;
    }

    @Override
    protected void onThrottledClick(View view) {
        host.host.activity.startActivity(new Intent(host.host.activity, GoogleFitActivity.class));
    }

}
