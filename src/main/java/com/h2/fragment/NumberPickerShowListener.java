/*
 * Restyles the number picker dialog's buttons once it is shown, giving them green text and equal
 * widths.
 */
package com.h2.fragment;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvezo.cn.android.h2syncapp.R;

class NumberPickerShowListener implements DialogInterface.OnShowListener {
    final NumberPickerDialog dialog;

    NumberPickerShowListener(NumberPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {

        // neutralButton holds the positive (select) button.
        final Button neutralButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        final Button negButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);

        // Padding is cleared on the row holding both buttons so that two half-width buttons fill
        // it exactly.
        final View parent = (View) neutralButton.getParent();
        parent.setPadding(0, 0, 0, 0);

        neutralButton.setTextColor(ContextCompat.getColor(this.dialog.getContext(), R.color.h2_green));
        negButton.setTextColor(ContextCompat.getColor(this.dialog.getContext(), R.color.h2_green));

        LinearLayout.LayoutParams neutralBtnLP = (LinearLayout.LayoutParams) neutralButton.getLayoutParams();
        // Each button gets half the row width; for example 720 px gives 360 each, and integer
        // division drops an odd pixel.
        neutralBtnLP.width = parent.getWidth() / 2;
        LinearLayout.LayoutParams negBtnLP = (LinearLayout.LayoutParams) negButton.getLayoutParams();
        negBtnLP.width = parent.getWidth() / 2;

        neutralButton.invalidate();
        negButton.invalidate();

    }
}
