/*
 * Checks diastolic input. Empty text passes. Anything else must be up to three digits and parse to
 * a value from 1 to 500. "0", "600" and non-digits all return DiastolicOutOfRange.
 */
package com.dalverex.h2.k.validation;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class DiastolicValidator extends Validator {

    @Override
    public ValidationResult validate(String valueToValidate) {

        if (TextUtils.isEmpty(valueToValidate)) {
            return ValidationResult.OK;
        }

        if (Pattern.matches("[0-9]{0,3}", valueToValidate)) {
            try {
                int value = Integer.parseInt(valueToValidate);
                if (value >= 1 && value <= 500)
                    return ValidationResult.OK;
            } catch (Exception e) {
            }
        }

        return ValidationResult.DiastolicOutOfRange;
    }

}
