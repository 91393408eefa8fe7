/*
 * Handles the cancel button of the single-number picker dialog: it runs the dialog's optional
 * cancel callback first, then dismisses the dialog.
 */
package com.dalverex.h2.customview;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {

    final SingleNumberPickerDialog dialog;

    CancelClickListener2(SingleNumberPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.cancelCallback != null) {
            dialog.cancelCallback.onCancel();
        }
        dialog.dismiss();
    }
}
