/*
 * Fills the peer today-stream screen from the recommendation API. A reply updates the stored
 * items, the adapter and the next-update time label, and shows content only when there are items.
 * An error hides the content and sets up the empty view according to the error code.
 */
package com.h2.fragment;

import android.view.View;

import com.h2.model.api.RecommendResponse;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

class RecommendCallback implements ApiCallback<RecommendResponse> {
    final PeerTodayStreamFragment fragment;

    RecommendCallback(PeerTodayStreamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(RecommendResponse recommendResponse) {

        // A null reply hides the content before the isAdded check, so this also runs for a
        // detached fragment.
        if (recommendResponse == null) {
            fragment.setContentVisible(false);
            return;
        }
        // The getString call below needs an attached fragment and would throw otherwise.
        if (!fragment.isAdded()) {
            return;
        }
        // save stream item temporally
        fragment.streamItems = recommendResponse.getRecommendArrayList();
        fragment.adapter.setItems(fragment.streamItems);
        fragment.setContentVisible(CollectionUtils.isNotEmpty(fragment.streamItems));
        // This is a 12-hour clock with a marker in the device locale, for example 09:30 PM.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        fragment.mNextUpdateTimeTextView.setText(String.format(fragment.getString(R.string.peer_next_recommend_time), sdf.format(recommendResponse.getNextUpdateTime())));
    }

    @Override
    public void onError(ResponseError error) {
        if (fragment.isActivityAlive()) {
            // error code 1: show the server message and hide the preference change button
            if (error.getCode() == 1) {
                fragment.mEmptyTitleTextView.setText(error.getMessage());
                fragment.mEmptyContentTextView.setText("");
                fragment.mEmptyChangePrefBtnView.setVisibility(View.GONE);
            } else
                // other error codes: display preference change button
                fragment.mEmptyChangePrefBtnView.setVisibility(View.VISIBLE);

            // The content is hidden for every error code.
            fragment.setContentVisible(false);
        }
    }
}
