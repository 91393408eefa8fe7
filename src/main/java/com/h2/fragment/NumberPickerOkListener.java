/*
 * Select-button handler that reports the picker's value and the dialog's requestCode to the
 * dialog's listener.
 */
package com.h2.fragment;

import android.content.DialogInterface;

class NumberPickerOkListener implements DialogInterface.OnClickListener {
    final NumberPickerDialog dialog;

    NumberPickerOkListener(NumberPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.dialog.listener != null) {
            // Clearing focus first commits any number typed into the picker's text field before
            // getValue reads it; with no listener nothing is reported.
            this.dialog.picker.clearFocus();
            this.dialog.listener.onNumberSelected(this.dialog.requestCode, this.dialog.picker.getValue());
            dialog.dismiss();
        }
    }
}
