package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in only (no such class in Play Billing): what the Play Store stand-in offers and what the
 * user owns. Both are empty, so the user is unpaid, until a test's own call sets them.
 */
public final class StandInStore {

    private static final List<SkuDetails> products = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();

    private StandInStore() {
    }

    public static synchronized void setProducts(List<SkuDetails> offered) {
        products.clear();
        products.addAll(offered);
    }

    public static synchronized void setPurchases(List<Purchase> owned) {
        purchases.clear();
        purchases.addAll(owned);
    }

    public static synchronized void reset() {
        products.clear();
        purchases.clear();
    }

    static synchronized List<SkuDetails> products() {
        return new ArrayList<>(products);
    }

    static synchronized List<Purchase> purchases() {
        return new ArrayList<>(purchases);
    }

    /** Removes the owned purchase with this token; false when the user owns none. */
    static synchronized boolean consume(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchases.remove(purchase);
            }
        }
        return false;
    }
}
