/*
 * Callbacks BillingClientWrapper sends to its owner. Set-up arrives through
 * onBillingClientSetupFinished.
 */
package com.h2.purchase.store.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * What BillingClientWrapper reports. The set-up is reported under one of two names; an
 * implementation takes it under either.
 */
public interface BillingListener {

    /**
     * The wrapper calls this name. An override here replaces the chain, and the other set-up
     * method is then never called.
     */
    default void onBillingClientSetupFinished() {
        onBillingSetupFinished();
    }

    /**
     * The default body is empty, so an implementation overriding neither set-up method ignores
     * set-up.
     */
    default void onBillingSetupFinished() {
    }

    /** The purchases the user owns: after a purchase flow or a query. */
    void onPurchasesUpdated(List<Purchase> purchases);

    void onConsumeFinished(String token, int result);
}
