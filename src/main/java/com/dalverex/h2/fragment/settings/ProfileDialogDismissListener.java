/*
 * Click handler that dismisses the dialog passed to its constructor, whatever view was clicked.
 */
package com.dalverex.h2.fragment.settings;

import android.app.Dialog;
import android.view.View;

class ProfileDialogDismissListener implements View.OnClickListener {

    final SettingProfileFragment fragment;
    final Dialog dialog;

    ProfileDialogDismissListener(SettingProfileFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
