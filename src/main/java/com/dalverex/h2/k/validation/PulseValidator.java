/*
 * Checks pulse input by parsing it as a float with no pattern check. This means "72.5" passes, and
 * so does any other numeric form Float.valueOf accepts, if it lies within 1 to 500.
 */
package com.dalverex.h2.k.validation;

import android.text.TextUtils;

public class PulseValidator extends Validator {

    @Override
    public ValidationResult validate(String valueToValidate) {

        if (TextUtils.isEmpty(valueToValidate)) {
            return ValidationResult.OK;
        }

        try {
            float value = Float.valueOf(valueToValidate);
            if (value >= 1 && value <= 500)
                return ValidationResult.OK;
        } catch (Exception e) {
        }

        return ValidationResult.PulseOutofRange;
    }

}
