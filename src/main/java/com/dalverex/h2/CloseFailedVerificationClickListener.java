/*
 * Close button of the failed-verification dialog from VerifyErrorListener; it only records
 * "close_failed_verification" under "Forget_Password".
 */
package com.dalverex.h2;

import android.view.View;

class CloseFailedVerificationClickListener implements View.OnClickListener {

    final VerifyErrorListener host;

    CloseFailedVerificationClickListener(VerifyErrorListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.trackVerifyEvent("Forget_Password", "close_failed_verification");
    }

}
