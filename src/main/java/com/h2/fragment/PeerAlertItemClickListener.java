/*
 * Handles a tap on a row of PeerAlertFragment's alert list. It reports the alert type to
 * analytics, marks an unread alert as read on the server and locally, then opens the screen for
 * that alert type. Follower and decline alerts open the peer's profile; comment and reply alerts
 * open the guestbook at that comment.
 */
package com.h2.fragment;

import android.content.Context;
import android.content.Intent;

import com.dalverex.h2.Analytics;
import com.h2.activity.H2ContainerActivity;
import com.h2.activity.PeerProfileActivity;
import com.h2.model.api.PeerAlert;
import com.h2.peer.PeerApiClient;
import com.h2.util.LogUtils;
import com.h2.view.CommonViewHolder;
import com.h2.view.NoOpItemClickListener;

import java.util.HashMap;
import java.util.Map;

class PeerAlertItemClickListener extends NoOpItemClickListener {
    final PeerAlertFragment fragment;

    PeerAlertItemClickListener(PeerAlertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(CommonViewHolder holder, int position) {
        if (!this.fragment.showNoInternetToast()) {
            PeerAlert alert = this.fragment.adapter.getAlert(position);
            if (alert != null) {
                Map<Integer, String> eventMap = new HashMap<>();
                // The alert type is sent under custom parameter key 1.
                eventMap.put(Integer.valueOf(1), alert.getType());
                Analytics.sendTapEventWithParams("Peer_Alerts", "alert", eventMap);
                if (alert.isUnread()) {
                    // The server call gets a null callback, so its outcome is not awaited; the
                    // local flag is set and the row is rebound at once.
                    PeerApiClient.getInstance().markAlertAsRead(alert.getId(), null);
                    alert.markAsRead();
                    this.fragment.adapter.notifyItemChanged(position);
                }
                Context context = holder.getContext();
                String identify;
                Intent peerGuestbookIntent;
                switch (alert.getType()) {
                    case "new_follower":
                    case "a1c_decline":
                    case "average_bg_decline":
                        context.startActivity(PeerProfileActivity.createIntentForPeer(context, alert.getIdentify()));
                        return;
                    case "new_comment":
                    case "new_reply":
                        identify = alert.getIdentify();
                        // The nickname comes from the user info map that the adapter fills from
                        // each alert response.
                        peerGuestbookIntent = H2ContainerActivity.createPeerGuestBookIntent(context, true,
                                this.fragment.adapter.getUserInfo(identify).getNickname(), identify, alert.getCommentId());
                        context.startActivity(peerGuestbookIntent);
                        return;
                    default:
                        // Unknown types are logged and open nothing.
                        LogUtils.logError("H2BaseFragment", "unknown type: " + alert.getType());
                        return;
                }
            }
        }
    }
}
