/*
 * Billing listener for the main screen. Setup and consume events are only logged. Each updated
 * purchase is logged with its JSON and recorded as a non-thrown exception that carries this
 * listener's timestamp.
 */
package com.dalverex.h2;

import com.android.billingclient.api.Purchase;
import com.h2.purchase.store.billing.BillingListener;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;

import java.util.List;

class PremiumBillingListener implements BillingListener {
    final MainActivity mainActivity;
    final long timestamp;

    PremiumBillingListener(MainActivity mainActivity, long timestamp) {
        this.mainActivity = mainActivity;
        this.timestamp = timestamp;
    }

    @Override
    public void onBillingClientSetupFinished() {
        LogUtils.logVerbose("PremiumIAP",
                "onBillingClientSetupFinished)");
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        LogUtils.logVerbose("PremiumIAP",
                "onPurchasesUpdated)");
        // An empty list, or a null fitnessClient, skips all per-purchase work, including the
        // logging.
        if (!CollectionUtils.isEmpty(purchases)) {
            if (mainActivity.fitnessClient != null) {
                for (Purchase purchase : purchases) {
                    LogUtils.logError("PremiumIAP", purchase.getOriginalJson());
                    mainActivity.fitnessClient.setAccountName(purchase.getPurchaseToken());
                    // The exception is built only to be logged; for example, timestamp 1234 gives
                    // a message starting "[1234] This purchase".
                    Exception exception = new Exception(
                            "[" + timestamp + "] This purchase didn't be consumed correctly. \n"
                                    + purchase.getOriginalJson());
                    LogUtils.logException(exception);
                }
            }
        }
    }

    @Override
    public void onConsumeFinished(String token, int result) {
        LogUtils.logVerbose("PremiumIAP",
                "onConsumeFinished)");
    }
}
