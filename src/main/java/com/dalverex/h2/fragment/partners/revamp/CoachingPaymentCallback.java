/*
 * Forwards a selection to the service info screen, which navigates to the coaching payment screen
 * and passes the selected bundle along unchanged as its arguments.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.os.Bundle;

import com.dalverex.h2.launch.SelectionCallback;
import com.dalverex.h2.revamp.fragment.coaching.CoachingPaymentFragment;

class CoachingPaymentCallback implements SelectionCallback {
    final ServiceInfoFragment fragment;

    CoachingPaymentCallback(ServiceInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(Bundle selected) {
        this.fragment.navigateTo(CoachingPaymentFragment.class.getName(), selected);
    }
}
