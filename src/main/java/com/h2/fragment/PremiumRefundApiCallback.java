/*
 * Handles the refund request result. On success it posts a sticky SessionTagHolder on the default
 * EventBus and slides from the fragment's edit text to its acknowledgement text view; on error it
 * shows a connection error.
 */
package com.h2.fragment;

import com.h2.event.SessionTagHolder;
import com.h2.model.api.H2Response;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;

import de.greenrobot.event.EventBus;

class PremiumRefundApiCallback implements ApiCallback<H2Response> {
    final PremiumRefundFragment fragment;

    PremiumRefundApiCallback(PremiumRefundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(H2Response h2Response) {
        // Skipped once the activity is gone, here and in onError.
        if (fragment.isActivityAlive()) {
            EventBus.getDefault().postSticky(new SessionTagHolder());
            fragment.slideToNext(fragment.mEditText, fragment.mRefundAckTextView);
        }
    }

    @Override
    public void onError(ResponseError responseError) {
        if (fragment.isActivityAlive()) {
            fragment.showConnectionError();
        }
    }
}
