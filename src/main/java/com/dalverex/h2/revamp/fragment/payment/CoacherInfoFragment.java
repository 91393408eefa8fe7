/*
 * Shows the details of a purchased subscription. onActivityCreated reads it from the arguments,
 * lists its features as bullet rows, picks an analytics screen name by category, and inflates a
 * ViewStub into a CurrentPaymentDetailsView for prices and dates. While registered on EventBus, a
 * DiscountAppliedEvent updates the subscription's final price and due date and rewrites that
 * panel. Back finishes the activity when opened from chat and defers to CommonFragment otherwise.
 * A successful refund result also goes back. dateFormat, priceFormat, analyticsName and
 * subscription are package-visible because the details view reads them.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.DiscountAppliedEvent;
import com.dalverex.h2.model.payment.SubscribedSubscription;
import com.dalverex.h2.model.payment.Subscription;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CoacherInfoFragment extends CommonFragment {

    @BindView(R.id.stub_current_details)
    ViewStub currentDetailsViewStub;


    @BindView(R.id.plan_details_tablelayout)
    TableLayout planDetailsTableLayout;
    /**
     * Stays null when no subscription is passed. onStart then skips screen logging, but goBack
     * still logs with it.
     */
    String analyticsName;
    SubscribedSubscription subscription = null;
    private Bundle detailsBundle = new Bundle();
    private CoacherInfoFragment$CurrentPaymentDetailsView paymentDetailsView = null;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    private boolean fromChatPage = false;
    /**
     * Groups thousands and keeps at most one decimal, e.g. 1234.56 becomes "1,234.6".
     */
    DecimalFormat priceFormat = new DecimalFormat("#,###.#");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_coacher_info, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy. onEvent can therefore run while no view exists,
        // and it checks paymentDetailsView before touching the panel.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set before loadSubscription, so every date shown in the panel is formatted as a UTC
        // calendar day.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


        Bundle bundle = getArguments();
        // fromChatPage stays false unless the flag is passed.
        if (bundle.containsKey("is_from_chat_page")) {
            fromChatPage = bundle.getBoolean("is_from_chat_page");
        }

        loadSubscription(bundle);
        new SyncProgressDialog(getActivity()).setMessage(getString(R.string.loading));
    }

    private void loadSubscription(Bundle bundle) {
        // If the key is absent, the rows, analytics name and detailsBundle entry below are all
        // skipped.
        subscription = (SubscribedSubscription) bundle.getSerializable("choosed_subscription");
        if (subscription != null) {

            detailsBundle.putSerializable("bundle.selected.subscription.key", subscription);
            // Plan-less subscriptions list their own details; plan subscriptions list the selected
            // plan's details.
            if (subscription.getSelectServicePlan() == null) {
                // display premium description
                addPlanDetailRows(getActivity(), planDetailsTableLayout, subscription.getDetails());
            }
            else {
                addPlanDetailRows(getActivity(), planDetailsTableLayout, subscription.getSelectServicePlan().getDetails());
            }

            // analytics for different purchased subscription type
            if(Subscription.Category.CLINIC == subscription.getCategory()) {
                analyticsName = "Current_Subscription";
            }
            else if(Subscription.Category.COACH == subscription.getCategory()) {
                analyticsName = "H2_Subscription_Payment";
            }
            else {
                analyticsName = "Premium_Subscription_Details";
            }
        }

        // A ViewStub can be inflated only once, so loadSubscription must run only once per created
        // view.
        paymentDetailsView = new CoacherInfoFragment$CurrentPaymentDetailsView(this, currentDetailsViewStub.inflate(), subscription);
    }

    @Override
    public void onStart() {
        if(!TextUtils.isEmpty(analyticsName)) {
            Analytics.logScreenLegacy(getActivity(), analyticsName);
        }
        super.onStart();
    }

    @Override
    public void refreshActionBar() {
        Activity activity = getActivity();
        if (activity == null)
            return;

        ActionBar actionBar = activity.getActionBar();
        if (actionBar == null)
            return;

        CustomActionBar customActionBar = new CustomActionBar(activity);
        // The title stays empty when there is no subscription.
        String title = "";
        if (subscription != null) {
            if (subscription.getSelectServicePlan() != null) {
                title = subscription.getSelectServicePlan().getName();
            }
            else {
                title = subscription.getTitle();
            }
        }


        // From chat, the title is centred and the back button is labelled close. Otherwise the
        // plan or subscription name is the left title.
        if (fromChatPage) {
            customActionBar.setMode(TitleStyle.CENTER_TITLE);
            customActionBar.setCenterTitle(title);
            customActionBar.setTitle(getString(R.string.close));

            customActionBar.showBackButton(true);
            customActionBar.hideLogo();
        }
        else {
            customActionBar.showBackButton(true);
            customActionBar.setTitle(title);
            customActionBar.hideFakeSpace();
        }

        customActionBar.setBackButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(customActionBar);

    }

    @Override
    public boolean goBack() {
        Analytics.logEventLegacy(getActivity(), analyticsName, Analytics.userAction, Analytics.tap, "back", null);

        if (fromChatPage) {
            // Skips finish() if the activity is already finishing, but still reports the back
            // action as handled.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
                getActivity().overridePendingTransition(0, R.anim.slide_down);
            }
            return true;
        }
        else {
            return super.goBack();
        }
    }

    public void onEvent(DiscountAppliedEvent event) {

        // The amount is truncated toward zero, e.g. 199.9 becomes 199, and replaces the stored
        // final price.
        int finalPrice = Double.valueOf(event.getAmount()).intValue();
        String endDate = event.getDate();

        if (subscription != null) {
            subscription.setFinalPrice(finalPrice);
            subscription.setDueDate(H2Utils.parseDateTime(endDate));

            // The panel is rewritten only for plan subscriptions. Plan-less ones just get their
            // stored fields updated.
            if (paymentDetailsView != null && subscription.getSelectServicePlan() != null) {

                int originalPrice = subscription.getSelectServicePlan().getSpecialPrice();
                int finalDeductionPrice = subscription.getFinalPrice();
                // Deduction is the absolute gap taken before clamping. For example, original 1000
                // and final -50 give a deduction of 1050 and a shown final price of 0; original
                // 1000 and final 800 give 200.
                int deduction = finalDeductionPrice - originalPrice;
                if (deduction < 0) {
                    deduction = -deduction;
                }

                if (finalDeductionPrice < 0) {
                    finalDeductionPrice = 0;
                }

                String originalPriceTxt = String.format(H2Application.getInstance().getResources().getString(R.string.subscription_price_with_dollarsign), String.valueOf(originalPrice));
                // The final price uses PaymentInfoFragment's static priceFormat rather than this
                // fragment's.
                String finalPriceTxt = String.format(H2Application.getInstance().getResources().getString(R.string.subscription_price_with_dollarsign), PaymentInfoFragment.priceFormat.format(finalDeductionPrice));

                paymentDetailsView.originalPriceTextView.setText(originalPriceTxt);
                paymentDetailsView.finalPriceTextView.setText(finalPriceTxt);

                int finalPriceFormat = Double.valueOf(event.getAmount()).intValue();
                // The third argument is the truncated amount as an Integer, not clamped at zero,
                // while the first two are Strings.
                String finalPriceFormatTxt = String.format(H2Application.getInstance().getString(R.string.subscription_final_price_calculation), String.valueOf(originalPrice), String.valueOf(deduction), finalPriceFormat);
                paymentDetailsView.finalPriceCalculationTextView.setText(finalPriceFormatTxt);

                // Swaps the apply-code row for the applied-code row and reveals the final price
                // row that populateViews hid.
                paymentDetailsView.applyCouponLayout.setVisibility(View.GONE);
                paymentDetailsView.showCouponLayout.setVisibility(View.VISIBLE);
                paymentDetailsView.finalPriceLayout.setVisibility(View.VISIBLE);

                paymentDetailsView.couponTextView.setText(event.getCouponCode());

                // The end date is reparsed with parseUtcDate and shown through the UTC dateFormat.
                paymentDetailsView.endDateTextView.setText(dateFormat.format(H2Utils.parseUtcDate(endDate)));
            }
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 55688 is the request code the details panel uses for both refund launches.
        if (requestCode == 55688) {
            if (resultCode == Activity.RESULT_OK) {
                goBack();
            }
        }
    }


    private  void addPlanDetailRows(Activity activity, TableLayout tableLayout, List<String> strings) {
        // With no activity or an empty list, the method returns before clearing, so any existing
        // rows stay.
        if (activity == null || strings.size() == 0) {
            return;
        }
        tableLayout.removeAllViews();

        int count = strings.size();

        for (int i = 0; i < count; i++) {
            TableRow row = new TableRow(activity);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(lp);

            // Each row gets two cells: a bullet at j == 0 and the feature text at j == 1.
            for (int j = 0; j < 2; j++) {
                TextView textView = new TextView(activity);


                if (j == 0) {
                    // add bullet point icon
                    textView.setText("\u2022");
                }
                else {
                    // features text
                    textView.setText(strings.get(i));
                    // Padding values are in pixels: 10 before the text and 30 after it.
                    textView.setPadding(10,
                            0,
                            30,
                            0);
                }

                // 18sp applies to both the bullet cell and the text cell.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                textView.setIncludeFontPadding(false);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                TableRow.LayoutParams textViewLayoutParam = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(textViewLayoutParam);

                row.addView(textView);
            }

            tableLayout.addView(row);
        }
    }
}
