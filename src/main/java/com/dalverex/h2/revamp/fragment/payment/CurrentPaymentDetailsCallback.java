/*
 * Selection callback that takes the chosen item's bundle and has the details view's fragment
 * navigate to CoachingPaymentFragment with it.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.os.Bundle;

import com.dalverex.h2.launch.SelectionCallback;
import com.dalverex.h2.revamp.fragment.coaching.CoachingPaymentFragment;

class CurrentPaymentDetailsCallback implements SelectionCallback {
    final CoacherInfoFragment$CurrentPaymentDetailsView view;

    CurrentPaymentDetailsCallback(CoacherInfoFragment$CurrentPaymentDetailsView currentPaymentDetailsView) {
        view = currentPaymentDetailsView;
    }

    @Override
    public void onSelected(Bundle bundle) {
        // The destination is given by class name, and the bundle is passed on exactly as received.
        view.fragment.navigateTo(CoachingPaymentFragment.class.getName(), bundle);
    }
}
