/*
 * Records a Premium_Info tap event named cancel_select_month when this dialog button is pressed.
 * It changes no fragment state.
 */
package com.h2.fragment;

import android.content.DialogInterface;

import com.dalverex.h2.Analytics;

class PremiumMonthCancelDialogListener implements DialogInterface.OnClickListener {
    final PremiumBenefitsFragment fragment;

    PremiumMonthCancelDialogListener(PremiumBenefitsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.sendTapEvent("Premium_Info", "cancel_select_month");
    }
}
