/*
 * Back-arrow handler for the payment fragment that calls onResume on the fragment beneath it
 * before going back.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;

import com.dalverex.h2.revamp.fragment.CommonFragment;

class BackNavigationClick implements View.OnClickListener {
    final CoachingPaymentFragment fragment;

    BackNavigationClick(CoachingPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The previous fragment is read from the fragment list at index count minus two; with 3
        // back-stack entries that is index 1.
        int count = fragment.getActivity().getSupportFragmentManager().getBackStackEntryCount();
        CommonFragment fragmentPrev = (CommonFragment) fragment.getActivity().getSupportFragmentManager().getFragments()
                .get(count - 2);
        if (fragmentPrev != null) {
            fragmentPrev.onResume();
        }

        fragment.goBack();
    }
}
