/*
 * Binds and clears the optionText field of a DialogOptionsAdapter$ViewHolder. The constructor
 * looks up option_text in the source view and fails if it is absent or not a TextView. unbind
 * nulls the field and works only once, since a second call finds the target already cleared and
 * throws.
 */
package com.dalverex.h2.revamp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class DialogOptionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DialogOptionsAdapter$ViewHolder target;

  public DialogOptionsAdapter$ViewHolder_ViewBinding(DialogOptionsAdapter$ViewHolder target,
      View source) {
    this.target = target;

    target.optionText = Utils.findRequiredViewAsType(source, R.id.option_text, "field 'optionText'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogOptionsAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionText = null;
  }
}
