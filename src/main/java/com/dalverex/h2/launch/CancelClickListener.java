/*
 * Click handler that closes the flow's price-choice dialog without recording any plan selection.
 */
package com.dalverex.h2.launch;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final SubscriptionFlow owner;

    CancelClickListener(SubscriptionFlow flow) {
        owner = flow;
    }

    @Override
    public void onClick(View v) {
        owner.priceDialog.dismiss();
    }
}
