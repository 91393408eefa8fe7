/*
 * Takes the Google Play SKU details for the premium plans, sorts them by month count and shows
 * them as the price list. Both the sort and the adapter look up every SKU in skuMonthsMap.
 */
package com.h2.fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.h2.util.LogUtils;

import java.util.Collections;

/**
 * Google play query product listener
 */
class PremiumBillingQueryListener implements SkuDetailsResponseListener {
    final PremiumBenefitsFragment fragment;

    PremiumBillingQueryListener(PremiumBenefitsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSkuDetailsResponse(SkuDetails.SkuDetailsResult result) {
        // If the billing client is missing or the code is anything but OK, the old list and
        // adapter stay in place and only the code is logged.
        if (fragment.billingClient != null && result.getResponseCode() == BillingClient.BillingResponse.OK) {
            // The list is kept on the fragment in sorted order, because the month-plan dialog
            // listener picks a plan by indexing it with the checked row.
            fragment.skuDetailsList = result.getSkuDetailsList();
            // sort by months
            Collections.sort(fragment.skuDetailsList, new PremiumPriceComparator(this));

            for (SkuDetails sku : fragment.skuDetailsList) {
                LogUtils.logVerbose(PremiumBenefitsFragment.TAG, "" + sku);
            }

            fragment.mRecyclerView.setAdapter(new PremiumPriceAdapter(fragment, fragment.skuDetailsList));
        } else {
            LogUtils.logError(PremiumBenefitsFragment.TAG, "Billing manager was null or result code (" + result.getResponseCode() + ") was bad - quitting");
        }
    }
}
