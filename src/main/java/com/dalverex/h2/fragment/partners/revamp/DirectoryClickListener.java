/*
 * Opens the contact picker on the add-partner screen when tapped, then logs a "directory" tap
 * event under the screen's analytics source.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;

class DirectoryClickListener implements View.OnClickListener {
    final AddPartnerFragment fragment;

    DirectoryClickListener(AddPartnerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.pickContact();
        Analytics.logEventLegacy(this.fragment.getActivity(), this.fragment.analyticsSource, Analytics.userAction, Analytics.tap, "directory", null);
    }
}
