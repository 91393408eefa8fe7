/*
 * The confirm dialog's Yes button for the selection-type form. It dismisses the dialog, finishes
 * the activity with a slide-down exit and records a cancel_form event.
 */
package com.dalverex.h2.revamp.fragment.interactiveform;

import android.view.View;

import com.evvezo.cn.android.h2syncapp.R;

class SelectedTypeCancelYesListener implements View.OnClickListener {
    final SelectedTypeCancelClickListener parent;

    SelectedTypeCancelYesListener(SelectedTypeCancelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.fragment.dialog.dismiss();
        parent.fragment.getActivity().finish();
        parent.fragment.getActivity().overridePendingTransition(0, R.anim.slide_down);
        parent.fragment.trackEvent("cancel_form");
    }
}
