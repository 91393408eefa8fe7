/*
 * Binds CoachingListFragment's recycler view from the given root, failing through Utils when it is
 * missing; unbind nulls that field and works once, and a second call throws IllegalStateException.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class CoachingListFragment_ViewBinding implements Unbinder {
  private CoachingListFragment target;

  public CoachingListFragment_ViewBinding(CoachingListFragment target, View source) {
    this.target = target;

    target.coachingListRecyclerView = Utils.findRequiredViewAsType(source, R.id.coaching_list_recyclerview, "field 'coachingListRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CoachingListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coachingListRecyclerView = null;
  }
}
