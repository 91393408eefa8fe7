/*
 * Assigns the group title text view into its holder, throwing if the id is absent or not a
 * TextView, and clears it on unbind. A second unbind throws, because the first one already nulled
 * the target.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class InsulinTypeAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private InsulinTypeAdapter$GroupViewHolder target;

  public InsulinTypeAdapter$GroupViewHolder_ViewBinding(InsulinTypeAdapter$GroupViewHolder target,
      View source) {
    this.target = target;

    target.groupText = Utils.findRequiredViewAsType(source, R.id.medicine_group_title, "field 'groupText'", TextView.class);
  }

  @Override
  public void unbind() {
    InsulinTypeAdapter$GroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupText = null;
  }
}
