package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

/**
 * Close button of the offline dialog. Nothing can load, so it leaves the screen.
 */
class SubscriptionsRetryClickListener implements View.OnClickListener {
    final SubscriptionsFragment fragment;

    SubscriptionsRetryClickListener(SubscriptionsFragment subscriptionsFragment) {
        fragment = subscriptionsFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.finishIfAttached();
    }
}
