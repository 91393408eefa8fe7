/*
 * Handles the reply to saving recommendation preferences. A non-null successful response stores
 * the sent preference on peerInfo; a failure or an unsuccessful response changes nothing.
 */
package com.h2.fragment;

import com.h2.model.api.H2Response;
import com.h2.model.api.PeerInfo;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;

class RecommendationPrefSaveCallback implements ApiCallback<H2Response> {

    final PeerRecommendationPrefFragment fragment;
    final PeerInfo.RecommendationPref pref;

    RecommendationPrefSaveCallback(PeerRecommendationPrefFragment fragment, PeerInfo.RecommendationPref pref) {
        this.fragment = fragment;
        this.pref = pref;
    }

    @Override
    public void onSuccess(H2Response response) {
        // A reply that arrives through onSuccess but reports isSuccess as false is treated like a
        // failure.
        if (response != null && response.isSuccess()) {
            fragment.peerInfo.setRecommendationPref(pref);
        }
    }

    @Override
    public void onFailure(ResponseError responseError) {
        //do nothing
    }
}
