/*
 * Assigns the duration row's text view into its holder, throwing if the id is absent or not a
 * TextView, and clears it on unbind, which may run only once.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class DurationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DurationAdapter$ViewHolder target;

  public DurationAdapter$ViewHolder_ViewBinding(DurationAdapter$ViewHolder target, View source) {
    this.target = target;

    target.durationText = Utils.findRequiredViewAsType(source, R.id.option_text, "field 'durationText'", TextView.class);
  }

  @Override
  public void unbind() {
    DurationAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.durationText = null;
  }
}
