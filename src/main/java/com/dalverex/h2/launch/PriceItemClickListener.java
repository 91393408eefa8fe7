/*
 * Handles a row tap in the price dialog. It closes the dialog, stores the flow's subscription and
 * the tapped plan in the flow's bundle, then hands the bundle to SelectionCallback, or shows the
 * upgrade-failure dialog when no network is available.
 */
package com.dalverex.h2.launch;

import android.view.View;
import android.widget.AdapterView;

import com.h2.util.NetworkUtils;

import java.io.Serializable;

class PriceItemClickListener implements AdapterView.OnItemClickListener {
    final SubscriptionFlow owner;

    PriceItemClickListener(SubscriptionFlow flow) {
        owner = flow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.priceDialog.dismiss();

        if (owner.bundle != null && owner.servicePlans != null) {
            owner.bundle.putSerializable("bundle.selected.subscription.key", owner.subscription);
            // position indexes servicePlans directly, so the dialog rows must keep the plan list's
            // order.
            owner.bundle.putSerializable("bundle.selected.subscription.price.key", (Serializable) owner.servicePlans.get(position));

            if (owner.activity != null) {
                if (!NetworkUtils.isNetworkAvailable(owner.activity)) {
                    owner.showUpgradeFailure();

                } else {
                    owner.selectionCallback.onSelected(owner.bundle);
                }
            }
        }
    }
}
