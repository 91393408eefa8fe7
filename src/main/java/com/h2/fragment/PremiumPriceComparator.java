/*
 * Orders SKU details by month count, smallest first, reading the counts from the fragment's
 * skuMonthsMap through the owning query listener. The raw Comparator casts both arguments to
 * SkuDetails.
 */
package com.h2.fragment;

import com.android.billingclient.api.SkuDetails;

import java.util.Comparator;

/**
 * compare premium months
 */
class PremiumPriceComparator implements Comparator {
    final PremiumBillingQueryListener owner;

    PremiumPriceComparator(PremiumBillingQueryListener owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object left, Object right) {
        SkuDetails o1 = (SkuDetails) left;
        SkuDetails o2 = (SkuDetails) right;
        return comparePrices(o1, o2);
    }

    public int comparePrices(SkuDetails o1, SkuDetails o2) {
        int month1 = (int) owner.fragment.skuMonthsMap.get(o1.getSku());
        int month2 = (int) owner.fragment.skuMonthsMap.get(o2.getSku());
        // Comparing 12 months with 3 gives a positive result, so the 3-month plan sorts first.
        return Integer.valueOf(month1).compareTo(month2);
    }
}
