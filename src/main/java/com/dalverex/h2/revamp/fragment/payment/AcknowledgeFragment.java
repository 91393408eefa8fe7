/*
 * Shows the post-payment thank-you screen. onCreateView inflates the layout and binds its views,
 * then onActivityCreated reads the clinic and plan from the fragment arguments and fills the
 * acknowledgement text. Both the next button and goBack close the host activity with RESULT_OK and
 * post an InputVisibilityEvent. The action bar carries only a centred title, with no back button
 * or logo.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.InputVisibilityEvent;
import com.dalverex.h2.model.payment.PaymentClinic;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.evvezo.cn.android.h2syncapp.R;

public class AcknowledgeFragment extends CommonFragment {


    private CustomActionBar customActionBar;
    @BindView(R.id.text_end_question)
    TextView doneText;

    @BindView(R.id.acknowledgment_text)
    TextView acknowledgeText;
    private ServicePlan servicePlan;
    private PaymentClinic clinic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_acknowledge, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void refreshActionBar() {
        // Needs an attached activity whose action bar is non-null; the custom view then takes the
        // place of the standard title display.
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        customActionBar = new CustomActionBar(getActivity());
        customActionBar.setMode(TitleStyle.TITLE);
        customActionBar.setCenterTitle(getString(R.string.payment_thank_you));
        customActionBar.showBackButton(false);
        customActionBar.hideLogo();
        customActionBar.hideFakeSpace();
        getActivity().getActionBar().setCustomView(customActionBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be non-null here. Each key is optional, and a missing one leaves its
        // field null, so updateViews keeps the layout's default text.
        Bundle bundle = getArguments();
        if (bundle.containsKey("current_clinic")) {
            clinic = (PaymentClinic) bundle.getSerializable("current_clinic");
        }

        if (bundle.containsKey("current_plan")) {
            servicePlan = (ServicePlan) bundle.getSerializable("current_plan");
        }
        // Runs after onCreateView has bound the views, so doneText and acknowledgeText are already
        // set.
        updateViews();
    }

    @Override
    public void onStart() {
        Analytics.logScreenLegacy(getActivity(), "Payment_Acknowledgement");
        super.onStart();
    }

    @Override
    public boolean goBack() {
        // Logged as a "done" tap whether goBack was reached from the next button or called from
        // elsewhere.
        Analytics.logEventLegacy(getActivity(), "Payment_Acknowledgement", Analytics.userAction, Analytics.tap, "done", null);

        // The result is set before finish() so the caller receives RESULT_OK. The transition call
        // after finish() uses no enter animation and slide_down as the exit.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        getActivity().overridePendingTransition(0, R.anim.slide_down);

        // Posted to the default EventBus after the activity has been told to finish, so any
        // registered subscriber sees it then.
        de.greenrobot.event.EventBus.getDefault().post(new InputVisibilityEvent());

        // Returns true on every call.
        return true;
    }

    private void updateViews() {
        doneText.setText(getString(R.string.done));
        // Text is set only when a clinic and a plan were passed; otherwise the layout's own text
        // stays. The clinic name fills both the first and the third format argument.
        if (clinic != null && servicePlan != null) {
                acknowledgeText.setText(getString(R.string.payment_acknowledge, clinic.getName(), servicePlan.getName(), clinic.getName()));
        }
    }

    @OnClick({R.id.btn_next})
    public void onClick(View view) {
        // Only btn_next is bound to this handler, and it takes exactly the goBack path.
        switch (view.getId()) {
            case R.id.btn_next:
                goBack();
                break;
        }
    }
}
