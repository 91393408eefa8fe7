/*
 * Handles a tap by first sending the fragment back, then logging a legacy back-tap event.
 */
package com.dalverex.h2.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;

class FragmentClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    FragmentClickListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.goBack();
        // A fragment without a title still navigates back but logs nothing.
        if (this.fragment.getTitle() != null) {
            Analytics.logEventLegacy(this.fragment.getActivity(), this.fragment.getTitle(), Analytics.userAction, Analytics.tap, Analytics.back, null);
        }
    }
}
