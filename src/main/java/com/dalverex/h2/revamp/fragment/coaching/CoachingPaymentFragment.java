/*
 * Runs the payment screen for one coaching subscription. It reads the chosen subscription and plan
 * from the fragment arguments and shows the plan name and price. The user either enters a new card
 * in four validated fields or sees a masked saved card from PaymentManager, and can apply a
 * discount code through a dialog whose result comes back as a DiscountAppliedEvent on EventBus.
 * The complete button requires the terms box to be checked. It then either submits the payment
 * without a card source (free after discount, or using the saved card) or creates a Stripe token
 * from the Card built by isCardValid. The fields price, editingCard, serviceTermAgreed and the
 * four ValidationResult states are shared between these paths, and updateCompleteButton recomputes
 * the button from them.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.api.PaymentApi;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomH2Button;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.customview.coaching.CustomCreditCardField;
import com.dalverex.h2.event.DiscountAppliedEvent;
import com.dalverex.h2.k.formatting.CardNumberFormatter;
import com.dalverex.h2.k.formatting.ExpiryDateFormatter;
import com.dalverex.h2.k.validation.CardNumberValidator;
import com.dalverex.h2.k.validation.CvcValidator;
import com.dalverex.h2.k.validation.ExpiryDateValidator;
import com.dalverex.h2.k.validation.RequiredValidator;
import com.dalverex.h2.k.validation.Validator;
import com.dalverex.h2.k.validation.ValidationResult;
import com.dalverex.h2.launch.PaymentManager;
import com.dalverex.h2.model.payment.AvailableSubscription;
import com.dalverex.h2.model.payment.PaymentInfo;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.revamp.fragment.ActionBarButtonListener;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.fragment.TermsOfServiceDialog;
import com.dalverex.h2.revamp.fragment.TermsType;
import com.dalverex.h2.revamp.fragment.payment.PaymentInfoFragment;
import com.dalverex.h2.util.DateTimeUtils;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.exception.AuthenticationException;

import de.greenrobot.event.EventBus;
import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Also acts as the terms dialog's listener: onActionButtonClick unchecks the terms box and
 * onCloseRequested checks it.
 */
public class CoachingPaymentFragment extends CommonFragment implements
        ActionBarButtonListener {

    /**
     * The discount-code row starts hidden and is shown only after onEvent receives a non-empty
     * code; an empty code hides it again.
     */
    @BindView(R.id.layout_coaching_discount_code)
    RelativeLayout discountCodeLayout;
    @BindView(R.id.textview_discount_code)
    TextView coachingDiscountCodeTextView;
    @BindView(R.id.layout_discounted_price)
    LinearLayout discountedPriceLayout;
    @BindView(R.id.textview_discounted_price)
    TextView coachingDiscountedPriceTextView;
    @BindView(R.id.textview_result)
    TextView coachingResultTextView;
    /**
     * Hidden by onEvent when the discounted price is exactly zero, since no card is needed then.
     */
    @BindView(R.id.layout_credit_card)
    LinearLayout crditCardLayout;
    @BindView(R.id.textview_effective_course_tip)
    TextView effectiveCourseTipTextView;
    /**
     * Revealed by showPaymentSection only once the entered card passes isCardValid; tapping it
     * toggles saveCard.
     */
    @BindView(R.id.layout_save_card)
    RelativeLayout saveCardLayout;
    /**
     * Shown after a saved card is filled in, after a valid card is entered, or after any non-empty
     * discount is applied.
     */
    @BindView(R.id.layout_service_term)
    LinearLayout serviceTermLayout;
    /**
     * Turns to the invalid color when complete is tapped without agreement, and back to gray when
     * the box is checked.
     */
    @BindView(R.id.border_under_service_term)
    View borderUnderServiceTermRow;
    @BindView(R.id.scrollview_coaching_payment)
    ScrollView paymentScrollview;
    /**
     * The four card inputs each get a validator in onActivityCreated; number and expiry hand focus
     * forward through setNextField.
     */
    @BindView(R.id.card_name_field)
    CustomCreditCardField cardNameField;
    @BindView(R.id.card_number_field)
    CustomCreditCardField cardNumberField;
    @BindView(R.id.card_expire_date_field)
    CustomCreditCardField cardExpireDateField;
    @BindView(R.id.card_cvc_field)
    CustomCreditCardField cardCvcField;
    /**
     * Its label always carries the whole-number price or the formatted discounted price, and its
     * enabled look comes from updateCompleteButton.
     */
    @BindView(R.id.btn_complete)
    CustomH2Button completeButton;
    @BindView(R.id.textview_coaching_name)
    TextView coachingNameTextView;
    @BindView(R.id.textview_coaching_duration_price)
    TextView coachingPriceAndDurationTextView;
    @BindView(R.id.img_action_sheet_name)
    ImageView nameActionSheetImage;
    @BindView(R.id.textview_edit_crad)
    TextView editCardTextView;
    @BindView(R.id.textview_cancel_edit)
    TextView cancelEditCardTextView;
    @BindView(R.id.layout_security_tip)
    RelativeLayout securityTipLayout;
    @BindView(R.id.img_save_card_check_box)
    ImageView saveCardCheckBoxImageView;
    @BindView(R.id.img_service_term_check_box)
    ImageView serviceTermCheckBoxImageView;
    @BindView(R.id.view_footer) View footerView;
    @BindView(R.id.textview_discount_question) TextView discountQuestionTextView;
    @BindView(R.id.textview_service_term) TextView serviceTermTextView;

    /**
     * Read from the arguments in onActivityCreated; subscription must be present because its plan
     * list is read without a null check.
     */
    AvailableSubscription subscription;
    ServicePlan servicePlan;
    /**
     * Set only when PaymentManager holds a calendar that DateTimeUtils.isToday rejects.
     */
    String effectiveDate;
    /**
     * All four must equal Complete before isCardValid tries to build a Card.
     */
    ValidationResult nameState;
    ValidationResult numberState;
    ValidationResult expiryState;
    ValidationResult cvcState;

    /**
     * The subscription's plans; more than one enables the duration picker and its arrow image.
     */
    private List<ServicePlan> servicePlans;

    /**
     * Holds the plan price, or the discounted price after onEvent; zero together with a discount
     * code lets the purchase skip the card.
     */
    private double price;
    /**
     * A non-null value from PaymentManager means a saved card exists, which drives hasSavedCard.
     */
    private PaymentInfo savedPaymentInfo;
    private boolean hasSavedCard;
    private View rootView;
    /**
     * A new loading dialog is created on each complete tap, and showProcessingError dismisses it.
     */
    SyncProgressDialog loadingDialog;
    /**
     * Holds the duration picker dialog built in onClick.
     */
    Dialog dialog;
    /**
     * Rebuilt by every isCardValid call that reaches the Stripe check, and passed to createToken
     * on purchase.
     */
    private Card card;

    /**
     * The fixed English locale keeps the digits and separators of the effective-date tip
     * independent of the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
    private Validator nameValidator = new RequiredValidator();
    /**
     * Kept as its concrete type because onActivityCreated links the CVC validator into it.
     */
    private CardNumberValidator numberValidator = new CardNumberValidator();
    private CvcValidator cvcValidator = new CvcValidator();
    private Validator expiryValidator = new ExpiryDateValidator();
    /**
     * fillSavedCard sets this to true while the masked saved card is shown, and tapping edit sets
     * it to false. While it is true, the button check ignores card validity, and complete submits
     * without a card source when savedPaymentInfo exists.
     */
    private boolean editingCard = false;
    boolean saveCard = false;
    private boolean serviceTermAgreed = false;
    private boolean marginForActionBar = false;

    /**
     * The application context supplies strings and colors, so those lookups never need the
     * fragment's activity.
     */
    Context context = H2Application.getInstance();
    /**
     * Java runs field initializers in order, so this lookup works only because context is declared
     * above it.
     */
    private final String stripeApiKey = context.getString(R.string.stripe_api_key);

    /**
     * These listeners are created once with this fragment and reused for every dialog and request.
     */
    private AdapterView.OnItemClickListener durationItemClickListener = new PaymentPlanItemClickListener(this);
    private View.OnClickListener dialogClickListener = new DismissDialogClick(this);
    com.android.volley.Response.Listener purchaseResponseListener = new PaymentResponseListener(this);
    ApiErrorListener purchaseErrorListener = new PaymentErrorListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params come from the container the view is
        // later attached to. onActivityCreated casts those params to MarginLayoutParams.
        rootView = inflater.inflate(R.layout.fragment_coaching_payment, null);
        ButterKnife.bind(this, rootView);

        // Registered here and unregistered in onDestroyView, so onEvent receives discount events
        // only while the view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Replaces the activity's action bar with a centered-title custom view with a back button, or
     * logs and returns when the activity has no ActionBar.
     */
    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        Activity activity = getActivity();
        ActionBar actionBar = activity.getActionBar();
        if (actionBar == null) {
            Log.w("CoachingListFragment", "actionbar == null");
            return;
        }

        CustomActionBar centerTitleActionBar = new CustomActionBar(activity);
        centerTitleActionBar.setMode(TitleStyle.CENTER_TITLE);
        centerTitleActionBar.hideFakeSpace();
        centerTitleActionBar.showBackButton(true);
        centerTitleActionBar.setCenterTitle(context
                .getString(R.string.coaching_purchase_course_title));
        centerTitleActionBar
                .setBackButtonClickListener(new BackNavigationClick(this));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(centerTitleActionBar);
        actionBar.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each key is optional here, but the later unconditional use of subscription and
        // servicePlan means the caller must supply both.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("bundle.selected.subscription.key")) {
                subscription = (AvailableSubscription) args.getSerializable("bundle.selected.subscription.key");
            }
            if (args.containsKey("bundle.selected.subscription.price.key")) {
                servicePlan = (ServicePlan) args.getSerializable("bundle.selected.subscription.price.key");
            }
            if (args.containsKey("bundle.is.set.margin.for.action.bar.key")) {
                marginForActionBar = args.getBoolean("bundle.is.set.margin.for.action.bar.key");
            }
        }

        servicePlans = subscription.getServicePlanList();

        // Set actionbar overlap margin
        FragmentActivity activity = getActivity();
        // Pushes the content down by the action bar height when the caller asks for it, so an
        // overlaying bar does not cover the top rows.
        if (marginForActionBar && activity != null) {
            int margin = H2Utils.getActionBarHeight(activity);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            params.setMargins(0, margin, 0, 0);
            rootView.setLayoutParams(params);
        }

        savedPaymentInfo = PaymentManager.getInstance().getPaymentInfo();
        hasSavedCard = savedPaymentInfo != null;

        // Resets the discount area to its starting state: only the "have a code?" link is visible,
        // and the save-card and terms rows stay hidden until a card or discount makes them
        // relevant.
        discountCodeLayout.setVisibility(View.GONE);
        discountedPriceLayout.setVisibility(View.GONE);
        coachingResultTextView.setVisibility(View.GONE);
        discountQuestionTextView.setVisibility(View.VISIBLE);
        saveCardLayout.setVisibility(View.GONE);
        serviceTermLayout.setVisibility(View.GONE);

        // The subscription's title is used whenever subscription is non-null; the plan name is
        // used only otherwise.
        String coachingName = subscription instanceof AvailableSubscription ? subscription.getTitle() : servicePlan.getName();

        coachingNameTextView.setText(coachingName);
        // Must run before updateCompleteButton, because the button test reads the price this call
        // stores.
        updatePriceDisplay();

        updateCompleteButton();

        // setup card fields
        String cardNameTitle = context
                .getString(R.string.coaching_credit_card_name);
        cardNameField.setTitle(cardNameTitle);
        cardNameField.setHint(cardNameTitle);
        cardNameField.setInputType(InputType.TYPE_CLASS_TEXT);
        // Each field reports its validation state through its own listener object, which is built
        // with this fragment.
        cardNameField.addValidator(nameValidator);
        cardNameField
                .setValidatorStateListener(new OptionOneSelectedListener(this));

        String cardNoTitle = context
                .getString(R.string.coaching_credit_card_number);
        cardNumberField.setTitle(cardNoTitle);
        cardNumberField.setHint(cardNoTitle);
        // The CVC validator is linked into the number validator before both are attached to their
        // fields.
        numberValidator.setCvcValidator(cvcValidator);
        cardNumberField.addValidator(numberValidator);
        cardNumberField.setNextField(cardExpireDateField);
        cardNumberField.setFormatter(new CardNumberFormatter());
        cardNumberField
                .setValidatorStateListener(new OptionTwoSelectedListener(this));

        cardExpireDateField.setTitle(context
                .getString(R.string.coaching_credit_card_exp_date));
        cardExpireDateField.setHint(context
                .getString(R.string.coaching_credit_card_exp_date_hint));
        cardExpireDateField.setNextField(cardCvcField);
        cardExpireDateField.addValidator(expiryValidator);
        cardExpireDateField.setFormatter(new ExpiryDateFormatter());
        // Expiry and CVC name each other as same-row fields, so the two fields know about their
        // shared row in both directions.
        cardExpireDateField
                .setFieldsInSameRow(new CustomCreditCardField[] { cardCvcField });
        cardExpireDateField
                .setValidatorStateListener(new OptionThreeSelectedListener(this));

        String cardCvcTitle = context
                .getString(R.string.coaching_credit_card_cvc);
        cardCvcField.setTitle(cardCvcTitle);
        cardCvcField.setHint(cardCvcTitle);
        cardCvcField.addValidator(cvcValidator);
        cardCvcField
                .setFieldsInSameRow(new CustomCreditCardField[] { cardExpireDateField });
        // The CVC is the last field, so its keyboard shows a Done action instead of moving to a
        // next field.
        cardCvcField.getEditText()
                .setImeActionDone();
        cardCvcField.setRightButton(false,
                context.getString(R.string.coaching_credit_card_cvc_hint),
                new PaymentButtonClick(this));
        cardCvcField
                .setValidatorStateListener(new PaymentPriceChangeListener(this));

        // When a saved card exists, the fields cannot take touch focus, so the masked values
        // cannot be typed over until edit is tapped.
        setFieldsFocusable(!hasSavedCard);

        cardCvcField.clearFocus();

        if (hasSavedCard) {
            fillSavedCard();
        } else {
            securityTipLayout.setVisibility(View.VISIBLE);
            editCardTextView.setVisibility(View.GONE);
        }

        // The tip defaults to today's date. If PaymentManager has a calendar and
        // DateTimeUtils.isToday returns false, the tip uses the "next effective" string with that
        // calendar's date, which is also kept in effectiveDate.
        Calendar calendar = PaymentManager.getInstance().getCalendar();
        String date = dateFormat.format(new Date());
        String effectiveCourseTipText = context.getString(
                R.string.coaching_effective_course_tip, date);
        if (calendar != null) {
            boolean isBeforeToday = DateTimeUtils.isToday(calendar);
            if (!isBeforeToday) {
                effectiveDate = dateFormat.format(calendar.getTime());
                effectiveCourseTipText = String.format(
                        context.getString(R.string.coaching_next_effective_course_tip),
                        effectiveDate);
            }
        }
        effectiveCourseTipTextView.setText(effectiveCourseTipText);

        setServiceTermText();
    }

    /**
     * Returns false when detached; otherwise it logs the back tap and returns to the previous
     * screen with an empty result bundle.
     */
    @Override
    public boolean goBack() {
        FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity == null) {
            return false;
        } else {
            Analytics.logEventLegacy(fragmentActivity, "H2_Course_Payment", Analytics.userAction,
                    Analytics.tap, Analytics.back, null);
        }
        return super.goBackWithResult(new Bundle());
    }

    /**
     * Underlines the whole terms label and colors it green, so it reads as a link that opens the
     * terms dialog.
     */
    private void setServiceTermText() {
        SpannableString s = new SpannableString(context.getString(R.string.coaching_service_term));
        s.setSpan(new UnderlineSpan(), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.h2_green)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceTermTextView.setText(s);
    }

    /**
     * The button looks enabled only with terms agreed plus one of: saved card shown, zero price,
     * or a valid card. For example, a price cut to 0 by a discount enables it with empty card
     * fields, while a price of 100 with a half-typed new card keeps it disabled. isCardValid also
     * rebuilds card as a side effect.
     */
    final void updateCompleteButton() {
        if ((editingCard || price == 0 || isCardValid())
                && serviceTermAgreed) {
            completeButton.setCoverEnabledState(true);
        } else {
            completeButton.setCoverEnabledState(false);
        }
    }

    /**
     * Checking the box also clears the red border left by a failed complete tap; unchecking leaves
     * the border as it is.
     */
    private void toggleServiceTerm() {
        if (!serviceTermAgreed) {
            serviceTermCheckBoxImageView.setImageResource(R.drawable.black_check);
            borderUnderServiceTermRow.setBackgroundColor(context.getResources().getColor(R.color.border_gray_color));
        } else {
            serviceTermCheckBoxImageView.setImageResource(R.drawable.black_uncheck);
        }
        serviceTermAgreed = !serviceTermAgreed;
    }

    /**
     * Resets price to the plan price, which overwrites any discounted price. The text shows a
     * truncated whole number, so a price of 99.9 is displayed as 99.
     */
    final void updatePriceDisplay() {
        price = servicePlan.getPrice();
        int priceValue = (int) price;
        int color;
        if (servicePlans.size() > 1) {
            color = context.getResources().getColor(R.color.base_text_color);
            nameActionSheetImage.setVisibility(View.VISIBLE);
        } else {
            color = context.getResources().getColor(R.color.gray);
            nameActionSheetImage.setVisibility(View.GONE);
        }
        coachingPriceAndDurationTextView.setTextColor(color);
        coachingPriceAndDurationTextView.setText(context.getString(R.string.coaching_duration_price,
                servicePlan.getSubscriptionType(),
                priceValue));
        completeButton.setText(context.getString(R.string.coaching_complete_payment, priceValue));
    }

    //update credit card UI
    private void fillSavedCard() {
        editingCard = true;
        cardNameField.getEditText().setText(savedPaymentInfo.getName());
        cardNumberField.getEditText().setText(context.getString(R.string.coaching_masked_card_number, savedPaymentInfo.getLast4()));
        cardNumberField.setRightButtonVisible(false);
        String expYear = savedPaymentInfo.getExpYear().substring(2);
        cardExpireDateField.getEditText().setText(context.getString(R.string.coaching_masked_card_exp_date, expYear));
        cardCvcField.getEditText().setText(context.getString(R.string.coaching_masked_card_cvc));
        setFieldsTextColor(R.color.gray);
        setFieldsTextColor(R.color.gray);
        securityTipLayout.setVisibility(View.GONE);
        cancelEditCardTextView.setVisibility(View.GONE);
        editCardTextView.setVisibility(View.VISIBLE);
        serviceTermLayout.setVisibility(View.VISIBLE);
        updateCompleteButton();
    }

    /**
     * Every bound click returns early when the fragment is detached from its activity.
     */
    @OnClick({ R.id.btn_complete, R.id.layout_coaching_duration,
            R.id.layout_coaching_discount_code,
            R.id.textview_discount_question, R.id.textview_edit_crad,
            R.id.textview_cancel_edit, R.id.layout_save_card,
            R.id.layout_service_term,
            R.id.textview_service_term })
    public void onClick(View view) {
        Activity activity = getActivity();
        if(activity == null) {
            return;
        }

        switch (view.getId()) {
            // The picker opens only when there is more than one plan. Each item formats the plan's
            // type and price, with discount labels built from the same list by PaymentManager.
            case R.id.layout_coaching_duration:
                if (servicePlans.size() > 1) {
                    List<String> pricesItems = new ArrayList<String>();
                    for (ServicePlan subscriptionPrice : servicePlans) {
                        pricesItems.add(String.format(context.getString(R.string.coaching_list_page_pick_price_dialog_item),
                                String.valueOf(subscriptionPrice.getSubscriptionType()),
                                String.valueOf(subscriptionPrice.getPrice())));
                    }

                    List<String> discountLabels = PaymentManager.getInstance().buildDiscountLabels(servicePlans);

                    dialog = DialogHelper.showOptionsDialog(activity,
                            H2Application.getInstance().getResources().getString(R.string.coaching_list_page_pick_price_dialog_title),
                            pricesItems,
                            discountLabels,
                            durationItemClickListener,
                            dialogClickListener);

                    if (dialog != null) {
                        dialog.setCancelable(true);
                        dialog.show();
                    }

                    Analytics.logEventLegacy(activity, "H2_Course_Payment", Analytics.userAction,
                            Analytics.tap, "course_months", null);
                }
                break;
            // The terms check comes first: without agreement the border turns red and nothing is
            // logged or sent.
            case R.id.btn_complete:
                if (!serviceTermAgreed) {
                    borderUnderServiceTermRow.setBackgroundColor(context.getResources()
                            .getColor(R.color.invalid_color));
                    return;
                }

                H2Application h2App = H2Application.getInstance();
                Analytics.logEventLegacy(h2App, "H2_Course_Payment", Analytics.userAction,
                        Analytics.tap, "complete_purchase", null);

                Bundle bundle = new Bundle();
                bundle.putString("course_name", subscription.getTitle());
                FirebaseAnalytics.getInstance(h2App).logEvent("buys_h2_coaching", bundle);

                // The loading dialog is shown before the branch. The offline path and
                // showProcessingError each dismiss it.
                loadingDialog = new SyncProgressDialog(getActivity());
                loadingDialog.setMessage(getString(R.string.processing));
                loadingDialog.show();

                // Two cases skip the card source: a discount that makes the price 0 with a
                // non-blank code, or a saved card still in use. Both submit the plan id, code and
                // cardholder name directly through PaymentApi.
                if ((price == 0 && !TextUtils.isEmpty(getDiscountCode())) || (editingCard && savedPaymentInfo != null)) {
                    // When offline, the loader is dismissed and a no-internet dialog replaces the
                    // request.
                    if (NetworkUtils.isOffline()) {
                        loadingDialog.dismissDialog();
                        if (activity != null && !activity.isFinishing()) {
                            DialogHelper.showDialog(
                                    getActivity(),
                                    0,
                                    getString(R.string.no_internet_connection),
                                    R.string.close, null);
                            return;
                        }
                    }
                    new PaymentApi().submitPaymentWithoutSource(context.getApplicationContext(),
                            servicePlan.getId(),
                            getDiscountCode(),
                            getCardName(),
                            purchaseResponseListener,
                            purchaseErrorListener);
                } else {
                    // isCardValid runs again here, so the token is made from a Card built from the
                    // current field values. A Stripe AuthenticationException or an invalid card
                    // leads to the processing error dialog.
                    if (isCardValid()) {
                        try {
                            new Stripe(stripeApiKey)
                                    .createToken(card, new PaymentTokenCallback(this));
                        } catch (AuthenticationException e) {
                            showProcessingError();
                            return;
                        }
                    } else {
                        showProcessingError();
                    }

                }
                break;
            // Logs the "enter code" tap, then falls into the shared code below, which opens the
            // same discount dialog.
            case R.id.textview_discount_question:
                if (getActivity() != null && discountQuestionTextView.getVisibility() == View.VISIBLE) {
                    Analytics.logEventLegacy(getActivity(), "H2_Course_Payment",
                            Analytics.userAction, Analytics.tap, "enter_discount_code", null);
                }
                // fall through
            case R.id.layout_coaching_discount_code:
                // Logs an edit only when a code is already shown. The dialog receives the current
                // trimmed code and the selected plan.
                if (getActivity() != null && discountCodeLayout.getVisibility() == View.VISIBLE) {
                    Analytics.logEventLegacy(getActivity(), "H2_Course_Payment",
                            Analytics.userAction, Analytics.tap, "edit_discount_code", null);
                }
                String discountCode = coachingDiscountCodeTextView.getText()
                        .toString()
                        .trim();
                Bundle dialogArgs = new Bundle();
                dialogArgs.putString("bundle.discount.code.key", discountCode);
                dialogArgs.putSerializable("bundle.selected.subscription.price.key", servicePlan);

                FragmentTransaction ft = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down,
                        R.anim.slide_up, R.anim.slide_down);
                // Removes any existing fragment tagged "dialog" so they do not stack, and adds to
                // the back stack so back dismisses the new one.
                Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                DialogFragment discountDialogFragment = new CoachingApplyCodeDialogFragment();
                discountDialogFragment.setArguments(dialogArgs);
                discountDialogFragment.show(ft, "dialog");
                break;
            // Clears the masked saved card so the user can type a new one. Because editingCard is
            // now false, updateCompleteButton will need a valid card.
            case R.id.textview_edit_crad:
                editingCard = false;
                cardNameField.getEditText().setText("");
                cardNumberField.getEditText().setText("");
                cardExpireDateField.getEditText().setText("");
                cardCvcField.getEditText().setText("");
                setFieldsFocusable(hasSavedCard);
                setFieldsTextColor(R.color.base_text_color);
                cardNumberField.setRightButtonVisible(true);
                cardNameField.requestFocus();
                editCardTextView.setVisibility(View.GONE);
                cancelEditCardTextView.setVisibility(View.VISIBLE);
                break;
            // Restores the masked saved card and the focus lock, and swaps the edit and cancel
            // links back.
            case R.id.textview_cancel_edit:
                fillSavedCard();
                setFieldsFocusable(!hasSavedCard);
                cardCvcField.clearFocus();
                editCardTextView.setVisibility(View.VISIBLE);
                cancelEditCardTextView.setVisibility(View.GONE);
                break;
            // Toggles the image and the saveCard flag, and logs only when the box becomes checked.
            case R.id.layout_save_card:
                if (!saveCard) {
                    saveCardCheckBoxImageView.setImageResource(R.drawable.black_check);
                    if (getActivity() != null) {
                        Analytics.logEventLegacy(getActivity(), "H2_Course_Payment",
                                Analytics.userAction, Analytics.tap, "remember_credit_card", null);
                    }
                } else {
                    saveCardCheckBoxImageView.setImageResource(R.drawable.black_uncheck);
                }
                saveCard = !saveCard;
                break;
            // Toggles first so the button update and the "agreed" log see the new value.
            case R.id.layout_service_term:
                toggleServiceTerm();
                updateCompleteButton();
                if (getActivity() != null && serviceTermAgreed) {
                    Analytics.logEventLegacy(getActivity(), "H2_Course_Payment", Analytics.userAction, Analytics.tap, "agree_terms_of_service", null);
                }
                break;
            // The terms dialog gets this fragment as its target with request code 0, and shows the
            // coaching terms type.
            case R.id.textview_service_term:
                DialogFragment termsOfServiceDialog = new TermsOfServiceDialog();
                Bundle args = new Bundle();
                args.putSerializable("bundle.service.term.key", TermsType.H2_COACHING);
                termsOfServiceDialog.setArguments(args);
                termsOfServiceDialog.setTargetFragment(this, 0);
                showDialogFragment(termsOfServiceDialog, "term_of_service");
                if (getActivity() != null) {
                    Analytics.logEventLegacy(getActivity(), "H2_Course_Payment", Analytics.userAction, Analytics.tap, "view_terms_of_service", null);
                }
                break;
        }
    }

    /**
     * Runs only for a valid card. It hides the keyboard and drops CVC focus, then posts the scroll
     * so it runs after the newly shown rows are laid out. It reveals the save-card and terms rows
     * and sets the button from terms agreement alone.
     */
    final void showPaymentSection() {
        if (isCardValid()) {
            // hide keyboard
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getView();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            cardCvcField.clearFocus();

            paymentScrollview.post(new PaymentFooterScrollRunnable(this));

            saveCardLayout.setVisibility(View.VISIBLE);
            serviceTermLayout.setVisibility(View.VISIBLE);
            completeButton.setCoverEnabledState(serviceTermAgreed);
        }
    }

    /**
     * Text is parsed only when all four states are Complete. The expiry is split on "/" into a
     * month and a year, for example "04/29" gives month 4 and year 29. The final answer comes from
     * Stripe's validateCard on the built Card. A non-numeric part throws NumberFormatException,
     * which is logged to Crashlytics when Fabric is running and leaves the result false.
     */
    public boolean isCardValid() {
        boolean valid = false;
        if (nameState == ValidationResult.Complete
                && numberState == ValidationResult.Complete
                && expiryState == ValidationResult.Complete
                && cvcState == ValidationResult.Complete) {
            try {
                String[] exp = getExpiry().split("/");
                int expMonth = Integer.parseInt(exp[0]);
                int expYear = Integer.parseInt(exp[1]);
                card = new Card(getCardNumber(), expMonth,
                        expYear, getCvc());
                // let Stripe check number, expiry and CVC together
                valid = card.validateCard();
            } catch (NumberFormatException e) {
                if (Fabric.isInitialized()) {
                    Crashlytics.logException(e);
                }
            }
        }
        return valid;
    }

    /**
     * The getters below return each field's getValue result, which the Card and payment requests
     * use.
     */
    public String getCvc() {
        return cardCvcField.getValue();
    }

    public String getExpiry() {
        return cardExpireDateField.getValue();
    }

    public String getCardNumber() {
        return cardNumberField.getValue();
    }

    public String getCardName() {
        return cardNameField.getValue();
    }

    /**
     * Returns the trimmed text of the discount label, which is empty until a non-empty code has
     * been applied.
     */
    public String getDiscountCode() {
        return coachingDiscountCodeTextView.getText().toString().trim();
    }

    /**
     * An empty code restores the starting discount layout and leaves price unchanged. Otherwise
     * price becomes the discounted value; the card section hides at exactly zero, and the terms
     * row always shows. The text reports original, saved and final amounts; for example, a plan of
     * 100 discounted to 80 shows a discount of 20 and a button label with 80.
     */
    public void onEvent(DiscountAppliedEvent event) {
        String discountCode = event.getDiscountCode();
        coachingDiscountCodeTextView.setText(discountCode);
        if (discountCode.isEmpty()) {
            discountCodeLayout.setVisibility(View.GONE);
            discountedPriceLayout.setVisibility(View.GONE);
            coachingResultTextView.setVisibility(View.GONE);
            discountQuestionTextView.setVisibility(View.VISIBLE);
        } else {
            price = event.getDiscountedPrice();
            if (price == 0) {
                crditCardLayout.setVisibility(View.GONE);
                serviceTermLayout.setVisibility(View.VISIBLE);
            } else {
                crditCardLayout.setVisibility(View.VISIBLE);
                serviceTermLayout.setVisibility(View.VISIBLE);
            }
            // Called after price is updated, so a price that drops to zero can enable the button
            // without a card.
            updateCompleteButton();
            String oriPrice = PaymentInfoFragment.priceFormat.format(servicePlan.getPrice());
            String disPrice = PaymentInfoFragment.priceFormat.format(event.getDiscountedPrice());
            String discount = PaymentInfoFragment.priceFormat.format(Math.abs(servicePlan.getPrice() - event.getDiscountedPrice()));

            discountCodeLayout.setVisibility(View.VISIBLE);
            discountedPriceLayout.setVisibility(View.VISIBLE);
            coachingResultTextView.setVisibility(View.VISIBLE);
            discountQuestionTextView.setVisibility(View.GONE);
            coachingDiscountedPriceTextView.setText(String.format(H2Application.getInstance().getResources()
                    .getString(R.string.subscription_price_with_dollarsign), disPrice));
            coachingResultTextView.setText(context.getString(
                    R.string.coaching_price_explanation, oriPrice, discount,
                    disPrice));
            completeButton.setText(context.getString(R.string.coaching_complete_payment, disPrice));
        }
    }

    /**
     * Controls only touch focus; the text itself is set elsewhere.
     */
    private void setFieldsFocusable(boolean focusable) {
        cardNameField.getEditText().setFocusableInTouchMode(focusable);
        cardNumberField.getEditText().setFocusableInTouchMode(focusable);
        cardExpireDateField.getEditText().setFocusableInTouchMode(focusable);
        cardCvcField.getEditText().setFocusableInTouchMode(focusable);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it once for all four fields.
     */
    private void setFieldsTextColor(int color) {
        int textColor = context.getResources().getColor(color);
        cardNameField.getEditText().setTextColor(textColor);
        cardNumberField.getEditText().setTextColor(textColor);
        cardExpireDateField.getEditText().setTextColor(textColor);
        cardCvcField.getEditText().setTextColor(textColor);
    }

    /**
     * Anchors a bubble popup under the given view. The bubble's left margin is the anchor center
     * minus the root width minus 300dp. For example, with a 1080px root, 300dp equal to 900px and
     * a center of 540, the margin is 360. A background drawable is set and outside touches are
     * disabled before the popup is shown.
     */
    void showTooltip(View footerView) {
        int[] location = new int[2];
        footerView.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0],
                location[1],
                location[0] + footerView.getWidth(),
                location[1] + footerView.getHeight());
        View contentView = LayoutInflater.from(getActivity())
                .inflate(R.layout.bubble_pop_up_window, null);
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout relativeLayout = (RelativeLayout) popupWindow.getContentView()
                .findViewById(R.id.rlv2);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) relativeLayout.getLayoutParams();

        layoutParams.leftMargin = anchorRect.centerX()
                - (getView().getMeasuredWidth() - H2Utils.dpToPx(context.getApplicationContext(), 300));
        relativeLayout.setLayoutParams(layoutParams);
        popupWindow.update();
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        popupWindow.setOnDismissListener(new PaymentPopupDismissListener(this));

        popupWindow.showAsDropDown(footerView);
    }

    /**
     * Does nothing once the activity is gone or finishing. Otherwise it expects loadingDialog to
     * have been created by a complete tap, dismisses it and shows the error dialog.
     */
    final void showProcessingError() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loadingDialog.dismissDialog();
        DialogHelper.showDialog(activity,
                0,
                getString(R.string.processing_error),
                R.string.close,
                null);
    }

    /**
     * Uses the same replace-by-tag and back-stack steps as the discount dialog, keyed by the tag
     * given.
     */
    private void showDialogFragment(DialogFragment dialogFragment, String dialogTag) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
        Fragment prev = getFragmentManager().findFragmentByTag(dialogTag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        dialogFragment.show(ft, dialogTag);
    }

    /**
     * The button is recomputed only when the box actually changes.
     */
    @Override
    public void onActionButtonClick() {
        // Uncheck the terms-of-service box.
        if (serviceTermAgreed) {
            serviceTermAgreed = false;
            serviceTermCheckBoxImageView.setImageResource(R.drawable.black_uncheck);
            updateCompleteButton();
        }
    }

    /**
     * Checks the box if needed, then always recomputes the button.
     */
    @Override
    public void onCloseRequested() {
        if (!serviceTermAgreed) {
            serviceTermAgreed = true;
            serviceTermCheckBoxImageView.setImageResource(R.drawable.black_check);
        }
        updateCompleteButton();
    }
}
