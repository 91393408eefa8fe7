/*
 * Receives the reply to the bot intro request sent from ChatClickListener and reaches the fragment
 * through that listener's field. A reply is shown through scheduleMessageDisplay only when it is
 * non-null and has a non-empty postback list. A null reply, or one without options, is passed to
 * handleOnDemandError with null, just as a failure passes its error.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.util.Log;

import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.model.db.Message;
import com.h2.util.CollectionUtils;

class OnDemandIntroCallback implements ApiCallback<Message> {

    final ChatClickListener listener;

    OnDemandIntroCallback(ChatClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Message data) {
        Log.d(ChatFragment.TAG,
                "onSuccess) " + (data == null ? null : data.logString()));
        if (data != null && !CollectionUtils.isEmpty(data.getPostbackList())) {
            listener.fragment.scheduleMessageDisplay(data);
        } else {
            listener.fragment.handleOnDemandError(null);
            Log.w(ChatFragment.TAG, "postback list should not be null!");
        }
    }

    @Override
    public void onFailure(ResponseError error) {
        Log.d(ChatFragment.TAG, "onFailure) " + error.getMessage());
        listener.fragment.handleOnDemandError(error);
    }
}
