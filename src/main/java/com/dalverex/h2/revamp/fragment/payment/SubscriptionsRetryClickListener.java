package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

/**
 * Close button of the offline and server-error dialogs. No request is sent again; it leaves the
 * screen.
 */
class SubscriptionsRetryClickListener implements View.OnClickListener {
    final SubscriptionsFragment fragment;

    SubscriptionsRetryClickListener(SubscriptionsFragment subscriptionsFragment) {
        fragment = subscriptionsFragment;
    }

    SubscriptionsRetryClickListener(SubscriptionsErrorListener listener) {
        this(listener.fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.finishIfAttached();
    }
}
