/*
 * Runs when the confirm screen's date picker is cancelled. It only logs cancel_date_picker and
 * leaves the entry's date unchanged.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import com.dalverex.h2.customview.CancelCallback;

class DatePickerCancelListener implements CancelCallback {

    final A1CConfirmFragment fragment;

    DatePickerCancelListener(final A1CConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.trackEvent("A1C_New_Preview", "cancel_date_picker", null);
    }
}
