/*
 * Handles the cancel button on a selection-type question. If the manager reports answers already
 * given in the form, it stores a yes/no confirm dialog on the fragment and passes itself to both
 * listeners. The listeners reach the fragment and dialog through it. With no answers it closes the
 * activity at once, with a slide-down exit and a cancel_form event.
 */
package com.dalverex.h2.revamp.fragment.interactiveform;

import android.view.View;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.InteractiveFormManager;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Click listener of SelectedTypeFragment for the cancel button.
 */
class SelectedTypeCancelClickListener implements View.OnClickListener {
    final SelectedTypeFragment fragment;

    SelectedTypeCancelClickListener(SelectedTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // prompt user whether she wants to close form
        if (InteractiveFormManager.getInstance(H2Application.getInstance().getApplicationContext()).hasAnswers(fragment.form)) {
            /** show cancel dialog */
            fragment.dialog = DialogHelper.createCustomDialog(fragment.getActivity(), R.string.cancel_interactive_form_title,
                    fragment.getString(R.string.cancel_interactive_form), R.string.no, new SelectedTypeCancelNoListener(this), R.string.yes,
                    new SelectedTypeCancelYesListener(this), false, false, false);
        } else {
            // close fragment without prompt user
            fragment.getActivity().finish();
            // Must follow finish() to take effect for this exit.
            fragment.getActivity().overridePendingTransition(0, R.anim.slide_down);
            fragment.trackEvent("cancel_form");
        }
    }
}
