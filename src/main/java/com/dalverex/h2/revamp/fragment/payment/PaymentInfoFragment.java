/*
 * Lets the user take a clinic's service plan by entering the identity value the clinic asks for
 * and applying a discount code. onActivityCreated reads the clinic and plan from the arguments and
 * fills in the labels and plan price. The apply-code link opens ApplyCodeDialog, and the
 * DiscountAppliedEvent that comes back over EventBus stores the code, checks the identity against
 * the clinic's rule and shows the final price with its due date. The next button calls H2Api only
 * while isPaymentReady holds.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.app.ActionBar;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.DiscountAppliedEvent;
import com.dalverex.h2.model.payment.PaymentClinic;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.revamp.fragment.ApplyCodeDialog;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.HalfWidthConverter;
import com.h2.util.DateUtils;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class PaymentInfoFragment extends CommonFragment {

    @BindView(R.id.identify_label_text)
    TextView identifyLabelText;

    @BindView(R.id.text_end_question)
    TextView submitPaymentText;

    @BindView(R.id.special_price_text)
    TextView specialPriceText;

    @BindView(R.id.final_price)
    TextView finalPriceText;

    @BindView(R.id.current_paln_name)
    TextView currentPlanNameText;

    @BindView(R.id.final_price_layout)
    LinearLayout finalPriceLayout;

    @BindView(R.id.identify_edit_text)
    EditText identifyEditText;

    @BindView(R.id.cover_img_end_question)
    ImageView coverImageView;

    /**
     * The clinic's regular expression, which the whole identity input must match after half-width
     * conversion; null accepts any input.
     */
    String identifyRule;

    /**
     * Uses no grouping and up to three decimals, dropping trailing zeros: 10.0 prints as "10",
     * 12.5 as "12.5" and 3.14159 as "3.142".
     */
    public static DecimalFormat priceFormat = new DecimalFormat("########.###");
    private CustomActionBar actionBar;

    /**
     * Holds the code from the last DiscountAppliedEvent; while it is empty, isPaymentReady stays
     * false.
     */
    private String discountCode = "";

    /**
     * Set only when an applied discount brings the final price to exactly zero.
     */
    private boolean isFree = false;

    PaymentClinic clinic;
    ServicePlan servicePlan;
    SyncProgressDialog loadingDialog;
    boolean identifyValid = false;

    /**
     * Uses the app's date pattern; onActivityCreated switches it to UTC, so a due date parsed as
     * UTC prints with its UTC calendar day.
     */
    private DateFormat dateFormat = new SimpleDateFormat(DateUtils.getDatePattern(), Locale.getDefault());


    private TextWatcher identifyWatcher = new PaymentInfoTextWatcher(this);


    /**
     * Fills the subscription_price template with the price and a period text, in an order that
     * depends on the locale. A subscriptionType of 1 uses the lowercased per-month text, and any
     * other value is formatted into subscription_price_with_dollarsign as a number string. A
     * non-null dueDate wraps the result in subscription_until_due_date, with the date first under
     * Japanese locales and the sentence first elsewhere.
     */
    public static String formatPrice(String price, int subscriptionType, String dueDate) {
        String priceSummery;
        String template = H2Application.getInstance().getString(R.string.subscription_price);


        // Locale.toString yields forms such as en_US or zh_TW, so the contains checks match every
        // country variant of the language.
        String locale = Locale.getDefault().toString();
        String subscriptionText;

        if (subscriptionType == 1) {
            subscriptionText = H2Application.getInstance().getString(R.string.subscription_type_per_month).toLowerCase();
        } else {
            subscriptionText = H2Application.getInstance().getString(R.string.subscription_price_with_dollarsign, String.valueOf(subscriptionType));
        }

        // Chinese and Japanese templates take the period before the price
        if (locale.contains("zh") || locale.contains("ja")) {
            priceSummery = String.format(template, subscriptionText, price);
        } else {
            priceSummery = String.format(template, price, subscriptionText);
        }

        if (dueDate != null) {
            if (Locale.getDefault().toString().contains("ja")) {
                priceSummery = H2Application.getInstance().getString(R.string.subscription_until_due_date, dueDate, priceSummery);
            } else {
                priceSummery = H2Application.getInstance().getString(R.string.subscription_until_due_date, priceSummery, dueDate);
            }
        }

        return priceSummery;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without this registration, onEvent never
        // receives DiscountAppliedEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_info,
                container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void refreshActionBar() {
        // Passing only DISPLAY_SHOW_CUSTOM replaces every other display option, which hides the
        // standard title so only the custom bar shows.
        getActivity().getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar = new CustomActionBar(getActivity());
        actionBar.setMode(TitleStyle.TITLE);
        actionBar.setTitle(getString(R.string.subscription_info));
        actionBar.showBackButton(true);
        actionBar.hideFakeSpace();
        actionBar.setBackButtonClickListener(new PaymentInfoContinueClickListener(this));
        getActivity().getActionBar().setCustomView(actionBar);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        loadingDialog = new SyncProgressDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.processing));
        // The arguments must be set and must carry current_clinic, because updateViews reads
        // clinic without a null check. If service_plan is absent, the plan name and price are left
        // unset.
        Bundle arg = getArguments();
        if (arg.containsKey("current_clinic")) {
            clinic = (PaymentClinic) arg.get("current_clinic");
            identifyRule = clinic.getIdentifyRule();
        }
        if (arg.containsKey("service_plan")) {
            servicePlan = (ServicePlan) arg.get("service_plan");
        }
        identifyEditText.addTextChangedListener(identifyWatcher);

        updateViews();
    }

    @Override
    public void onStart() {
        Analytics.logScreenLegacy(getActivity(), "Payment_Info");


        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean goBack() {
        Analytics.logEventLegacy(getActivity(), "Payment_Info",
                Analytics.userAction, Analytics.tap, "back",null);
        return super.goBack();
    }


    private void updateViews() {
        submitPaymentText.setText(getString(R.string.done));
        identifyLabelText.setText(clinic.getIdentifyLabel());
        identifyEditText.setHint(clinic.getIdentifyLabel());
        if (servicePlan != null) {
            currentPlanNameText.setText(servicePlan.getName());
            // The special price goes through priceFormat and the dollar-sign template, and
            // formatPrice then adds the period. No due date is passed, so no until-date wording
            // appears.
            String specialPriceStr = String.format(H2Application.getInstance().getResources().getString(R.string.subscription_price_with_dollarsign), priceFormat.format(servicePlan.getSpecialPrice()));
            specialPriceText.setText(formatPrice(specialPriceStr, servicePlan.getSubscriptionType(), null));
        }
        // The cover starts out visible because no discount has been applied yet.
        coverImageView.setVisibility(View.VISIBLE);
    }


    @OnClick({R.id.apply_code_text, R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_code_text:
                android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                DialogFragment newFragment = new ApplyCodeDialog();
                Bundle bundle = new Bundle();
                bundle.putString("submit_code_type", "apply_code");
                bundle.putSerializable("service_plan", servicePlan);

                newFragment.setArguments(bundle);
                fragmentTransaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);

                // Any earlier dialog found under the same tag is removed in this transaction, so
                // only the new one remains.
                Fragment prev = getFragmentManager().findFragmentByTag("apply_code_dialog");
                if (prev != null) {
                    fragmentTransaction.remove(prev);
                }

                fragmentTransaction.addToBackStack(null);

                DialogFragment dialogFragment = newFragment;
                dialogFragment.show(fragmentTransaction, "apply_code_dialog");

                Analytics.logEventLegacy(getActivity(), "Payment_Info",
                        Analytics.userAction, Analytics.tap, "apply_discount_code", null);

                break;

            case R.id.btn_next:
                if (isPaymentReady()) {
                    // Submission starts before the analytics call, and exceptions from logging are
                    // swallowed, so a logging failure cannot stop it.
                    submitPayment(servicePlan.getId(), discountCode, identifyEditText.getText().toString());

                    try {
                        Map<Integer, String> params = new HashMap<Integer, String>();
                        // Analytics parameter 1 joins the clinic name and the plan name with an
                        // underscore, for example "A_B".
                        params.put(1, clinic.getName() + "_" + servicePlan.getName());
                        Analytics.logEventWithParamsLegacy(getActivity(), "Payment_Info",
                                Analytics.userAction, Analytics.tap, "submit_payment", null, params);
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    /**
     * Handles the ApplyCodeDialog result. It stores the code and marks the plan free only for a
     * final price of exactly 0, so 0.0 sets isFree and 0.01 does not. It then rechecks the
     * identity input, shows the final price next to the struck-through special price, and
     * refreshes the cover.
     */
    public void onEvent(DiscountAppliedEvent event) {
        discountCode = event.getDiscountCode();
        double finalPrice = event.getFinalPrice();
        if (finalPrice == 0) {
            isFree = true;
        }
        // String.matches needs the whole string to fit the rule, so an empty input passes only if
        // the rule accepts an empty string.
        String input = HalfWidthConverter.toHalfWidth(identifyEditText.getText().toString());
        if (identifyRule == null || input.matches(identifyRule)) {
            identifyValid = true;
        } else {
            identifyValid = false;
        }


        // setPaintFlags replaces the whole flag set with strike-through alone, which drops
        // anti-aliasing, so the next line switches it back on.
        specialPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        specialPriceText.getPaint().setAntiAlias(true);

        String priceText = String.format(H2Application.getInstance().getResources().getString(R.string.subscription_price_with_dollarsign), priceFormat.format(finalPrice));
        // The due date is parsed as UTC and printed by the UTC formatter, so the device's time
        // zone does not shift its day.
        String dueDate = dateFormat.format(H2Utils.parseUtcDate(event.getDueDate()));

        finalPriceText.setText(formatPrice(priceText, servicePlan.getSubscriptionType(), dueDate));
        finalPriceLayout.setVisibility(View.VISIBLE);

        updateCoverVisibility();
    }


    private void submitPayment(int servicePlanId, String verifyCode, String customerIdentify) {
        // Shows the loading dialog, then sends the plan id, the discount code and the identity
        // input through H2Api, with a response listener and an error listener that each hold this
        // fragment.
        loadingDialog.showWithTimeout(false);
        H2Api.verifyPlanCodeWithIdentify(H2Application.getInstance().getApplicationContext(), servicePlanId, verifyCode, customerIdentify, new PaymentInfoPaymentResponseListener(this), new PaymentInfoPaymentErrorListener(this));
    }

    /**
     * Hides the cover image once payment is ready and shows it otherwise.
     */
    final void updateCoverVisibility() {
        if (isPaymentReady()) {
            coverImageView.setVisibility(View.GONE);
        } else {
            coverImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when a code is applied, the identity matches the rule and the final price is zero.
     * For example, a code that leaves 5.0 to pay keeps this false even when the identity is valid.
     */
    private boolean isPaymentReady() {
        return !discountCode.isEmpty() && identifyValid && isFree;
    }
}
