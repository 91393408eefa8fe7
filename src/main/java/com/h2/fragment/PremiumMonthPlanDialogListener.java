/*
 * Turns the plan checked in a single-choice dialog into the premium payment screen. The checked
 * row selects a SkuDetails from the fragment's list, and its month count from skuMonthsMap goes
 * along to PremiumPaymentFragment.newInstance. An analytics tap event follows.
 */
package com.h2.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.android.billingclient.api.SkuDetails;
import com.dalverex.h2.Analytics;
import com.h2.activity.H2ContainerActivity;

import java.util.HashMap;

class PremiumMonthPlanDialogListener implements DialogInterface.OnClickListener {
    final PremiumBenefitsFragment fragment;

    PremiumMonthPlanDialogListener(PremiumBenefitsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog rows must be in the same order as skuDetailsList, because this position
        // indexes that list directly.
        int selectedPlan = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        SkuDetails skuDetails = (SkuDetails) fragment.skuDetailsList.get(selectedPlan);
        FragmentActivity activity = fragment.getActivity();
        // Any other host activity gets no new screen, but the analytics event below is still sent.
        if (activity instanceof H2ContainerActivity) {
            ((H2ContainerActivity) activity).pushFragment((Fragment) PremiumPaymentFragment.newInstance(skuDetails, (Integer) fragment.skuMonthsMap.get(skuDetails.getSku())));
        }

        HashMap<Integer, String> params = new HashMap<>();
        // Key 1 carries the month count as text, so a 6-month plan sends {1: "6"}.
        params.put(1, String.valueOf(fragment.skuMonthsMap.get(skuDetails.getSku())));
        Analytics.sendTapEventWithParams("Premium_Info", "select_month_plan", params);
    }
}
