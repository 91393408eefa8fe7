/*
 * Looks up the header's title TextView on construction and nulls it on unbind; a missing or
 * mistyped view makes findRequiredViewAsType throw with the field name.
 */
package com.h2.adapter.diary;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class ExerciseStickyListHeaderAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ExerciseStickyListHeaderAdapter$HeaderViewHolder target;

  public ExerciseStickyListHeaderAdapter$HeaderViewHolder_ViewBinding(
      ExerciseStickyListHeaderAdapter$HeaderViewHolder target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_view_header_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ExerciseStickyListHeaderAdapter$HeaderViewHolder target = this.target;
    // Unbinding twice throws because the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
  }
}
