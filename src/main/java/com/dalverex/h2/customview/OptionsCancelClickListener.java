/*
 * Handles the cancel text of the options dialog: it runs the optional cancel callback first, then
 * dismisses the dialog.
 */
package com.dalverex.h2.customview;

import android.view.View;

class OptionsCancelClickListener implements View.OnClickListener {

    final OptionsDialog dialog;

    OptionsCancelClickListener(OptionsDialog dialog) {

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
