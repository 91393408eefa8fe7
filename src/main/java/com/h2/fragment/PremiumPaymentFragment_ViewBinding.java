/*
 * Connects PremiumPaymentFragment to its layout. The constructor stores the four text views on the
 * fragment and routes clicks on the back button and the purchase button, through debouncing
 * listeners, to the same onClick, which tells them apart by view id. unbind clears those fields,
 * removes both listeners, and throws if called a second time.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PremiumPaymentFragment_ViewBinding implements Unbinder {
  private PremiumPaymentFragment target;

  /**
   * These are references to the two clickable views, which the fragment has no fields for, kept so
   * unbind can remove their listeners.
   */
  private View backView;

  private View purchaseView;

  public PremiumPaymentFragment_ViewBinding(final PremiumPaymentFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mToolbarTitleTextView'", TextView.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.tv_premium_description, "field 'mDescriptionTextView'", TextView.class);
    target.mPriceTextView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPriceTextView'", TextView.class);
    target.mPremiumEndDateTextView = Utils.findRequiredViewAsType(source, R.id.tv_premium_end_date_hint, "field 'mPremiumEndDateTextView'", TextView.class);
    // Both lookups name method 'onClick' in the exception text raised when the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_purchase, "method 'onClick'");
    purchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PremiumPaymentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitleTextView = null;
    target.mDescriptionTextView = null;
    target.mPriceTextView = null;
    target.mPremiumEndDateTextView = null;

    backView.setOnClickListener(null);
    backView = null;
    purchaseView.setOnClickListener(null);
    purchaseView = null;
  }
}
