/*
 * Runs from the dialog button shown when the server fails to process a purchase. For each purchase
 * held by the PremiumPurchaseCallback, it reports an exception carrying the current user ID and
 * the raw purchase JSON, then consumes that purchase token through the fragment's billing manager.
 */
package com.h2.fragment;

import android.view.View;

import com.android.billingclient.api.Purchase;
import com.h2.AccountManager;
import com.h2.util.LogUtils;
import com.h2.view.listener.ThrottledClickListener;

import java.util.List;

class PremiumConsumeRetryClickListener extends ThrottledClickListener {
    final PremiumPurchaseCallback callback;

    PremiumConsumeRetryClickListener(PremiumPurchaseCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onThrottledClick(View view) {
        // This one is to record the user not consume their purchase correctly
        long currentUserId = AccountManager.getInstance().getCurrentUserId();
        for (Purchase purchase : (List<Purchase>) callback.purchases) {
            String data = "[" + currentUserId + "] This purchase didn't be consumed correctly. \n" + purchase.getOriginalJson();
            LogUtils.logException(new Exception(data));
            callback.fragment.billingManager.consume(purchase.getPurchaseToken());
        }
    }
}
