/*
 * Back button handler for the height-editing screen: when the fragment's activity is alive, it
 * hides the soft keyboard if an input is accepting text, then pops the support fragment back stack
 * to leave the screen.
 */
package com.h2.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EditHeightBackClickListener implements View.OnClickListener {

    final EditHeightFragment fragment;

    EditHeightBackClickListener(EditHeightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (fragment.isActivityAlive()) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus()
                        .getWindowToken(), 0);
            }
            fragment.getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
