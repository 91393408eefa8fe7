/*
 * Cancel-button handler for NumberPickerDialog; it cancels the dialog, so no number reaches the
 * listener.
 */
package com.h2.fragment;

import android.content.DialogInterface;

class NumberPickerCancelListener implements DialogInterface.OnClickListener {
    final NumberPickerDialog dialog;

    NumberPickerCancelListener(NumberPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancels the DialogInterface passed in, which is the dialog whose button was tapped.
        dialog.cancel();
    }
}
