package com.dalverex.h2.customview.coaching;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Hides the soft keyboard when the done action is triggered.
 */
class DoneActionListener implements TextView.OnEditorActionListener {
    final CustomCreditCardField field;

    /**
     * Instantiates a new done action listener.
     *
     * @param field the field
     */
    DoneActionListener(CustomCreditCardField field) {
        this.field = field;
    }

    /* (non-Javadoc)
     * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // initView sets IME_ACTION_NEXT, so this branch runs only if the IME options are changed
        // to Done.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            v.clearFocus();
            // Clearing focus alone leaves the keyboard open, so it is hidden explicitly through
            // the field's window token.
            InputMethodManager imm = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
        }
        // Returning false leaves the action unconsumed, so default handling still runs, for
        // example moving focus on Next.
        return false;
    }
}
