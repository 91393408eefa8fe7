/*
 * Finds the required RecyclerView in the inflated layout and assigns it to the fragment's
 * mRecyclerView; unbind clears that field, and a second unbind throws because target is already
 * null.
 */
package com.h2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PremiumSavedContentFragment_ViewBinding implements Unbinder {
  private PremiumSavedContentFragment target;

  @UiThread
  public PremiumSavedContentFragment_ViewBinding(PremiumSavedContentFragment target, View source) {
    this.target = target;

    // A layout without this id, or with a view of another type under it, makes binding fail.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PremiumSavedContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
