/*
 * Only logs an analytics tap for cancelling the quit, tagged with the page name for the parent
 * settings fragment's current setting type.
 */
package com.h2.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;

class CancelQuitClickListener implements View.OnClickListener {

    final PeerSettingsItemClickListener parent;

    CancelQuitClickListener(PeerSettingsItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {

        Analytics.sendTapEvent(parent.fragment.getPageName(parent.fragment.settingType), "cancel_quit_peers");
    }
}
