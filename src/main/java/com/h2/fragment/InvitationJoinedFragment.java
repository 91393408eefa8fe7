/*
 * Shows the confirmation for a joined invitation. newInstance puts the Invitation into the
 * arguments, and onViewCreated picks the message from its type and fills in the name. The back and
 * next handlers are attached by the view binding. Next ends the host activity with RESULT_OK; back
 * hands control to InvitationCodeActivity.
 */
package com.h2.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.H2Utils;
import com.h2.activity.InvitationCodeActivity;
import com.h2.model.api.Invitation;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Last step of InvitationCodeActivity: tells the user which clinic, affiliate or partner was joined.
 * Next goes on with onboarding (RESULT_OK).
 */
public class InvitationJoinedFragment extends H2BaseFragment {

    TextView mJoinedTextView;

    public static InvitationJoinedFragment newInstance(Invitation invitation) {
        InvitationJoinedFragment fragment = new InvitationJoinedFragment();
        Bundle args = new Bundle();
        // The invitation travels as a Serializable argument, so it survives the fragment being
        // recreated.
        args.putSerializable("invitation", invitation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_invitation_joined;
    }

    @Override
    protected void onFragmentShown() {
        // Logs the screen each time the fragment is shown.
        Analytics.logScreen("Personalization_Joined");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments or no invitation, the message view keeps its layout text.
        Invitation invitation = getArguments() == null ? null : (Invitation) getArguments().getSerializable("invitation");
        if (invitation != null) {
            // "affiliate" and "clinic" have their own messages; any other type, including null,
            // gets the key-confirmed message, whose name is passed through
            // H2Utils.reverseNameOrder.
            int messageRes = "affiliate".equals(invitation.getType()) ? R.string.join_affiliate_successfully
                    : "clinic".equals(invitation.getType()) ? R.string.join_clinic_succesful : R.string.invitation_key_confirmed;
            mJoinedTextView.setText(getString(messageRes, messageRes == R.string.invitation_key_confirmed
                    ? H2Utils.reverseNameOrder(invitation.getName()) : invitation.getName()));
        }
    }

    void onToolbarBackPressed(View v) {
        // Acts only while the activity is alive and is an InvitationCodeActivity; otherwise the
        // press does nothing.
        if (isActivityAlive() && getActivity() instanceof InvitationCodeActivity) {
            Analytics.sendTapEvent("Personalization_Joined", "back");
            ((InvitationCodeActivity) getActivity()).bindViews();
        }
    }

    void onNextButtonClick(View v) {
        if (isActivityAlive()) {
            Analytics.sendTapEvent("Personalization_Joined", "next");
            // The result is set before finish so the caller receives RESULT_OK.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
