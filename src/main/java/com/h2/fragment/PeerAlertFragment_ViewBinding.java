/*
 * Connects a PeerAlertFragment's view fields to views in the given root and sends back-button
 * clicks to a listener built from this binding and the fragment. unbind undoes this: it clears
 * each field and the click listener, so the fragment stops holding views.
 */
package com.h2.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PeerAlertFragment_ViewBinding implements Unbinder {
  private PeerAlertFragment target;

  /**
   * Kept so that unbind can detach the listener from the same view it was attached to.
   */
  private View backButtonView;

  public PeerAlertFragment_ViewBinding(final PeerAlertFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source; the quoted string names the field or
    // method in the error message.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
    target.mToolbarTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mToolbarTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackClick'");
    backButtonView = view;
    view.setOnClickListener(new PeerAlertBackClickListener(this, target));
  }

  @Override
  public void unbind() {
    PeerAlertFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mToolbarTitleView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
