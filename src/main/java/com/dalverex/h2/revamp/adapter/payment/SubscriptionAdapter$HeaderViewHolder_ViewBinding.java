/*
 * Fills the header holder's text view from a source view by id and clears it on unbind. The lookup
 * throws when the view is absent or of another type. A second unbind throws because target is
 * cleared on the first call.
 */
package com.dalverex.h2.revamp.adapter.payment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class SubscriptionAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private SubscriptionAdapter$HeaderViewHolder target;

  public SubscriptionAdapter$HeaderViewHolder_ViewBinding(
      SubscriptionAdapter$HeaderViewHolder target, View source) {
    this.target = target;

    target.headerText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerText'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionAdapter$HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerText = null;
  }
}
