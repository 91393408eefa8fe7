/*
 * When its CancelCallback fires, it only passes the A1C_Edit / cancel_date_picker event to the
 * fragment's trackEvent and changes nothing else.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import com.dalverex.h2.customview.CancelCallback;

class DatePickerCancelListener2 implements CancelCallback {

    final A1CEditFragment fragment;

    DatePickerCancelListener2(A1CEditFragment f) {
        this.fragment = f;
    }

    @Override
    public void onCancel() {
        fragment.trackEvent("A1C_Edit", "cancel_date_picker", null);
    }

}
