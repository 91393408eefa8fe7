/*
 * Fills and clears the three fields of a DialogStringsWithFeedbackAdapter$ViewHolder. The
 * constructor looks up option_text_container as a RelativeLayout, and textview_option and
 * textview_feeback as TextViews. It fails if any of them is missing or of another type. unbind
 * nulls all three fields and throws if the bindings were already cleared.
 */
package com.dalverex.h2.revamp.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class DialogStringsWithFeedbackAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DialogStringsWithFeedbackAdapter$ViewHolder target;

  public DialogStringsWithFeedbackAdapter$ViewHolder_ViewBinding(
      DialogStringsWithFeedbackAdapter$ViewHolder target, View source) {
    this.target = target;

    target.optionLayout = Utils.findRequiredViewAsType(source, R.id.option_text_container, "field 'optionLayout'", RelativeLayout.class);
    target.optionTextView = Utils.findRequiredViewAsType(source, R.id.textview_option, "field 'optionTextView'", TextView.class);
    target.feedbackTextView = Utils.findRequiredViewAsType(source, R.id.textview_feeback, "field 'feedbackTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogStringsWithFeedbackAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind call hit the check above.
    this.target = null;

    target.optionLayout = null;
    target.optionTextView = null;
    target.feedbackTextView = null;
  }
}
