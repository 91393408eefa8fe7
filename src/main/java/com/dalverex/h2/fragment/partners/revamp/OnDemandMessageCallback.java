/*
 * Receives the reply to a postback request sent by PostbackSelectListener. Every successful reply
 * goes straight to scheduleMessageDisplay, without the postback check that the intro callback
 * applies. A failure goes to handleOnDemandError with the error.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.util.Log;

import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.model.db.Message;

class OnDemandMessageCallback implements ApiCallback<Message> {

    final PostbackSelectListener listener;

    OnDemandMessageCallback(PostbackSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Message data) {
        Log.d(ChatFragment.TAG,
                "onSuccess) " + (data == null ? "null" : data.logString()));
        listener.fragment.scheduleMessageDisplay(data);
    }

    @Override
    public void onFailure(ResponseError error) {
        Log.d(ChatFragment.TAG, "onFailure) " + error.getMessage());
        listener.fragment.handleOnDemandError(error);
    }
}
