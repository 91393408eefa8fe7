/*
 * Assigns the seven view fields of a SubscriptionAdapter$ViewHolder from a source view, one
 * required lookup per id, and nulls them on unbind. Each lookup throws when its view is missing or
 * of another type. The field description passed in is what the error names.
 */
package com.dalverex.h2.revamp.adapter.payment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class SubscriptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubscriptionAdapter$ViewHolder target;

  public SubscriptionAdapter$ViewHolder_ViewBinding(SubscriptionAdapter$ViewHolder target,
      View source) {
    this.target = target;

    // The layout field keeps its name as spelled in the holder, since the description string must
    // match it.
    target.paymentInPayout = Utils.findRequiredViewAsType(source, R.id.payment_info_layout, "field 'paymentInPayout'", LinearLayout.class);
    target.coacherTextView = Utils.findRequiredViewAsType(source, R.id.text_coacher, "field 'coacherTextView'", TextView.class);
    target.planTextView = Utils.findRequiredViewAsType(source, R.id.text_plan, "field 'planTextView'", TextView.class);
    target.paidTextView = Utils.findRequiredViewAsType(source, R.id.text_monthly_cost, "field 'paidTextView'", TextView.class);
    target.paidDateTextView = Utils.findRequiredViewAsType(source, R.id.text_next_billing_date, "field 'paidDateTextView'", TextView.class);
    target.column1TitleText = Utils.findRequiredViewAsType(source, R.id.column1_title, "field 'column1TitleText'", TextView.class);
    target.column2TitleText = Utils.findRequiredViewAsType(source, R.id.column2_title, "field 'column2TitleText'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionAdapter$ViewHolder target = this.target;
    // Unbind works once; target is nulled on the first call, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentInPayout = null;
    target.coacherTextView = null;
    target.planTextView = null;
    target.paidTextView = null;
    target.paidDateTextView = null;
    target.column1TitleText = null;
    target.column2TitleText = null;
  }
}
