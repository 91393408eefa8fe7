/*
 * Binds the single course-name label of a sticky header row to the HeaderViewHolder; the view is
 * found by the textview id in the source view and must be a TextView. unbind clears the label
 * field and the target, and throws if it is called again.
 */
package com.dalverex.h2.revamp.adapter.coaching;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class HistoryMaterialListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private HistoryMaterialListAdapter.HeaderViewHolder target;

  public HistoryMaterialListAdapter$HeaderViewHolder_ViewBinding(HistoryMaterialListAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.courseName = Utils.findRequiredViewAsType(source, R.id.textview, "field 'courseName'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryMaterialListAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseName = null;
  }
}
