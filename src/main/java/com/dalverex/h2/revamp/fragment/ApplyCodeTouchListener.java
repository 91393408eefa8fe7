/*
 * Touch filter for the apply-code dialog. While the discount-code field is empty, it consumes
 * presses and releases, so the touched view's own handling of them never runs; all other events
 * pass through.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.MotionEvent;
import android.view.View;

class ApplyCodeTouchListener implements View.OnTouchListener {

    final ApplyCodeDialog dialog;

    ApplyCodeTouchListener(final ApplyCodeDialog input) {
        dialog = input;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // An empty field has length 0, so the event is consumed; a single typed character
                // falls through to the return of false.
                if (dialog.discountCodeEditText.getText().toString().length() == 0) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
