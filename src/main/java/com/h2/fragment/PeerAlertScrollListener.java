/*
 * Loads older peer alerts as the user scrolls PeerAlertFragment's list to the bottom. It sets the
 * fragment's isLoading flag, which PeerAlertMoreCallback clears, and sends the creation time of
 * the last listed alert as the cursor.
 */
package com.h2.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalverex.h2.Analytics;
import com.h2.model.api.PeerAlert;
import com.h2.peer.PeerApiClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class PeerAlertScrollListener extends RecyclerView.OnScrollListener {
    final LinearLayoutManager layoutManager;
    /**
     * These counts are read from the layout manager again on each downward scroll.
     */
    int totalItemCount;
    int visibleItemCount;
    int firstVisibleItem;
    final PeerAlertFragment fragment;

    PeerAlertScrollListener(PeerAlertFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only downward scrolls (dy > 0) can trigger a load.
        if (dy > 0) {
            this.visibleItemCount = this.layoutManager.getChildCount();
            this.totalItemCount = this.layoutManager.getItemCount();
            this.firstVisibleItem = this.layoutManager.findFirstVisibleItemPosition();
            // Example: 20 items with 5 visible from position 15 gives 5 + 15 = 20 >= 20, so the
            // last row is on screen and a page is requested.
            if (!this.fragment.isLoading && !this.fragment.isLastPage && this.visibleItemCount + this.firstVisibleItem >= this.totalItemCount) {
                Analytics.sendBasicEvent("Peer_Alerts", Analytics.infiniteScroll, "more");
                this.fragment.isLoading = true;
                PeerAlert alert = this.fragment.adapter.getAlert(this.fragment.adapter.getItemCount() - 1);
                Calendar cal = Calendar.getInstance();
                cal.setTime(alert.getCreatedAt());
                PeerApiClient.getInstance().getPeerAlert(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(cal.getTime()), (String) null, new
                        PeerAlertMoreCallback(this));
            }
        }
    }
}
