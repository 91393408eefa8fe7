/*
 * On tap, finishes the settings fragment's host activity, but only while the fragment reports that
 * activity as alive.
 */
package com.h2.fragment;

import android.view.View;

class PeerSettingsFinishListener implements View.OnClickListener {
    final PeerSettingsFragment fragment;

    PeerSettingsFinishListener(PeerSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.isActivityAlive()) {
            fragment.getActivity().finish();
        }

    }
}
