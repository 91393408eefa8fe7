/*
 * Connects PeerFollowingFragment's list, empty-state, progress and refresh views to the views
 * found in the given root. unbind clears every one of those fields again, so the fragment keeps no
 * view references after it.
 */
package com.h2.fragment;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PeerFollowingFragment_ViewBinding implements Unbinder {
  private PeerFollowingFragment target;

  public PeerFollowingFragment_ViewBinding(PeerFollowingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
    target.mEmptyTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_empty_title, "field 'mEmptyTitleTextView'", TextView.class);
    target.mEmptyContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_empty_content, "field 'mEmptyContentTextView'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PeerFollowingFragment target = this.target;
    // Setting target to null first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mEmptyTitleTextView = null;
    target.mEmptyContentTextView = null;
    target.mProgressBar = null;
    target.mSwipeRefreshLayout = null;
  }
}
