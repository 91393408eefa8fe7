package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's BillingClient (the 1.0-era API). It answers from StandInStore, so
 * the user is unpaid unless a test's own call put products or purchases there: a purchase flow for
 * a product the user does not own ends as cancelled. Listeners are called on the main thread.
 */
public class BillingClient {

    /**
     * Only four of the library's response codes are defined here, at the library's values.
     */
    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always reports OK at once and never calls onBillingServiceDisconnected; the library binds to
     * the Play Store service, which can fail.
     */
    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(String skuType, List<String> skuList, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : StandInStore.products()) {
            if (details.getType().equals(skuType) && skuList.contains(details.getSku())) {
                found.add(details);
            }
        }
        final int responseCode = ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new SkuDetails.SkuDetailsResult(responseCode,
                        responseCode == BillingResponse.OK ? found : null));
            }
        });
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        final List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : StandInStore.purchases()) {
            if (purchase.getSku().equals(params.getSku())) {
                bought.add(purchase);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bought.isEmpty()) {
                    purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.OK, bought);
                }
            }
        });
        return BillingResponse.OK;
    }

    /**
     * skuType is ignored, so every owned purchase comes back; the library returns only purchases
     * of that type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, StandInStore.purchases());
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        final int responseCode = !ready ? BillingResponse.SERVICE_DISCONNECTED
                : StandInStore.consume(purchaseToken) ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(responseCode, purchaseToken);
            }
        });
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Checks nothing, where the library's build() rejects a missing context or purchases
         * listener.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
