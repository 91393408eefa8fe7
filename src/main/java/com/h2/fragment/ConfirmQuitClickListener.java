/*
 * On confirming the quit, logs an analytics tap and asks the peer API to quit the service. The
 * result goes to a QuitPeerCallback, which reads this listener's parent and activity.
 */
package com.h2.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.activity.H2ContainerActivity;
import com.h2.peer.PeerApiClient;

class ConfirmQuitClickListener implements View.OnClickListener {
    final PeerSettingsItemClickListener parent;
    final H2ContainerActivity activity;

    ConfirmQuitClickListener(PeerSettingsItemClickListener parent, H2ContainerActivity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Analytics.sendTapEvent(parent.fragment.getPageName(parent.fragment.settingType), "confirm_quit_peers");
        PeerApiClient.getInstance().quitPeerService(new QuitPeerCallback(this));
    }
}
