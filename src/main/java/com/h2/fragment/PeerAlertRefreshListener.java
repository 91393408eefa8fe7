/*
 * Lets PeerAlertFragment reload its alerts when the user swipes down on its SwipeRefreshLayout.
 */
package com.h2.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.h2.model.api.PeerAlert;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Pull-to-refresh: loads with no cursor when the list is empty, otherwise from the newest alert's
 * time.
 */
class PeerAlertRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PeerAlertFragment fragment;

    PeerAlertRefreshListener(PeerAlertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        PeerAlert topAlert = this.fragment.adapter.getFirstAlert();
        if (topAlert == null) {
            this.fragment.loadAlerts(null);
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(topAlert.getCreatedAt());
        // The cursor uses the pattern yyyy-MM-dd'T'HH:mm:ssZ in the device time zone, where Z
        // writes an offset such as +0800; PeerAlertScrollListener sends the same format.
        this.fragment.loadAlerts(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(cal.getTime()));
    }
}
