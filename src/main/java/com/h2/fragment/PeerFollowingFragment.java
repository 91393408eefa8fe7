/*
 * Shows the peers the user follows. onViewCreated sets up a vertical list that starts hidden and
 * is backed by a PeerSimpleInfoAdapter. A load starts in three cases: from onResume while the page
 * is visible, from setUserVisibleHint while the adapter still has no items, or from the
 * pull-to-refresh listener that holds this fragment. Each load asks PeerApiClient for the
 * following list through a PeerFollowingCallback holding this fragment. showFollowingList stops
 * both spinners and shows either the list or the empty layout.
 */
package com.h2.fragment;

import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dalverex.h2.Analytics;
import com.h2.adapter.PeerSimpleInfoAdapter;
import com.h2.peer.PeerApiClient;
import com.h2.view.OnItemClickListener;
import com.evvezo.cn.android.h2syncapp.R;

public class PeerFollowingFragment extends H2BaseFragment {
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.empty_layout)
  View mEmptyView;
  @BindView(R.id.tv_empty_title)
  TextView mEmptyTitleTextView;
  @BindView(R.id.tv_empty_content)
  TextView mEmptyContentTextView;
  @BindView(R.id.progressBar)
  ContentLoadingProgressBar mProgressBar;
  @BindView(R.id.swipeRefreshLayout)
  SwipeRefreshLayout mSwipeRefreshLayout;

  /**
   * Null until onViewCreated runs. A getItems() result of null is treated as "not loaded yet".
   */
  PeerSimpleInfoAdapter mAdapter;

  private OnItemClickListener mPeerListener = new PeerFollowingItemListener(this);

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_peer_following;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The visibility hint keeps off-screen pages from fetching every time they resume.
    if (getUserVisibleHint()) {
      mProgressBar.show();
      loadFollowing();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      // load the list if it has not been loaded yet
      if (mAdapter != null && mAdapter.getItems() == null) {
        mProgressBar.show();
        loadFollowing();
      }
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mSwipeRefreshLayout.setColorSchemeResources(R.color.h2_green);
    mSwipeRefreshLayout.setOnRefreshListener(new PeerFollowingRefreshListener(this));
    // Without the recycler view no adapter is created, so setUserVisibleHint will never trigger a
    // load.
    if (mRecyclerView != null) {
      // Stays hidden until showFollowingList reports data.
      mRecyclerView.setVisibility(View.GONE);
      final LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
      layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      mRecyclerView.setLayoutManager(layoutManager);
      mAdapter = new PeerSimpleInfoAdapter(mPeerListener);
      mRecyclerView.setAdapter(mAdapter);
    }
  }

  @Override
  protected void onFragmentShown() {
    Analytics.logScreen("Following_Peers");
  }

  final void loadFollowing() {
    // Each call sends a new request; the callback receives this fragment so that it can update the
    // views.
    PeerApiClient.getInstance().getFollowingList(new PeerFollowingCallback(this));
  }

  /**
   * Example: hasData true makes the list VISIBLE and the empty layout GONE, and false reverses
   * both. The refresh spinner and the progress bar are stopped in either case.
   */
  void showFollowingList(boolean hasData) {
    mSwipeRefreshLayout.setRefreshing(false);
    mProgressBar.hide();

    mRecyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
    mEmptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
  }
}
