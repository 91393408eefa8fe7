/*
 * Handles the server list of premium products. On a non-empty reply it rebuilds skuMonthsMap from
 * product ID to month count, then asks an OK billing client for SKU details. The map must be
 * filled first, because the code that sorts and prices SKUs looks each one up in it.
 */
package com.h2.fragment;

import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.h2.model.api.InAppProduct;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
         * Get Premium product Id's success
         */
        class PremiumProductsCallback implements ApiCallback<ArrayList<InAppProduct>> {
    final PremiumBenefitsFragment fragment;

    PremiumProductsCallback(PremiumBenefitsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ArrayList<InAppProduct> products) {
        // Once the activity is gone nothing is touched, not even the loading state.
        if (fragment.isActivityAlive()) {
            fragment.setLoading(false);
            LogUtils.logVerbose(PremiumBenefitsFragment.TAG, "");
            // An empty or null list clears loading but keeps the previous products and map, and it
            // queries nothing.
            if (!CollectionUtils.isEmpty(products)) {
                fragment.products = products;
                if (fragment.skuMonthsMap == null) {
                    fragment.skuMonthsMap = new HashMap<>();
                } else {
                    // Clearing keeps the same map instance while dropping IDs left from an earlier
                    // reply.
                    fragment.skuMonthsMap.clear();
                }
                for (InAppProduct product : products) {
                    // If a product ID appears twice, the month count from its last occurrence is
                    // kept.
                    fragment.skuMonthsMap.put(product.getProductId(), product.getMonths());
                }
                if (fragment.billingClient != null && fragment.billingClient.getResponseCode() == BillingClient.BillingResponse.OK) {
                    fragment.billingClient.querySkuDetails();
                }
            }
        }
    }

    @Override
    public void onError(ResponseError error) {
        if (fragment.isActivityAlive()) {
            fragment.setLoading(false);
            Toast.makeText(fragment.getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
