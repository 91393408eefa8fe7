/*
 * Handles the back tap on the About screen: it navigates back first and then logs a back-tap
 * analytics event, skipping the log when the fragment has no title.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import com.dalverex.h2.Analytics;

class AboutFragmentClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    AboutFragmentClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();

        if (fragment.getTitle() != null) {
            Analytics.logEventLegacy(fragment.getActivity(), fragment.getTitle(), Analytics.userAction,
                    Analytics.tap, Analytics.back, null);
        }
    }
}
