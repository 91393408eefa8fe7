/*
 * Handles a back tap in the item editor by hiding the soft keyboard from the tapped view and
 * popping the activity's fragment back stack.
 */
package com.h2.fragment;

import android.view.View;

import com.h2.util.KeyboardUtils;

class EditItemBackClickListener implements View.OnClickListener {
    final EditItemFragment fragment;

    EditItemBackClickListener(EditItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Does nothing once the activity is gone, so getActivity() is not touched after its host
        // ends.
        if (fragment.isActivityAlive()) {
            KeyboardUtils.hideKeyboard(v);
            fragment.getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
