/*
 * Shows the peer alerts in a RecyclerView backed by PeerAlertAdapter. onViewCreated wires pull to
 * refresh, item clicks and the end-of-list scroll listener to small listener classes that hold
 * this fragment and reach its package-private fields. It then starts the first load, whose reply
 * comes back through PeerAlertResponseCallback.
 */
package com.h2.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.h2.peer.PeerApiClient;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * The peer alerts (bell) list: newest first, refreshed from the newest alert's time, paged with
 * older alerts as the list is scrolled to its end.
 */
public class PeerAlertFragment extends H2BaseFragment {

    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    View mEmptyView;
    TextView mToolbarTitleView;

    PeerAlertAdapter adapter;
    /**
     * Set while a page of older alerts is on its way, so scrolling starts one request at a time.
     */
    boolean isLoading = false;
    /**
     * Set once a page comes back empty; no older pages are asked for after that.
     */
    boolean isLastPage = false;

    public static PeerAlertFragment newInstance() {
        return new PeerAlertFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_peer_alert;
    }

    @Override
    protected void onFragmentShown() {
        Analytics.logScreen("Peer_Alerts");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.h2_green);
        mSwipeRefreshLayout.setOnRefreshListener(new PeerAlertRefreshListener(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new PeerAlertAdapter(new PeerAlertItemClickListener(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new PeerAlertScrollListener(this, layoutManager));

        // The spinner is switched on by hand because setRefreshing does not fire the refresh
        // listener; the first page is then requested with no time.
        mSwipeRefreshLayout.setRefreshing(true);
        loadAlerts(null);
    }

    /**
     * Loads the alerts newer than the given time ("yyyy-MM-dd'T'HH:mm:ssZ"), or the newest page
     * when it is null. They go to the top of the list.
     */
    final void loadAlerts(String after) {
        // Every request from here passes null as the first argument and varies only the time.
        PeerApiClient.getInstance().getPeerAlert(null, after, new PeerAlertResponseCallback(this));
    }

    final void showEmptyState(boolean isEmpty) {
        // After each call exactly one of the empty view and the list is visible.
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * The toolbar back button and the system back key log the same back event. The toolbar path
     * leaves through navigateBack, and the key returns the base class's answer.
     */
    void onBackClick(View view) {
        Analytics.sendBackEvent("Peer_Alerts");
        navigateBack();
    }

    @Override
    public boolean onBackPressed() {
        Analytics.sendBackEvent("Peer_Alerts");
        return super.onBackPressed();
    }
}
