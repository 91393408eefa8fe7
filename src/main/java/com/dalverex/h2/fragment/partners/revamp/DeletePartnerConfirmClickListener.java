/*
 * Confirm-button handler of the delete-partner dialog. It reaches the partners fragment through
 * the long-click listener that built the dialog, deletes the partner captured when the dialog was
 * shown, then records a "delete_confirm" tap.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.model.db.Partner;

class DeletePartnerConfirmClickListener implements View.OnClickListener {
    final PartnerItemLongClickListener listener;
    final Partner partner;

    DeletePartnerConfirmClickListener(PartnerItemLongClickListener listener, Partner partner) {
        this.listener = listener;
        this.partner = partner;
    }

    @Override
    public void onClick(View view) {
        listener.fragment.deletePartner(partner);
        Analytics.sendTapEvent("Partners", "delete_confirm");
    }
}
