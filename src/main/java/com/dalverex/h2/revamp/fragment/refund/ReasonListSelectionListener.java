/*
 * Receives reason picks from the list adapter and stores the position in the fragment's shared
 * selectedPosition field. It then enables the next button and logs the pick, with the position as
 * a custom dimension.
 */
package com.dalverex.h2.revamp.fragment.refund;

import android.support.v4.app.FragmentActivity;

import com.dalverex.h2.Analytics;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

class ReasonListSelectionListener implements OnReasonSelectedListener {
    final RefundReasonListFragment fragment;

    ReasonListSelectionListener(RefundReasonListFragment refundReasonListFragment) {
        fragment = refundReasonListFragment;
    }

    @Override
    public void onReasonSelected(int position) {
        // OpenDetailClickListener reads this field later to choose the reason text, so it must be
        // set before any next tap.
        fragment.selectedPosition = position;

        if (fragment.selectedPosition >= 0) {
            fragment.nextButton.setEnabled(fragment.selectedPosition >= 0);
            fragment.nextButton.setTextColor(R.color.white);
        }

        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Map<Integer, String> customDimension = new HashMap<>();
            // Dimension slot 1 carries the position as text, e.g. "0" for the first reason.
            customDimension.put(1, String.valueOf(position));
            Analytics.logEventWithParamsLegacy(activity, "Refund_Reasons",
                    Analytics.userAction, Analytics.tap,
                    "reason", null, customDimension);
        }
    }
}
