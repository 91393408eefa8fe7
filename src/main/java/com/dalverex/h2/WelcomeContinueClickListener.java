/*
 * Continue button of the welcome screen: clears the welcome flag, opens MainActivity with
 * "first_time" set to true and finishes WelcomeActivity so back does not return to it.
 */
package com.dalverex.h2;

import android.content.Intent;
import android.view.View;

import com.dalverex.h2.util.AppPreferences;

class WelcomeContinueClickListener implements View.OnClickListener {

    final WelcomeActivity activity;

    WelcomeContinueClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppPreferences.setWelcome(false);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("first_time", true);
        activity.startActivity(intent);
        activity.finish();
    }

}
