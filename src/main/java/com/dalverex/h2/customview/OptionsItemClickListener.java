package com.dalverex.h2.customview;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles list clicks in the options dialog: it passes each click unchanged to the optional
 * item-select listener, then dismisses the dialog, so every selection closes it.
 */
class OptionsItemClickListener implements AdapterView.OnItemClickListener {

    final OptionsDialog dialog;

    OptionsItemClickListener(OptionsDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        if (dialog.itemSelectListener != null) {
            dialog.itemSelectListener.onItemSelected(adapterView, view, position, id);
        }
        dialog.dismiss();
    }
}
