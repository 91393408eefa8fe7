/*
 * Full-screen dialog where the user types a discount code for a ServicePlan and submits it for
 * checking. onActivityCreated reads the plan and the submit type from the arguments and attaches
 * the text watcher and the touch listener. A submit tap calls submitCode, which sends the
 * upper-cased code through one of two H2Api calls, both with the same response and error
 * listeners. The dialog closes from its close button, or when a DismissDialogEvent arrives on the
 * default EventBus, where it is registered from onCreate until onDestroy.
 */
package com.dalverex.h2.revamp.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.event.DismissDialogEvent;
import com.dalverex.h2.model.payment.ServicePlan;
import com.h2.util.DateUtils;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class ApplyCodeDialog extends DialogFragment {

    @BindView(R.id.submit_apply_code_button) Button submitApplyCodeButton;
    @BindView(R.id.discount_code) EditText discountCodeEditText;
    @BindView(R.id.cover_button_image) ImageView coverButtonImage;

    /**
     * Stays null when the arguments lack service_plan, and submitCode then sends nothing.
     */
    ServicePlan servicePlan;
    SyncProgressDialog progressDialog;

    /**
     * Set from submit_code_type; it decides which verify call submitCode makes.
     */
    private String submitCodeType = "";
    /**
     * Uses the DateUtils pattern in the device locale; onActivityCreated switches its zone to UTC.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat(DateUtils.getDatePattern(),
            Locale.getDefault());

    private Response.Listener volleyListener = new ApplyCodeResponseListener(this);
    private ApiErrorListener billingListener = new ApplyDiscountFailureListener(this);
    private TextWatcher discountCodeWatcher = new DiscountCodeWatcher(this);

    /**
     * Builds the price-off text from the price_off_message template and orders the arguments by
     * locale. A billingCircle of 1 gives the lowercased per-month string; any other value fills
     * the multiple-months string with that count. In a zh locale the order is period, new price,
     * original price; in ja it is original price, period, new price; in every other locale it is
     * new price, period, original price.
     */
    static String formatPriceOffMessage(
            String newPrice,
            int billingCircle,
            String originalPrice
    ){
        String template = H2Application.getInstance().getString(R.string.price_off_message);
        String currentLocale = Locale.getDefault().toString();
        String billingCircleText;

        if (billingCircle == 1){
            billingCircleText = H2Application.getInstance().getString(R.string.subscription_type_per_month).toLowerCase();
        }else {
            billingCircleText = H2Application.getInstance().getString(
                    R.string.subscription_type_multiple_months, billingCircle);
        }


        // The match uses contains on the locale string, so zh_CN and zh_TW both take this branch.
        if (currentLocale.contains("zh")) {
            return String.format(template, billingCircleText,
                    newPrice, originalPrice);
        } else if (currentLocale.contains("ja")){
            return String.format(template, originalPrice, billingCircleText, newPrice);
        } else {
            return String.format(template, newPrice, billingCircleText,
                    originalPrice);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; onEvent only gets DismissDialogEvent while
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog is null when the fragment is not shown as a dialog, and then the window setup
        // and the screen log are skipped.
        if (getDialog() != null)
        {
            getDialog().getWindow().setWindowAnimations(R.style.PopupBottom);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(null);

            Analytics.logScreenLegacy(getActivity(), "Enter_Discount_Code");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.h2_dialog_fragment_apply_code, null);
        getDialog().requestWindowFeature(DialogFragment.STYLE_NO_TITLE);

        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        final FragmentActivity activity = getActivity();

        if (activity != null)
        {
            // Posting delays ApplyCodeKeyboardShower until the code field's message queue runs it,
            // after the current layout work.
            discountCodeEditText.post(new ApplyCodeKeyboardShower(this, activity));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    //To subscribe an event to close apply code dialog
    public void onEvent(DismissDialogEvent event) {
        this.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes dateFormat format and parse in UTC, not in the device's time zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        progressDialog = new SyncProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.processing));

        // getArguments must not be null here. Each key is read only when present, and otherwise
        // the field keeps its default.
        Bundle bundle = this.getArguments();

        if (bundle.containsKey("service_plan"))
            servicePlan = (ServicePlan) bundle.get("service_plan");

        if (bundle.containsKey("submit_code_type"))
            submitCodeType = bundle.getString("submit_code_type");

        discountCodeEditText.addTextChangedListener(discountCodeWatcher);
        // Touch handling on the submit button is kept apart from the click binding that leads to
        // onClick.
        submitApplyCodeButton.setOnTouchListener(new ApplyCodeTouchListener(this));
    }

    @OnClick({R.id.close_dialog, R.id.submit_apply_code_button})
    public void onClick(View view){
        switch(view.getId()){
            case R.id.close_dialog:
                Analytics.logEventLegacy(
                        getActivity(),
                        "Enter_Discount_Code",
                        Analytics.userAction,
                        Analytics.tap,
                        "cancel",
                        null
                );
                this.dismiss();
                break;
            case R.id.submit_apply_code_button:
                submitCode();
                break;
        }
    }

    //Verifies the entered discount code for the selected plan
    private void submitCode() {
        // Without a plan, no progress dialog is shown and no request is sent.
        if (servicePlan != null) {
            progressDialog.showWithTimeout(false);
            // Make an API request to check the discount
            if (submitCodeType.equals("submit_payment")){
                // submit_payment uses the identify variant, which takes an extra empty-string
                // argument; apply_code uses the plain call. Both upper-case the typed code, so
                // abc1 is sent as ABC1.
                H2Api.verifyPlanCodeWithIdentify
                        (H2Application.getInstance().getApplicationContext(), servicePlan.getId(),
                                discountCodeEditText.getText().toString().toUpperCase(),
                                "", volleyListener, billingListener);
            }
            else if (submitCodeType.equals("apply_code"))
            {
                H2Api.verifyPlanCode
                        (H2Application.getInstance().getApplicationContext(), servicePlan.getId(),
                                discountCodeEditText.getText().toString().toUpperCase(),
                                volleyListener, billingListener);
            }
            // The done tap is logged whenever a plan exists, whichever branch ran, if any.
            Analytics.logEventLegacy(getActivity(), "Enter_Discount_Code",
                    Analytics.userAction, Analytics.tap, "done", null);
        }
    }
}
