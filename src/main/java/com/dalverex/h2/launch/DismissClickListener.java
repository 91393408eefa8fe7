/*
 * Click handler given to the upgrade-failure dialog's close label; its onClick takes no action of
 * its own.
 */
package com.dalverex.h2.launch;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SubscriptionFlow owner;

    DismissClickListener(SubscriptionFlow flow) {
        owner = flow;
    }

    @Override
    public void onClick(View v) {
    }
}
