/*
 * Input filter that runs a validator on the text an edit would produce, and keeps the edit only
 * when the result is OK, Invalid or Complete.
 */
package com.dalverex.h2.customview;

import android.text.InputFilter;
import android.text.Spanned;

import com.dalverex.h2.k.validation.Validator;
import com.dalverex.h2.k.validation.ValidationResult;

class ValidatorInputFilter implements InputFilter {

    final CustomEditText editText;
    final Validator validator;

    ValidatorInputFilter(CustomEditText editText, Validator validator) {
        this.editText = editText;
        this.validator = validator;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // Replacing "4" in "345" (dstart 1, dend 2) with "9" gives "395".
        String newString = "" + dest.subSequence(0, dstart) +
                source.subSequence(start, end) +
                dest.subSequence(dend, dest.length());

        // Any result other than these three empties the edit; null leaves the typed text in place.
        return (validator.validate(newString) != ValidationResult.OK &&
                validator.validate(newString) != ValidationResult.Invalid &&
                validator.validate(newString) != ValidationResult.Complete) ? ""

                : null;
    }
}
