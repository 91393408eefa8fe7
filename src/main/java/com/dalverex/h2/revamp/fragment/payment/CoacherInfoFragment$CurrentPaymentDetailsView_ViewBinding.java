/*
 * Binds fourteen views onto CurrentPaymentDetailsView's fields and sends clicks on the
 * apply-coupon, renew and refund views to its single onClick, which switches on the view id.
 * unbind nulls every field, removes the three listeners, and can run only once per binding.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class CoacherInfoFragment$CurrentPaymentDetailsView_ViewBinding implements Unbinder {
  private CoacherInfoFragment$CurrentPaymentDetailsView target;

  /**
   * The three clickable views are also held here, so unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View applyCouponView;

  private View refundView;

  private View renewView;

  public CoacherInfoFragment$CurrentPaymentDetailsView_ViewBinding(final CoacherInfoFragment$CurrentPaymentDetailsView target,
      View source) {
    this.target = target;

    View view;
    // Every required lookup throws if its id is missing from the inflated view or has the wrong
    // type. This happens at construction, before populateViews runs.
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'couponLayout'", LinearLayout.class);
    target.finalPriceLayout = Utils.findRequiredViewAsType(source, R.id.final_price_layout, "field 'finalPriceLayout'", LinearLayout.class);
    target.showCouponLayout = Utils.findRequiredViewAsType(source, R.id.show_coupon_layout, "field 'showCouponLayout'", RelativeLayout.class);
    // One lookup serves both the field and the click target. The description names both so a
    // missing-view error points at each use.
    view = Utils.findRequiredView(source, R.id.apply_coupon_layout, "field 'applyCouponLayout' and method 'onClick'");
    target.applyCouponLayout = Utils.castView(view, R.id.apply_coupon_layout, "field 'applyCouponLayout'", RelativeLayout.class);
    applyCouponView = view;
    // All three listeners forward to the same onClick, so adding a case there is needed for any
    // new clickable id. Rapid repeat taps are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.renew_layout, "field 'renewLayout' and method 'onClick'");
    target.renewLayout = Utils.castView(view, R.id.renew_layout, "field 'renewLayout'", RelativeLayout.class);
    renewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.renewTextView = Utils.findRequiredViewAsType(source, R.id.tv_renew, "field 'renewTextView'", TextView.class);
    target.originalPriceTitleTextView = Utils.findRequiredViewAsType(source, R.id.original_price_title_textview, "field 'originalPriceTitleTextView'", TextView.class);
    target.originalPriceTextView = Utils.findRequiredViewAsType(source, R.id.original_price_textview, "field 'originalPriceTextView'", TextView.class);
    target.finalPriceTextView = Utils.findRequiredViewAsType(source, R.id.final_price_textview, "field 'finalPriceTextView'", TextView.class);
    target.startDateTextView = Utils.findRequiredViewAsType(source, R.id.text_start_date, "field 'startDateTextView'", TextView.class);
    target.endDateTextView = Utils.findRequiredViewAsType(source, R.id.text_end_date, "field 'endDateTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refund_textview, "field 'refundTextView' and method 'onClick'");
    target.refundTextView = Utils.castView(view, R.id.refund_textview, "field 'refundTextView'", TextView.class);
    refundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.finalPriceCalculationTextView = Utils.findRequiredViewAsType(source, R.id.final_price_calculation_textview, "field 'finalPriceCalculationTextView'", TextView.class);
    target.couponTextView = Utils.findRequiredViewAsType(source, R.id.coupon_textview, "field 'couponTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CoacherInfoFragment$CurrentPaymentDetailsView target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponLayout = null;
    target.finalPriceLayout = null;
    target.showCouponLayout = null;
    target.applyCouponLayout = null;
    target.renewLayout = null;
    target.renewTextView = null;
    target.originalPriceTitleTextView = null;
    target.originalPriceTextView = null;
    target.finalPriceTextView = null;
    target.startDateTextView = null;
    target.endDateTextView = null;
    target.refundTextView = null;
    target.finalPriceCalculationTextView = null;
    target.couponTextView = null;

    // Listeners are removed through the saved views, since the target's matching fields were
    // nulled just above.
    applyCouponView.setOnClickListener(null);
    applyCouponView = null;
    renewView.setOnClickListener(null);
    renewView = null;
    refundView.setOnClickListener(null);
    refundView = null;
  }
}
