/*
 * Close button of the dialog VerifyResponseListener shows for a non-zero status; records
 * "close_failed_verification" under "Registration".
 */
package com.dalverex.h2;

import android.view.View;

class VerifyFailClickListener implements View.OnClickListener {

    final VerifyResponseListener host;

    VerifyFailClickListener(VerifyResponseListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.trackVerifyEvent("Registration", "close_failed_verification");
    }

}
