/*
 * Finds the RecyclerView with id recycler_view in the inflated layout and assigns it to
 * MoodChooseFragment.mRecyclerView, failing if it is missing. unbind nulls that field and the
 * target, and throws if it is called a second time.
 */
package com.h2.fragment.diary;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class MoodChooseFragment_ViewBinding implements Unbinder {
  private MoodChooseFragment target;

  public MoodChooseFragment_ViewBinding(MoodChooseFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MoodChooseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
