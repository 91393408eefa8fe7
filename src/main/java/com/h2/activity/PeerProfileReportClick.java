/*
 * Handles a confirmed abuse report on a profile. It logs the tap, shows an offline notice dialog
 * and stops when there is no network, and otherwise posts report_abuse_profile feedback for the
 * viewed peer through the shared PeerApiClient.
 */
package com.h2.activity;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.DialogHelper;
import com.h2.model.api.Feedback;
import com.h2.peer.PeerApiClient;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

class PeerProfileReportClick implements View.OnClickListener {
    final PeerProfileActivity activity;

    PeerProfileReportClick(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tap is logged before the network check, so it is recorded even when the device is
        // offline and nothing is sent.
        Analytics.sendTapEvent(activity.getScreenName(), "confirm_report_peer");

        if (NetworkUtils.isNetworkUnavailable()) {
            String message = activity.getResources().getString(R.string.notice_network_offline);
            DialogHelper.showDialog(activity, 0, message, android.R.string.ok, null);

            return;
        }

        Feedback.Values values = new Feedback.Values(activity.peerIdentify);
        Feedback feedback = new Feedback("report_abuse_profile", values);
        // The request is sent without waiting for it. The callback only logs the outcome, so the
        // screen does not change either way.
        PeerApiClient.getInstance().postFeedback(feedback, new PeerProfileReportCallback(this));
    }
}
