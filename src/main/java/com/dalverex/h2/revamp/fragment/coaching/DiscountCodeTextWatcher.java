/*
 * Forwards the discount code field's text to CoachingApplyCodeDialogFragment after each change, so
 * the fragment can set its clear button.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clear button of the discount code field while it holds text.
 */
class DiscountCodeTextWatcher implements TextWatcher {
    final CoachingApplyCodeDialogFragment fragment;

    DiscountCodeTextWatcher(CoachingApplyCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The full current text is passed, not the changed span, so deletions and pastes are
        // handled the same way.
        fragment.updateClearButtonVisibility(s.toString());
    }
}
