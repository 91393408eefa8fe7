/*
 * Result callback for the quit-feedback request: success and failure are both logged, and both are
 * then handled the same way, by closing the quit-reason screen through a fragment pop.
 */
package com.h2.fragment;

import android.support.annotation.NonNull;

import com.h2.activity.H2ContainerActivity;
import com.h2.network.callback.ApiCallback;
import com.h2.model.api.H2Response;
import com.h2.network.error.ResponseError;
import com.h2.util.LogUtils;

class QuitFeedbackCallback implements ApiCallback<H2Response> {

    final PeerQuitReasonFragment fragment;

    QuitFeedbackCallback(PeerQuitReasonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(H2Response h2Response) {
        LogUtils.logVerbose("H2BaseFragment", "quit peer feedback onSuccess: " + h2Response.getMessage());
        // Pops only when the fragment's activity is still alive and is an H2ContainerActivity,
        // which offers popFragment; otherwise the response is only logged.
        if (fragment.isActivityAlive() && fragment.getActivity() instanceof H2ContainerActivity) {
            ((H2ContainerActivity) fragment.getActivity()).popFragment();
        }
    }

    @Override
    public void onFailure(@NonNull ResponseError error) {
        LogUtils.logVerbose("H2BaseFragment", "quit peer feedback onFailure: " + error.getMessage());
        if (fragment.isActivityAlive() && fragment.getActivity() instanceof H2ContainerActivity) {
            ((H2ContainerActivity) fragment.getActivity()).popFragment();
        }
    }
}
