/*
 * Ends the peer joining flow. mStartButton, bound by PeerAcknowledgementFragment_ViewBinding, runs
 * onClick, which logs the tap, starts PeerLandingActivity and closes the host with result 55688.
 * onViewCreated also gives the button a touch listener of its own.
 */
package com.h2.fragment;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.activity.PeerLandingActivity;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Shown once the peer terms are accepted. Its button opens the peer home screen and closes the
 * joining screens: the result 55688 makes each screen started with request code 5566 close too.
 */
public class PeerAcknowledgementFragment extends H2BaseFragment {

    View mStartButton;

    public static PeerAcknowledgementFragment newInstance() {
        return new PeerAcknowledgementFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_peer_acknowledgement;
    }

    @Override
    protected void onFragmentShown() {
        Analytics.logScreen("Peer_Acknowledgement");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStartButton.setOnTouchListener(new PeerAcknowledgementTouchListener(this));
    }

    void onClick(View v) {
        if (isActivityAlive()) {
            Analytics.sendTapEvent("Peer_Acknowledgement", "start");
            startActivity(PeerLandingActivity.createIntent(getActivity(), false));
            // setResult has to come before finish, because the result is taken when the activity
            // finishes. The landing screen is started first, while the host is still alive.
            getActivity().setResult(55688);
            getActivity().finish();
        }
    }
}
