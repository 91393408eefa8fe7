/*
 * Editor action handler for custom food text fields. On an Enter key event while the fragment is
 * attached, it hides the soft keyboard, clears the field's focus and consumes the action.
 */
package com.h2.view.food;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class FoodEditorActionListener implements TextView.OnEditorActionListener {
    final EditCustomFoodFragment fragment;

    FoodEditorActionListener(EditCustomFoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (fragment.getActivity() != null) {
            // Is this triggered by the Enter key?
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Hide the IME
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                v.clearFocus();
                return true;
            }
        }

        // Returns false for null events, such as those from IME action buttons, for other keys,
        // and for a detached fragment, which leaves the default handling in place.
        return false;
    }
}
