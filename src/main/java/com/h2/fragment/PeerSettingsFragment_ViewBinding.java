/*
 * Binds the five views of the peer settings layout into a PeerSettingsFragment and releases them.
 * The constructor fills the fragment's toolbar, back button, title, RecyclerView and hint fields
 * from the inflated source view, and unbind() sets exactly those fields back to null.
 */
package com.h2.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PeerSettingsFragment_ViewBinding implements Unbinder {
  private PeerSettingsFragment target;

  /**
   * Every lookup is a required one: a missing id or a view of the wrong class throws, and the
   * message includes the quoted field name.
   */
  public PeerSettingsFragment_ViewBinding(PeerSettingsFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'mBackButton'", ImageButton.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'mTitleTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The hint view is bound on every settings screen, even though only the notification screen
    // changes it.
    target.mHintTextView = Utils.findRequiredViewAsType(source, R.id.text_view_hint, "field 'mHintTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PeerSettingsFragment target = this.target;
    // Because target is cleared on the first call, a second unbind() throws here instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mBackButton = null;
    target.mTitleTextView = null;
    target.mRecyclerView = null;
    target.mHintTextView = null;
  }
}
