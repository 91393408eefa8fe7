package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

class SubscriptionsRetryClickListener implements View.OnClickListener {

    final SubscriptionsErrorListener listener;

    SubscriptionsRetryClickListener(SubscriptionsErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // No request is sent again here; the click only calls the fragment's finishIfAttached().
        listener.fragment.finishIfAttached();
    }
}
