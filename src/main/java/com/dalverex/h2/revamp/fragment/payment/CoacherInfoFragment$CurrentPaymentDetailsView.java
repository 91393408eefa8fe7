/*
 * Fills and handles the current-subscription panel inside CoacherInfoFragment. The constructor
 * binds views from the inflated stub and at once fills in dates, price text and the refund, renew
 * and coupon visibility from the subscription. There are two branches: plan-based subscriptions
 * (clinic or coach) and plan-less ones. Clicks open ApplyCodeDialog, a refund screen or a
 * subscription flow. It reads the fragment's dateFormat, priceFormat, analyticsName and
 * subscription fields, and the fragment's onEvent later rewrites these same bound views after a
 * discount.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.launch.SubscriptionFlow;
import com.dalverex.h2.model.payment.SubscribedSubscription;
import com.dalverex.h2.model.payment.Subscription;
import com.dalverex.h2.revamp.activities.payment.RefundActivity;
import com.dalverex.h2.revamp.fragment.ApplyCodeDialog;
import com.h2.activity.H2ContainerActivity;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Use for current subscription details and payment information
 */
public class CoacherInfoFragment$CurrentPaymentDetailsView {
    /**
     * Owning fragment. It supplies the date and price formats, the analytics name, the activity,
     * and the subscription that click handling reads.
     */
    final CoacherInfoFragment fragment;

    @BindView(R.id.coupon_layout)
    LinearLayout couponLayout;
    @BindView(R.id.final_price_layout)
    LinearLayout finalPriceLayout;
    @BindView(R.id.show_coupon_layout)
    RelativeLayout showCouponLayout;
    @BindView(R.id.apply_coupon_layout)
    RelativeLayout applyCouponLayout;
    @BindView(R.id.renew_layout)
    RelativeLayout renewLayout;
    @BindView(R.id.tv_renew)
    TextView renewTextView;
    @BindView(R.id.original_price_title_textview)
    TextView originalPriceTitleTextView;
    @BindView(R.id.original_price_textview)
    TextView originalPriceTextView;
    @BindView(R.id.final_price_textview)
    TextView finalPriceTextView;
    @BindView(R.id.text_start_date)
    TextView startDateTextView;
    @BindView(R.id.text_end_date)
    TextView endDateTextView;
    @BindView(R.id.refund_textview)
    TextView refundTextView;
    @BindView(R.id.final_price_calculation_textview)
    TextView finalPriceCalculationTextView;
    @BindView(R.id.coupon_textview)
    TextView couponTextView;
    /**
     * Used only by populateViews. The click handlers read fragment.subscription instead, which
     * loadSubscription passes in as this same object.
     */
    private SubscribedSubscription subscription;

    public CoacherInfoFragment$CurrentPaymentDetailsView(CoacherInfoFragment coacherInfoFragment, View view, SubscribedSubscription subscription) {
        this.fragment = coacherInfoFragment;
        this.subscription = subscription;
        // Views must be bound before populateViews, which writes to them straight away.
        ButterKnife.bind(this, view);
        populateViews();
    }

    /**
     * subscription must be non-null. A refunded subscription is restyled at the end, whichever
     * branch ran.
     */
    private void populateViews() {
        if (this.subscription.getSelectServicePlan() != null) {
            this.renewTextView.setText(this.fragment.getString(R.string.subscription_renew_subscription));
            // Both calendars feed the check near the end of this branch, which hides the coupon
            // row once the due date has passed.
            Calendar currentCal = Calendar.getInstance();
            Calendar dueCal = Calendar.getInstance();
            Date dueDate = this.subscription.getDueDate();
            dueCal.setTime(dueDate);
            this.startDateTextView.setText(this.fragment.dateFormat.format(this.subscription.getStartDate()));
            this.endDateTextView.setText(this.fragment.dateFormat.format(dueDate));
            // A negative final price is clamped to zero for display, e.g. -5 becomes 0.
            int originalPrice = this.subscription.getSelectServicePlan().getSpecialPrice();
            int finalPrice = this.subscription.getFinalPrice();
            if (finalPrice < 0) {
                finalPrice = 0;
            }
            String finalOriginalPriceTxt = "";
            // Clinic subscriptions show the plan's special price and coach subscriptions show the
            // final price, both in the same dollar format. Any other category leaves the text
            // empty.
            if (this.subscription.getCategory() == Subscription.Category.CLINIC) {
                showClinicPricing();
                finalOriginalPriceTxt = String.format(H2Application.getInstance().getResources().getString(R.string.subscription_price_with_dollarsign), new Object[]{String.valueOf(originalPrice)});
            } else if (this.subscription.getCategory() == Subscription.Category.COACH) {
                showCoachPricing();
                finalOriginalPriceTxt = String.format(H2Application.getInstance().getResources().getString(R.string.subscription_price_with_dollarsign), new Object[]{String.valueOf(finalPrice)});
            }
            this.originalPriceTextView.setText(finalOriginalPriceTxt);
            // Overrides the visibility that showClinicPricing just set. The final price stays
            // hidden until a DiscountAppliedEvent reveals it.
            this.finalPriceLayout.setVisibility(View.GONE);
            // Only ever turns the refund link on here. Otherwise the visibility from the layout
            // stands.
            if (this.subscription.canRefund()) {
                this.refundTextView.setVisibility(View.VISIBLE);
            }
            // Renew is offered only to coach subscriptions that allow renewal.
            if (this.subscription.getCategory() == Subscription.Category.COACH && this.subscription.canRenew()) {
                this.renewLayout.setVisibility(View.VISIBLE);
            }
            // Past-due subscriptions lose the coupon row, even for clinics where showClinicPricing
            // made it visible.
            if (currentCal.after(dueCal)) {
                this.couponLayout.setVisibility(View.GONE);
            }
        } else {
            // Plan-less branch: it always shows renew and uses the coach layout for pricing.
            this.startDateTextView.setText(this.fragment.dateFormat.format(this.subscription.getStartDate()));
            this.endDateTextView.setText(this.fragment.dateFormat.format(this.subscription.getDueDate()));
            this.renewTextView.setText(this.fragment.getString(R.string.premium_renew_now＿without_exclamation_mark));
            showCoachPricing();
            // Builds the currency code, " $", then the price in "#,###.#" form. For example, a
            // price of 1990 becomes "1,990" after the code.
            this.originalPriceTextView.setText(this.subscription.getCurrencyCode() + " $" + this.fragment.priceFormat.format(this.subscription.getPrice()));
            this.renewLayout.setVisibility(View.VISIBLE);
            this.refundTextView.setVisibility(this.subscription.canRefund() ? View.VISIBLE : View.GONE);
        }
        // Refunded state wins over both branches: the link becomes grey, non-clickable "refunded"
        // text.
        if (this.subscription.isRefunded()) {
            this.refundTextView.setVisibility(View.VISIBLE);
            this.refundTextView.setText(R.string.subscription_refunded);
            this.refundTextView.setTextColor(Color.GRAY);
            this.refundTextView.setClickable(false);
            // strike through the end date
            this.endDateTextView.setPaintFlags(this.endDateTextView.getPaintFlags() | 16);
        }
    }

    @OnClick({R.id.apply_coupon_layout, R.id.refund_textview, R.id.renew_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_coupon_layout:
                // Any dialog already tagged apply_code_dialog is removed in the same transaction
                // before the new one is shown. With the back-stack entry, back dismisses the
                // dialog.
                FragmentTransaction fragmentTransaction = this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
                DialogFragment applyCodeDialog = new ApplyCodeDialog();
                Bundle bundle = new Bundle();
                // Tells the dialog to submit a payment code for the subscription's selected plan.
                bundle.putString("submit_code_type", "submit_payment");
                bundle.putSerializable("service_plan", this.fragment.subscription.getSelectServicePlan());
                applyCodeDialog.setArguments(bundle);
                fragmentTransaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
                Fragment prev = this.fragment.getFragmentManager().findFragmentByTag("apply_code_dialog");
                if (prev != null) {
                    fragmentTransaction.remove(prev);
                }
                fragmentTransaction.addToBackStack(null);
                applyCodeDialog.show(fragmentTransaction, "apply_code_dialog");
                // The analytics label is clinic name, "_", then plan name, under key 1. Any
                // exception while building or logging it is printed and swallowed, and the dialog
                // is already shown.
                try {
                    Map<Integer, String> map = new HashMap<>();
                    map.put(Integer.valueOf(1), this.fragment.subscription.getClinicName() + "_" + this.fragment.subscription.getSelectServicePlan().getName());
                    Analytics.logEventWithParamsLegacy(this.fragment.getActivity(), this.fragment.analyticsName, Analytics.userAction, Analytics.tap, "apply_discount_code", null, map);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.renew_layout:
                if (this.fragment.getActivity() != null) {
                    Analytics.logEventLegacy(this.fragment.getActivity(), this.fragment.analyticsName, Analytics.userAction, Analytics.tap, "renew", null);
                }
                // Plan-less subscriptions go to premium benefits. Otherwise the plan is fetched by
                // id, and the result is handed to a callback built on this view.
                if (this.fragment.subscription == null || this.fragment.subscription.getSelectServicePlan() == null) {
                    this.fragment.startActivity(H2ContainerActivity.createPremiumBenefitsIntent(this.fragment.getActivity(), "slide"));
                    return;
                } else {
                    new SubscriptionFlow(this.fragment.getActivity(), new CurrentPaymentDetailsCallback(this)).fetchPlan(this.fragment.subscription.getSelectServicePlan().getId());
                    return;
                }
            case R.id.refund_textview:
                if (this.fragment.getActivity() != null) {
                    Analytics.logEventLegacy(this.fragment.getActivity(), this.fragment.analyticsName, Analytics.userAction, Analytics.tap, "refund", null);
                }
                Intent intent;
                // Both refund paths use request code 55688. CoacherInfoFragment.onActivityResult
                // checks for that code and goes back on RESULT_OK. The plan-less path passes only
                // the subscription id, while the other path passes the whole subscription as an
                // extra.
                if (this.fragment.subscription == null || this.fragment.subscription.getSelectServicePlan() == null) {
                    intent = H2ContainerActivity.createPremiumRefundIntent(this.fragment.getActivity(), this.fragment.subscription.getId());
                    this.fragment.startActivityForResult(intent, 55688);
                    return;
                }
                Bundle extras = new Bundle();
                extras.putSerializable("bundle.key.refund.subscription", this.fragment.subscription);
                intent = new Intent(this.fragment.getActivity(), RefundActivity.class);
                intent.putExtras(extras);
                this.fragment.startActivityForResult(intent, 55688);
                return;
            default:
                return;
        }
    }

    /**
     * Clinic layout: the coupon row, final price row and calculation line are all shown.
     * populateViews may then hide some of them again.
     */
    private void showClinicPricing() {
        this.originalPriceTitleTextView.setText(H2Application.getInstance().getString(R.string.subscription_info_clinic_original_price_title));
        this.couponLayout.setVisibility(View.VISIBLE);
        this.finalPriceLayout.setVisibility(View.VISIBLE);
        this.finalPriceCalculationTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Coach and plan-less layout: the coupon row, final price row and calculation line are all
     * hidden.
     */
    private void showCoachPricing() {
        this.originalPriceTitleTextView.setText(H2Application.getInstance().getString(R.string.subscription_info_coaching_original_price_title));
        this.couponLayout.setVisibility(View.GONE);
        this.finalPriceLayout.setVisibility(View.GONE);
        this.finalPriceCalculationTextView.setVisibility(View.GONE);
    }
}
