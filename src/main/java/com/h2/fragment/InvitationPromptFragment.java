/*
 * Shows the invitation prompt and turns each of its three taps into an analytics tap event plus
 * one step in the host. Back calls the activity's bindViews, yes pushes InvitationInputFragment
 * through pushFragment, and no returns RESULT_OK and closes the activity. The prompt text and the
 * click handlers come from InvitationPromptFragment_ViewBinding, which must have bound this
 * fragment before onViewCreated sets the title.
 */
package com.h2.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.h2.activity.InvitationCodeActivity;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * First onboarding step of InvitationCodeActivity: asks whether the user has an invitation code
 * or clinic ID. Yes opens the code entry; No goes on with onboarding (RESULT_OK).
 */
public class InvitationPromptFragment extends H2BaseFragment {

    TextView mPromptTextView;

    public static InvitationPromptFragment newInstance() {
        return new InvitationPromptFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_invitation_prompt;
    }

    @Override
    protected void onFragmentShown() {
        Analytics.logScreen("Personalization_Code_Prompt");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPromptTextView.setText(R.string.invitation_code_start_title);
    }

    void onToolbarBackPressed(View v) {
        // Back and yes act only when the host is InvitationCodeActivity, since both call its
        // methods; in any other host the tap is ignored, analytics event included.
        if (isActivityAlive() && getActivity() instanceof InvitationCodeActivity) {
            Analytics.sendTapEvent("Personalization_Code_Prompt", "cancel");
            ((InvitationCodeActivity) getActivity()).bindViews();
        }
    }

    void onYesButtonClick(View v) {
        if (isActivityAlive() && getActivity() instanceof InvitationCodeActivity) {
            Analytics.sendTapEvent("Personalization_Code_Prompt", "yes");
            ((InvitationCodeActivity) getActivity()).pushFragment(InvitationInputFragment.newInstance(), 2);
        }
    }

    void onNoButtonClick(View v) {
        // Unlike back and yes, no needs only a live activity, so it finishes any host.
        if (isActivityAlive()) {
            Analytics.sendTapEvent("Personalization_Code_Prompt", "no");
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
