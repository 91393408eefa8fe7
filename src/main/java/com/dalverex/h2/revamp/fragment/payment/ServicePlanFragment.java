/*
 * Screen where the user picks a service plan for a clinic passed in the arguments, accepts the
 * coaching terms and moves on to PaymentInfoFragment. onActivityCreated reads the clinic,
 * preselects its first plan and fills the list. onClick handles three views: Next, the terms
 * dialog link and the terms checkbox row. termsAccepted and servicePlans are the state shared by
 * onClick, isSubmittable and updateCheckmarks, which keeps the cover and check images in step with
 * them.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.ExpandableListView;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.model.payment.PaymentClinic;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.revamp.adapter.payment.ServicePlanAdapter;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.fragment.TermsOfServiceDialog;
import com.dalverex.h2.revamp.fragment.TermsType;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServicePlanFragment extends CommonFragment {

    @BindView(R.id.service_plan_title) TextView servicePlanTitleText;

    @BindView(R.id.service_plan_list_view) ExpandableListView servicePlanListView;

    @BindView(R.id.cover_img_end_question) ImageView coverImageView;

    @BindView(R.id.check_image) ImageView checkedImage;

    @BindView(R.id.text_end_question) TextView nextTextView;

    private CustomActionBar actionBar;

    /**
     * Set only when the arguments hold "payment_clinic". While it is null, the header title is
     * left unset.
     */
    private PaymentClinic clinic;
    /**
     * Starts false, so Next stays blocked until the terms row has been tapped an odd number of
     * times.
     */
    private boolean termsAccepted = false;
    /**
     * Null until a clinic with a plan list arrives. isSubmittable treats null as not submittable.
     */
    List<ServicePlan> servicePlans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_plan, container, false);
        // Binding here fills the view fields that onActivityCreated and updateHeader use
        // afterwards.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void refreshActionBar() {
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar = new CustomActionBar(getActivity());
        actionBar.setMode(TitleStyle.TITLE);
        actionBar.setCenterTitle(getString(R.string.service_plan));
        actionBar.hideLogo();
        if (clinic != null) {
            actionBar.setTitle(getString(R.string.close));
        }
        actionBar.showBackButton(false);
        actionBar.setBackButtonClickListener(new ServicePlanContinueClickListener(this));
        getActivity().getActionBar().setCustomView(actionBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = this.getArguments();
        // getArguments must be non-null. If the key is missing, clinic stays null, no adapter is
        // set, and only updateHeader runs.
        if (bundle.containsKey("payment_clinic")) {
            clinic = (PaymentClinic) bundle.getSerializable("payment_clinic");
            if (clinic.getPlanList() != null) {
                servicePlans = clinic.getPlanList();
                // An empty plan list gets no adapter and has nothing selected, so isSubmittable
                // stays false.
                if (servicePlans.size() != 0) {
                    // Preselecting the first plan leaves only the terms tap before Next works. For
                    // example, plans [A, B] start with A selected.
                    servicePlans.get(0).setIsSelected(true);
                    ServicePlanAdapter servicePlanAdapter = new ServicePlanAdapter(getActivity(), R.layout.service_plan_item, servicePlans);
                    servicePlanListView.setExpanded(true);
                    servicePlanListView.setAdapter(servicePlanAdapter);
                    servicePlanListView.setOnItemClickListener(new ServicePlanItemClickListener(this, servicePlanAdapter));
                }
            }
        }
        // Runs with or without a clinic, so the Next label and the visible cover image are set in
        // every case.
        updateHeader();
    }

    @Override
    public void onStart() {
        Analytics.logScreenLegacy(getActivity(), "Service_Plans");
        super.onStart();
    }

    private void updateHeader() {
        if (clinic != null) {
            servicePlanTitleText.setText(getString(R.string.service_plan_title, clinic.getName()));
        }
        nextTextView.setText(getString(R.string.next));
        coverImageView.setVisibility(View.VISIBLE);
    }

    /**
     * The cover hides only when Next is allowed, and the check image follows termsAccepted alone.
     * For example, terms accepted with no plan selected shows both images.
     */
    final void updateCheckmarks() {
        coverImageView.setVisibility(isSubmittable() ? View.GONE : View.VISIBLE);
        checkedImage.setVisibility(termsAccepted ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean goBack() {
        Analytics.logEventLegacy(getActivity(), "Service_Plans", Analytics.userAction, Analytics.tap, "back", null);
        // Closes the activity with no enter animation and the slide_down exit animation.
        getActivity().finish();
        getActivity().overridePendingTransition(0, R.anim.slide_down);
        return true;
    }

    /**
     * One method serves three views, and the switch chooses the action by view id.
     */
    @OnClick({R.id.btn_next, R.id.service_plan_term_of_use, R.id.term_of_service_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Taps while not submittable do nothing and log no event.
                if (isSubmittable()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("current_clinic", clinic);
                    ServicePlan selectedPlan = getSelectedPlan();
                    // After isSubmittable passes, a selected plan exists, so the key is added here
                    // in practice.
                    if (selectedPlan != null) {
                        bundle.putSerializable("service_plan", selectedPlan);
                    }
                    navigateTo(PaymentInfoFragment.class.getName(), bundle);
                    Analytics.logEventLegacy(getActivity(), "Service_Plans", Analytics.userAction, Analytics.tap, "next", null);
                }
                break;
            case R.id.service_plan_term_of_use: {
                TermsOfServiceDialog tosFragment = new TermsOfServiceDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle.service.term.key", TermsType.COACHING);
                tosFragment.setArguments(bundle);
                showDialogFragment(tosFragment, "terms_of_service");
                Analytics.logEventLegacy(getActivity(), "Service_Plans", Analytics.userAction, Analytics.tap, "view_tos", null);
                break;
            }
            case R.id.term_of_service_layout: {
                // Worked case: a plan is preselected and termsAccepted is false. One tap makes it
                // true, hides the cover, shows the check, and logs "check" under key 2.
                termsAccepted = !termsAccepted;
                updateCheckmarks();

                Map<Integer, String> map = new HashMap<>();
                map.put(2, termsAccepted ? "check" : "uncheck");
                Analytics.logEventWithParamsLegacy(getActivity(), "Diary", Analytics.userAction, Analytics.tap, "tos_checkbox", null, map);

                break;
            }
        }
    }

    /**
     * Needs a non-null list, at least one selected plan and accepted terms. The loop stops at the
     * first selected plan.
     */
    private boolean isSubmittable() {
        if (servicePlans != null) {
            boolean isHaveSelectedPlan = false;
            for (ServicePlan servicePlan : servicePlans) {
                if (servicePlan.isSelected()) {
                    isHaveSelectedPlan = true;
                    break;
                }
            }

            return isHaveSelectedPlan && termsAccepted;
        } else {
            return false;
        }
    }

    private void showDialogFragment(DialogFragment fragment, String tag) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);

        // A dialog already shown under the same tag is removed in this transaction, so repeated
        // taps leave one terms dialog.
        Fragment prev = getFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }

        // The back stack entry lets a back press pop the dialog with the slide_down pop animation.
        ft.addToBackStack(null);
        fragment.show(ft, tag);
    }

    /**
     * Returns the first selected plan in list order, or null. servicePlans must be non-null, which
     * onClick ensures through isSubmittable.
     */
    private ServicePlan getSelectedPlan() {
        for (ServicePlan servicePlan : servicePlans) {
            if (servicePlan.isSelected()) {
                return servicePlan;
            }
        }
        return null;
    }

}
