/*
 * Back button on the sync popup: it dismisses the popup, cancels the sync and logs a "back" tap
 * under the fragment's title.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;

class SyncBackClickListener implements View.OnClickListener {

    SyncBackClickListener(SyncFragment syncFragment) {
        fragment = syncFragment;
    }

    public void onClick(View view) {
        fragment.popupDialog.dismiss();
        fragment.cancelSync();
        Analytics.logEventLegacy(fragment.getActivity(), fragment.getTitle(), Analytics.userAction, Analytics.tap, "back", null);
    }

    final SyncFragment fragment;
}
