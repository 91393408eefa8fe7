/*
 * Runs a three-step refund flow inside one layout: pick a reason, explain it, then see an
 * acknowledgment. The current step is read from which of the reason list and the text field is
 * visible, and updateStepUi turns that into the title, the bottom button label, the back or close
 * button, and the screenName used for analytics and back handling. The bottom button moves
 * forward, sliding from reasons to explanation and, after a confirmation dialog, posting the
 * refund id, chosen reason key and typed feedback to PeerApiClient. From the acknowledgment step
 * it finishes the activity with RESULT_OK.
 */
package com.h2.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.DialogHelper;
import com.h2.peer.PeerApiClient;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;


public class PremiumRefundFragment extends H2BaseFragment {
    private static final String TAG = PremiumRefundFragment.class.getSimpleName();

    /**
     * Arguments key for the refund id; onViewCreated reads it with -1 as the default so a missing
     * id can be detected.
     */
    private static final String BUNDLE_KEY_REFUND_ID = "refund_id";

    /**
     * Packs the refund id into the arguments that onViewCreated reads; a negative id there makes
     * the screen finish instead of showing.
     */
    public static PremiumRefundFragment newInstance(long refundId) {
        PremiumRefundFragment instance = new PremiumRefundFragment();
        Bundle args = new Bundle();
        args.putLong(BUNDLE_KEY_REFUND_ID, refundId);
        instance.setArguments(args);
        return instance;
    }

    @BindView(R.id.ib_back) ImageButton mBackButton;
    @BindView(R.id.tv_close) TextView mCloseTextView;
    @BindView(R.id.tv_title) TextView mToolbarTitleView;
    @BindView(R.id.reason_list_layout) View mReasonListLayout;
    @BindView(R.id.quit_reason_group) RadioGroup mReasonRadioGroup;
    @BindView(R.id.et_edit_reason) EditText mEditText;
    @BindView(R.id.tv_refund_ack) TextView mRefundAckTextView;
    @BindView(R.id.tv_bottom_btn) TextView mBottomButtonTextView;

    /**
     * Last reason button the user checked; submitRefund looks up its id, so a reason must have
     * been tapped before confirming.
     */
    private RadioButton selectedReason;

    // Maps reason option ids to the keys sent with the refund request.
    private Map<Integer, String> reasonTexts = new HashMap<>();

    /**
     * Built on the first connection error and kept, so later errors show the same dialog again
     * rather than building another.
     */
    AlertDialog errorDialog;

    private long refundId;

    /**
     * Set by updateStepUi to the name of the visible step; onFragmentShown logs it and
     * onBackPressed compares it to choose the acknowledgment behavior.
     */
    String screenName;

    @Override
    protected void onFragmentShown() {
        // Nothing is logged before updateStepUi has named a step.
        if (!TextUtils.isEmpty(screenName)) {
            Analytics.logScreen(screenName);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_premium_refund;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // -1 marks a missing argument; zero and positive ids pass the check below.
        refundId = getArguments().getLong(BUNDLE_KEY_REFUND_ID, -1);

        // The activity is finished only while it is still alive; if it is not, the else branch
        // sets up the views as usual.
        if (refundId < 0 && isActivityAlive()) {
            LogUtils.logError(TAG, "missing refund id");
            getActivity().finish();
        } else {
            mToolbarTitleView.setText(R.string.premium_refund_title);
            // The starting step comes from the visibilities defined in the layout, not from code.
            updateStepUi();

            // Stays disabled until a reason button is tapped, so Next cannot be pressed with no
            // reason chosen.
            mBottomButtonTextView.setEnabled(false);

            // LinkMovementMethod makes links in the acknowledgment text respond to taps.
            mRefundAckTextView.setMovementMethod(LinkMovementMethod.getInstance());

            // These keys, not the visible labels, are what submitRefund sends as the reason.
            reasonTexts.put(R.id.reason_1, "not_what_i_expected");
            reasonTexts.put(R.id.reason_2, "dont_need_the_benefit");
            reasonTexts.put(R.id.reason_3, "not_easy_to_use_or_errors");
            reasonTexts.put(R.id.reason_4, "others");

            // Asks the input method to show the keyboard whenever the explanation field gains
            // focus.
            mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        InputMethodManager imm = (InputMethodManager)v.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });
        }
    }

    /**
     * Checks visibility in a fixed order: a visible reason list means the reasons step, else a
     * visible text field means the explanation step, and anything else counts as acknowledgment.
     * Must run after visibilities change, since it reads them.
     */
    private void updateStepUi() {
        if (mReasonListLayout.getVisibility() == View.VISIBLE) {
            screenName = "Premium_Refund_Reasons";
            mToolbarTitleView.setText(R.string.premium_refund_title);
            mBottomButtonTextView.setText(R.string.next);
            mBackButton.setVisibility(View.GONE);
            mCloseTextView.setVisibility(View.VISIBLE);
        } else if (mEditText.getVisibility() == View.VISIBLE) {
            screenName = "Premium_Refund_Explanation";
            mToolbarTitleView.setText(R.string.premium_refund_reason_title);
            mBottomButtonTextView.setText(R.string.premium_refund_confirm_button);
            mBackButton.setVisibility(View.VISIBLE);
            mCloseTextView.setVisibility(View.GONE);
        } else {
            screenName = "Premium_Refund_Acknowledgment";
            mToolbarTitleView.setText(R.string.premium_refund_acknowledgement_title);
            mBottomButtonTextView.setText(R.string.premium_refund_ack_return);
            mBackButton.setVisibility(View.GONE);
            mCloseTextView.setVisibility(View.GONE);
        }
    }

    /**
     * A tap on a different reason returns the previous one to normal weight, then the checked one
     * is made bold, remembered in selectedReason and logged with its label text. Any tap enables
     * the bottom button.
     */
    @OnClick({R.id.reason_1, R.id.reason_2, R.id.reason_3, R.id.reason_4})
    public void onReasonRadioButtonClicked(RadioButton reasonOption) {
        boolean checked = reasonOption.isChecked();

        if (selectedReason != null && selectedReason.getId() != reasonOption.getId()) {
            selectedReason.setTypeface(null, Typeface.NORMAL);
        }

        if (checked) {

            mBottomButtonTextView.setText(R.string.next);

            selectedReason = reasonOption;

            selectedReason.setTypeface(null, (checked) ? Typeface.BOLD : Typeface.NORMAL);

            Analytics.sendTapEventWithParams("Premium_Refund_Reasons",
                    "reason_option",
                    Analytics.toIndexedMap(new String[]{reasonOption.getText().toString()}));
        }

        mBottomButtonTextView.setEnabled(true);
    }

    /**
     * One button serves all three steps; the action depends on the visible step, read in the same
     * order as updateStepUi. Nothing happens once the activity is gone.
     */
    @OnClick(R.id.tv_bottom_btn)
    void onBottomButtonClick(View v) {
        if (isActivityAlive()) {
            if (mReasonListLayout.getVisibility() == View.VISIBLE) {
                Analytics.sendTapEvent(screenName, "next");
                slideToNext(mReasonListLayout, mEditText);
            } else if (mEditText.getVisibility() == View.VISIBLE) {
                Analytics.sendTapEvent(screenName, "complete_refund");
                // The refund is posted only from the dialog's OK; Cancel or dismissing leaves the
                // user on the explanation step.
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle(R.string.premium_refund_confirmation_title)
                        .setMessage(R.string.premium_refund_confirmation_msg)
                        .setCancelable(true)
                        .setPositiveButton(R.string.ok, (dialog, which) -> submitRefund())
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {});
                builder.create().show();
            } else {
                Analytics.sendTapEvent(screenName, "return_to_subscriptions");
                // The result is set before finishing so the caller receives RESULT_OK.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    /**
     * Sends the reason key for the selected button and the typed feedback, which may be empty,
     * with the refund id; the reply goes to a PremiumRefundApiCallback holding this fragment.
     * Called from the confirmation dialog and again from the error dialog's retry.
     */
    final void submitRefund() {
        String reason = reasonTexts.get(selectedReason.getId());
        String feedback = mEditText.getText().toString();
        PeerApiClient.getInstance().postPremiumRefund(refundId, reason, feedback, new PremiumRefundApiCallback(this));
    }

    /**
     * Back and close share this handler. On the explanation step it slides back to the reason list
     * with reversed animations, keeping the typed text; on other steps it leaves through
     * navigateBack.
     */
    @OnClick({R.id.ib_back, R.id.tv_close})
    void onBackButtonClick(View v) {
        if (mEditText.getVisibility() == View.VISIBLE) {
            Analytics.sendBackEvent(screenName);
            slideBetween(mEditText, mReasonListLayout, true);
        } else {
            navigateBack();
        }
    }

    /**
     * On the acknowledgment step the system back key acts like the return button, finishing with
     * RESULT_OK and consuming the press; on other steps it logs a back event and lets the base
     * class decide.
     */
    @Override
    public boolean onBackPressed() {
        boolean consumed;
        if ("Premium_Refund_Acknowledgment".equals(screenName)) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
            consumed = true;
        } else {
            Analytics.sendBackEvent(screenName);
            consumed = super.onBackPressed();
        }
        return consumed;
    }

    /**
     * See transition xmls res/anim/slide_out_left.xml and res/anim/slide_in_right.xml
     * for where the sliding motion is defined.
     */
    void slideToNext(View fromView, View toView) {
        slideBetween(fromView, toView, false);
    }

    /**
     * Hides the outgoing view and shows the incoming one, each with a slide animation whose
     * direction depends on isBack. updateStepUi has to follow the visibility changes because it
     * reads them, and onFragmentShown comes after it so the new screenName is logged.
     */
    private void slideBetween(View fromView, View toView, boolean isBack) {
        fromView.setVisibility(View.GONE);
        fromView.startAnimation(
                AnimationUtils.loadAnimation(fromView.getContext(),
                        isBack? R.anim.slide_out_right : R.anim.slide_out_left));
        toView.startAnimation(
                AnimationUtils.loadAnimation(toView.getContext(),
                        isBack? R.anim.slide_in_left : R.anim.slide_in_right));
        toView.setVisibility(View.VISIBLE);
        updateStepUi();
        onFragmentShown();
    }

    /**
     * Does nothing once the activity is gone. The first error builds the dialog through
     * DialogHelper with a cancel that does nothing and a retry that calls submitRefund again;
     * later errors show the stored dialog.
     */
    final void showConnectionError() {
        if (isActivityAlive()) {
            if (errorDialog == null) {
                errorDialog = DialogHelper.createCustomDialog(getActivity(), 0,
                        getActivity().getString(R.string.alert_dialog_content_can_not_connect_to_server),
                        R.string.alert_dialog_btn_positive_cancel, v -> {

                        },
                        R.string.alert_dialog_btn_positive_retry,
                        v -> submitRefund(), false, false, false);
            } else {
                errorDialog.show();
            }
        }
    }
}
