/*
 * Handles the select button of the single-number picker dialog: it runs the optional select
 * callback, then dismisses the dialog.
 */
package com.dalverex.h2.customview;

import android.view.View;

class SelectClickListener2 implements View.OnClickListener {

    final SingleNumberPickerDialog dialog;

    SelectClickListener2(SingleNumberPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.selectCallback != null) {
            dialog.selectCallback.onSelect();
        }
        dialog.dismiss();
    }
}
