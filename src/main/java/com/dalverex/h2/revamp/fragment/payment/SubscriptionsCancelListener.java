/*
 * When the loading dialog is cancelled, this listener finishes the fragment's activity, provided
 * it is attached and not already finishing.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.content.DialogInterface;

class SubscriptionsCancelListener implements DialogInterface.OnCancelListener {
    final SubscriptionsFragment fragment;

    SubscriptionsCancelListener(SubscriptionsFragment subscriptionsFragment) {
        fragment = subscriptionsFragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        fragment.finishIfAttached();
    }
}
