/*
 * Once the single-choice dialog is shown, hides the positive button and leaves a full-width green
 * cancel button.
 */
package com.h2.fragment;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvezo.cn.android.h2syncapp.R;

class SingleChoiceShowListener implements DialogInterface.OnShowListener {
    final H2SingleChoiceListDialog dialog;

    SingleChoiceShowListener(H2SingleChoiceListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Button negButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
        negButton.setTextColor(ContextCompat.getColor(this.dialog.getContext(), R.color.h2_green));

        Button neutralButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        // neutralButton holds the positive button; GONE removes it from the row layout so that the
        // negative button can take the whole width.
        neutralButton.setVisibility(View.GONE);

        // New layout params give the negative button full width and content height.
        LinearLayout.LayoutParams negBtnLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        negButton.setLayoutParams(negBtnLP);

        negButton.invalidate();

        neutralButton.invalidate();


    }
}
