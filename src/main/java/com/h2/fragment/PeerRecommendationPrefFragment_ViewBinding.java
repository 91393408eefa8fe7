/*
 * Binds the views of the peer recommendation preferences layout into a
 * PeerRecommendationPrefFragment and clears them again. The constructor looks up seven views in
 * the inflated source view and stores each in the matching fragment field, and unbind() nulls
 * those same fields. The fragment can then use its fields between the two calls, and unbind() may
 * run only once per binding.
 */
package com.h2.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PeerRecommendationPrefFragment_ViewBinding implements Unbinder {
  private PeerRecommendationPrefFragment target;

  /**
   * Each lookup goes through ButterKnife's required-view helpers, which throw when the id is not
   * in the layout or the view has the wrong class; the quoted field name appears in that error.
   */
  public PeerRecommendationPrefFragment_ViewBinding(PeerRecommendationPrefFragment target,
      View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Only this view is stored as a plain View, so no class check is made for it.
    target.mBlurView = Utils.findRequiredView(source, R.id.view_blur, "field 'mBlurView'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'mBackButton'", ImageButton.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'mTitleTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPrefHintTextView = Utils.findRequiredViewAsType(source, R.id.tv_pref_hint, "field 'mPrefHintTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PeerRecommendationPrefFragment target = this.target;
    // A second unbind() fails here instead of silently nulling fields that may already belong to a
    // newer binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mBlurView = null;
    target.mProgressBar = null;
    target.mBackButton = null;
    target.mTitleTextView = null;
    target.mRecyclerView = null;
    target.mPrefHintTextView = null;
  }
}
