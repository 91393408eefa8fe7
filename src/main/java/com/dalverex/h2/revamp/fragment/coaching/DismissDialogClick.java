/*
 * Click handler that dismisses whichever dialog the payment fragment currently holds in its dialog
 * field.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;

class DismissDialogClick implements View.OnClickListener {
    final CoachingPaymentFragment fragment;

    DismissDialogClick(CoachingPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
    }
}
