/*
 * Handles the cancel button of the A1C delete dialog by only logging an analytics event through
 * the fragment, leaving the entry untouched.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

class A1cDeleteCancelClickListener implements View.OnClickListener {
    final A1cLongClickListener listener;

    A1cDeleteCancelClickListener(A1cLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.fragment.trackEvent("delete_cancel", "A1C_List");
    }
}
