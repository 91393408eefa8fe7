/*
 * A full-screen dialog where a discount code is entered for a chosen service plan. Its arguments
 * can pre-fill the plan and the code, and a text watcher is attached for later edits. Confirming
 * an empty field posts a DiscountAppliedEvent with an empty code and closes the dialog. Any other
 * code shows a progress dialog and is sent, upper-cased, with the plan id to H2Api.verifyPlanCode,
 * and the two listener fields receive the outcome. Cancel closes the dialog, and the clear icon
 * empties the field and removes the error look.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.CustomH2Button;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.event.DiscountAppliedEvent;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

public class CoachingApplyCodeDialogFragment extends DialogFragment {

    /**
     * Set from getArguments in onActivityCreated, and null when no arguments were given.
     */
    private Bundle arguments;

    /**
     * Read from the arguments. applyDiscountCode reads its id, so a plan argument must be present
     * before a non-empty code is confirmed.
     */
    private ServicePlan servicePlan;

    private TextWatcher discountCodeWatcher = new DiscountCodeTextWatcher(this);

    /**
     * Error and response listeners for verifyPlanCode. Both are built at field initialisation with
     * this fragment, before any view is bound.
     */
    private ApiErrorListener applyCodeErrorListener = new ApplyCodeErrorListener(this);

    private com.android.volley.Response.Listener applyCodeResponseListener = new ApplyCodeResponseListener(this);
    
    @BindView(R.id.fake_action_bar)
    RelativeLayout fakeActionBar;
    @BindView(R.id.layout_discount_code)
    RelativeLayout discountCodeLayout;
    @BindView(R.id.edittext_discount_code)
    EditText discountCodeEditText;
    @BindView(R.id.img_cut_all)
    ImageView cutAllButton;
    @BindView(R.id.text_invalid_tip)
    TextView invalidTipTextView;
    @BindView(R.id.btn_complete)
    CustomH2Button completeButton;


    /**
     * Created in onActivityCreated. applyDiscountCode shows it, so a confirm click depends on that
     * having run.
     */
    SyncProgressDialog progressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, and onCreateView
        // runs before that happens.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.fragment_apply_code_dialog, container, false);
        ButterKnife.bind(this, v);
        // Full width and the height from H2Utils.getActionBarHeight, so the fake bar matches an
        // action bar's size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT, H2Utils.getActionBarHeight(getActivity()));
        fakeActionBar.setLayoutParams(params);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //set full screen for no title dialog
        getDialog().getWindow().setWindowAnimations(R.style.PopupBottom);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A null background drops the default dialog frame, so only the inflated layout shows
        // across the full-size window.
        getDialog().getWindow().setBackgroundDrawable(null);
        arguments = getArguments();
        if (arguments != null) {
            // These key strings must match the ones used by whatever code builds the arguments
            // bundle.
            if (arguments.containsKey("bundle.selected.subscription.price.key")) {
                servicePlan = (ServicePlan) arguments.getSerializable("bundle.selected.subscription.price.key");
            }
            if (arguments.containsKey("bundle.discount.code.key")) {
                String code = arguments.getString("bundle.discount.code.key");
                discountCodeEditText.setText(code);
                // Puts the cursor after the last character, so a preset code "AB12" leaves it at
                // position 4.
                discountCodeEditText.setSelection(code.length());
                // Called directly because the watcher is not attached yet, and the preset text
                // would not reach it.
                updateClearButtonVisibility(code);
            }
        }
        H2Utils.showKeyboard(getActivity(), discountCodeEditText);
        // Attached after the preset text is set, so only the user's later edits go through the
        // watcher.
        discountCodeEditText.addTextChangedListener(discountCodeWatcher);
        completeButton.setText(H2Application.getInstance().getString(R.string.confirm));
        progressDialog = new SyncProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.processing));
    }

    @OnClick({R.id.txt_cancel, R.id.btn_complete, R.id.img_cut_all})
    public void OnClick(View v){
        // Each branch first logs a legacy H2_Discount_Code tap event, then acts. Ids not listed do
        // nothing.
        switch (v.getId()){
            case R.id.txt_cancel:
                //track event
                Analytics.logEventLegacy(getActivity(), "H2_Discount_Code", Analytics.userAction, Analytics.tap, Analytics.cancel, null);
                dismiss();
                break;
            case R.id.btn_complete:
                //track event
                Analytics.logEventLegacy(getActivity(), "H2_Discount_Code", Analytics.userAction, Analytics.tap, "done", null);

                applyDiscountCode();

                break;
            case R.id.img_cut_all:
                //track event
                Analytics.logEventLegacy(getActivity(), "H2_Discount_Code", Analytics.userAction, Analytics.tap, "clear_code", null);
                clearDiscountCode();
                break;
        }
    }



    /**
     * The clear icon is VISIBLE for any non-empty code and GONE, taking no space, for an empty
     * one.
     */
    final void updateClearButtonVisibility(String code) {
        if (!TextUtils.isEmpty(code.toString())) {
            cutAllButton.setVisibility(View.VISIBLE);
        } else {
            cutAllButton.setVisibility(View.GONE);
        }
    }

    private void clearDiscountCode() {
        // setText also fires the attached watcher with the now empty text.
        discountCodeEditText.setText("");
        // Restores the normal bordered background and hides the invalid tip, which undoes any
        // error look.
        discountCodeLayout.setBackgroundResource(R.drawable.bg_with_top_bottom_border_inside);
        invalidTipTextView.setVisibility(View.GONE);
    }

    private void applyDiscountCode() {
        // Only a truly empty field counts as no code, so a field of spaces is still sent to the
        // server.
        if (discountCodeEditText.getText().toString().isEmpty()) {
            // Applying no code still posts an event, with an empty string, so listeners on the
            // default EventBus learn that no discount is in use.
            EventBus.getDefault().post(new DiscountAppliedEvent(""));

            dismiss();
        } else {
            // Shown before the request starts, so there is feedback while it runs.
            progressDialog.showWithTimeout(Boolean.valueOf(false));

            // upper-casing uses the default locale, so "ab12" is sent as "AB12". The application
            // context is used and not the activity.
            H2Api.verifyPlanCode(H2Application.getInstance().getApplicationContext(), servicePlan.getId(), discountCodeEditText.getText().toString().toUpperCase(), applyCodeResponseListener, applyCodeErrorListener);
        }
    }
}
