/*
 * Fills optionText of an OptionAdapter$ViewHolder from the option_text view and fails if that view
 * is missing or not a TextView. unbind nulls the field and throws if the bindings were already
 * cleared.
 */
package com.dalverex.h2.revamp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class OptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OptionAdapter$ViewHolder target;

  public OptionAdapter$ViewHolder_ViewBinding(OptionAdapter$ViewHolder target, View source) {
    this.target = target;

    target.optionText = Utils.findRequiredViewAsType(source, R.id.option_text, "field 'optionText'", TextView.class);
  }

  @Override
  public void unbind() {
    OptionAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionText = null;
  }
}
