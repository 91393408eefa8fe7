/*
 * Negative-button handler of the delete-partner dialog: it records a "delete_cancel" tap under the
 * "Partners" category and leaves the partner untouched.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;

class DeletePartnerCancelListener implements View.OnClickListener {
    final PartnerItemLongClickListener listener;

    DeletePartnerCancelListener(PartnerItemLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        Analytics.sendTapEvent("Partners", "delete_cancel");
    }
}
