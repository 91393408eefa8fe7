/*
 * The confirm dialog's No button for the text-type form. It dismisses the dialog stored on the
 * fragment, so the form stays open.
 */
package com.dalverex.h2.revamp.fragment.interactiveform;

import android.view.View;

class TextTypeCancelNoListener implements View.OnClickListener {
    final TextTypeCancelClickListener parent;

    TextTypeCancelNoListener(TextTypeCancelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.fragment.dialog.dismiss();
    }
}
