/*
 * Close button of the dialog from RegistrationErrorListener; it records
 * "close_failed_verification" under "Registration" and nothing else.
 */
package com.dalverex.h2;

import android.view.View;

class RegistrationCloseClickListener implements View.OnClickListener {

    final RegistrationErrorListener host;

    RegistrationCloseClickListener(RegistrationErrorListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.trackVerifyEvent("Registration", "close_failed_verification");
    }
}
