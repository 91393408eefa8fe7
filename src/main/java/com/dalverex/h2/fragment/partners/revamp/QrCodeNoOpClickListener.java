package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

/**
 * Setting this listener makes the view clickable, so taps stop here and do not reach views behind
 * it.
 */
class QrCodeNoOpClickListener implements View.OnClickListener {
    final MyQrCodeFragment fragment;

    QrCodeNoOpClickListener(MyQrCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Empty: the click is consumed without further action
    }
}
