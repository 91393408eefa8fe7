/*
 * Dismiss handler for the no-connection dialog shown on delete confirm. Clicking it does nothing
 * further.
 */
package com.h2.view.food;

import android.view.View;

class NoInternetDismissListener implements View.OnClickListener {
    final CustomFoodDeleteConfirmListener listener;

    NoInternetDismissListener(CustomFoodDeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

    }
}
