/*
 * Fills the card's three view fields from the inflated layout by ID and clears them again on
 * unbind.
 */
package com.h2.view.peer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class MeasurementPatternCardView_ViewBinding implements Unbinder {
  private MeasurementPatternCardView target;

  public MeasurementPatternCardView_ViewBinding(MeasurementPatternCardView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the ID is missing or the view has a
    // different type.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MeasurementPatternCardView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mEmptyTextView = null;
    target.mRecyclerView = null;
  }
}
