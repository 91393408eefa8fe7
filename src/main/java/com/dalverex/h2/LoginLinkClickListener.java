/*
 * Moves from sign-up to LoginActivity: starts it, finishes SignUpActivity so it leaves the back
 * stack, then records a "login_link" sign-up event.
 */
package com.dalverex.h2;

import android.content.Intent;
import android.view.View;

class LoginLinkClickListener implements View.OnClickListener {

    final SignUpActivity activity;

    LoginLinkClickListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
        activity.trackSignUpEvent("login_link");
    }

}
