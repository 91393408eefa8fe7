/*
 * Wraps Play's BillingClient for one Activity, with this object as the purchases-updated listener.
 * The constructor connects at once. A successful set-up tells the BillingListener, then reads the
 * owned in-app purchases and hands them over through onPurchasesUpdated. Purchase flows report
 * back through that same method, and consume results are forwarded as they come.
 */
package com.h2.purchase.store.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.h2.util.LogUtils;

import java.util.List;

/**
 * The app's side of Play billing: connects to the store, buys, consumes and lists purchases, and
 * tells the listener. Once connected, the purchases the user owns are handed to the listener.
 */
public class BillingClientWrapper implements PurchasesUpdatedListener {
    private static final String TAG = "BillingClientWrapper";

    private final Activity activity;
    private final BillingListener listener;
    private final BillingClient billingClient;
    /**
     * This starts as SERVICE_DISCONNECTED, so getResponseCode reads as disconnected until the
     * first set-up answer arrives.
     */
    private int responseCode = BillingResponse.SERVICE_DISCONNECTED;

    public BillingClientWrapper(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The listener and activity are assigned before reconnect runs, because the set-up
        // callback uses the listener.
        this.billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        reconnect();
    }

    /** Connects when not connected; on success reports the set-up and the owned purchases. */
    public void reconnect() {
        // Skipping when ready keeps a second call from starting another connection on a working
        // client.
        if (billingClient.isReady()) {
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int code) {
                // Every set-up code is recorded. Only OK tells the listener and queries purchases,
                // so a failed set-up is visible only through getResponseCode.
                responseCode = code;
                if (code == BillingResponse.OK) {
                    listener.onBillingClientSetupFinished();
                    querySkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                responseCode = BillingResponse.SERVICE_DISCONNECTED;
            }
        });
    }

    /** The result of the last connection attempt. */
    public int getResponseCode() {
        return responseCode;
    }

    /** Hands the purchases the user owns to the listener, which then asks for product details. */
    public void querySkuDetails() {
        // This is a synchronous query of the in-app purchases, reported as if a purchase flow had
        // finished, so owned items and new purchases share one path.
        Purchase.PurchasesResult result = billingClient.queryPurchases("inapp");
        onPurchasesUpdated(result.getResponseCode(), result.getPurchasesList());
    }

    /**
     * This is a pass-through; the details arrive asynchronously on the given listener, not on
     * BillingListener.
     */
    public void querySkuDetails(String skuType, List<String> skuList, SkuDetailsResponseListener detailsListener) {
        billingClient.querySkuDetailsAsync(skuType, skuList, detailsListener);
    }

    public void purchase(String sku, String skuType) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(sku).setType(skuType).build();
        // The result of the flow comes back later through onPurchasesUpdated, not from this call.
        billingClient.launchBillingFlow(activity, params);
    }

    public void consume(String purchaseToken) {
        billingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int code, String token) {
                // The listener gets the arguments in its own order, token first and then the
                // response code.
                listener.onConsumeFinished(token, code);
            }
        });
    }

    public void setAccountName(String accountName) {
    }

    @Override
    public void onPurchasesUpdated(int code, List<Purchase> purchases) {
        // Only OK forwards purchases. Any other code, such as a user-cancelled flow, is only
        // logged, so the listener hears nothing in that case.
        if (code == BillingResponse.OK) {
            listener.onPurchasesUpdated(purchases);
        } else {
            LogUtils.logVerbose(TAG, "onPurchasesUpdated) response code " + code);
        }
    }
}
