/*
 * Dialog that treats the back key as finishing: it reports onDone to the fragment's callback and
 * then dismisses itself, without cancelling.
 */
package com.h2.fragment;

import android.app.Dialog;
import android.content.Context;

class TimePickerBackDialog extends Dialog {
    final TimePickerDialogFragment fragment;

    TimePickerBackDialog(TimePickerDialogFragment fragment, Context context, int theme) {
        super(context, theme);
        this.fragment = fragment;
    }

    @Override
    public void onBackPressed() {
        fragment.callback.onDone();
        dismiss();
    }
}
