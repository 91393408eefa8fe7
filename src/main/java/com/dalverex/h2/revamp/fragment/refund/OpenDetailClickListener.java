/*
 * Handles the list screen's next button. Once a reason is selected, it logs a next tap and
 * navigates to the detail fragment, passing the chosen reason's text as an argument.
 */
package com.dalverex.h2.revamp.fragment.refund;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;

class OpenDetailClickListener implements View.OnClickListener {
    final RefundReasonListFragment fragment;

    OpenDetailClickListener(RefundReasonListFragment refundReasonListFragment) {
        fragment = refundReasonListFragment;
    }

    @Override
    public void onClick(View view) {
        // selectedPosition stays -1 until the adapter reports a pick, so taps before any selection
        // do nothing.
        if (fragment.selectedPosition >= 0) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                Analytics.logEventLegacy(activity, "Refund_Reasons",
                        Analytics.userAction, Analytics.tap,
                        Analytics.next, null);
            }

            Bundle args = new Bundle();
            // The position indexes reasonResIds, and the detail fragment reads this same key in
            // onActivityCreated. For example, position 2 sends the text of refund_reason_3.
            args.putString("bundle.key.refund.reason",
                    H2Application.getInstance().getString(RefundReasonListFragment.reasonResIds.get(fragment.selectedPosition)));
            fragment.navigateTo(RefundReasonDetailFragment.class.getName(), args);
        }
    }
}
