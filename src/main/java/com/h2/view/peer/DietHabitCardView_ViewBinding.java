/*
 * Looks up the title text, empty-state text and recycler view in a source view by id and assigns
 * them to a DietHabitCardView's fields, failing if any is missing or of the wrong type. unbind
 * nulls those three fields and throws IllegalStateException if the bindings were already cleared.
 */
package com.h2.view.peer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class DietHabitCardView_ViewBinding implements Unbinder {
  private DietHabitCardView target;

  public DietHabitCardView_ViewBinding(DietHabitCardView target, View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DietHabitCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mEmptyTextView = null;
    target.mRecyclerView = null;
  }
}
