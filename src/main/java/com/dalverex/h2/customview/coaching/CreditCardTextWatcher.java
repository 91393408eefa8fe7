/*
 * Reformats a credit card field's text as characters are typed, revalidates it on each change and
 * reports the result, then moves focus and the soft keyboard to the next field once the input is
 * complete.
 */
package com.dalverex.h2.customview.coaching;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalverex.h2.k.validation.ValidationResult;

class CreditCardTextWatcher implements TextWatcher {
    final CustomCreditCardField owner;
    String previousText;

    CreditCardTextWatcher(CustomCreditCardField owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saved so afterTextChanged reformats only when the text grew, leaving deletions as typed.
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reformat the text when characters were added
        if (owner.formatter != null && s.length() > previousText.length()) {
            String formatted = owner.formatter.format(s.toString());
            // The watcher is detached while the text is replaced, otherwise setText would re-enter
            // this watcher; the cursor is then put at the end of the formatted text.
            owner.mDataEditText.removeTextChangedListener(this);
            owner.mDataEditText.setText(formatted);
            owner.mDataEditText.setSelection(formatted.length());
            owner.mDataEditText.addTextChangedListener(this);
        }
        if (owner.validator != null) {
            owner.validationState = owner.validator.validate(s.toString());
            if (owner.validatorStateListener != null) {
                owner.validatorStateListener.onValidationStateChanged(owner.validationState);
            }
            if (owner.validationState == ValidationResult.Complete
                    && owner.nextField != null) {
                // Completion with a next field set hands focus on, and the keyboard is shown there
                // after a 100 ms delay by ShowKeyboardRunnable.
                owner.mDataEditText.clearFocus();
                // Request focus for the next field
                owner.nextField.requestFocus();
                // Shows the keyboard on the next field
                owner.nextField.getEditText().postDelayed(new ShowKeyboardRunnable(this), 100);
            }
            owner.updateFocusColors(owner.mDataEditText.hasFocus());
        }
    }
}
