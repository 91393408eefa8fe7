/*
 * Closes the no-internet dialog when it is showing, then saves the preferences rebuilt from the
 * current list.
 */
package com.h2.fragment;

import android.view.View;

class DismissAndRefreshClickListener implements View.OnClickListener {

    final PeerRecommendationPrefFragment fragment;

    DismissAndRefreshClickListener(PeerRecommendationPrefFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only the dismiss is guarded; the save still runs when the activity is gone or the dialog
        // is absent.
        if (fragment.isActivityAlive() && fragment.noInternetDialog != null && fragment.noInternetDialog.isShowing()) {
            fragment.noInternetDialog.dismiss();
        }

        fragment.savePref(fragment.buildRecommendationPref());
    }
}
