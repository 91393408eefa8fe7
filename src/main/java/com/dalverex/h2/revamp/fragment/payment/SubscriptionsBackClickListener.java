/*
 * Plain listener for the custom action bar's back button. Any click calls
 * SubscriptionsFragment.goBack.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

class SubscriptionsBackClickListener implements View.OnClickListener {
    final SubscriptionsFragment fragment;

    SubscriptionsBackClickListener(SubscriptionsFragment subscriptionsFragment) {
        fragment = subscriptionsFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
