/*
 * Checks body-fat input. Empty text passes. Otherwise the text must be one or two digits with at
 * most one decimal after a comma or dot, and it must parse to a value from 0 to 99. A parse
 * failure also yields BodyFatOutofRange, and so does "99.5", which matches the pattern but exceeds
 * 99.
 */
package com.dalverex.h2.k.validation;

import android.text.TextUtils;

import com.dalverex.h2.util.H2Utils;

import java.util.regex.Pattern;

public class BodyFatValidator extends Validator {


    @Override
    public ValidationResult validate(String valueToValidate) {
        if (TextUtils.isEmpty(valueToValidate)) {
            return ValidationResult.OK;
        }
        if (Pattern.matches("([0-9]|[0-9][,.]|[0-9][,.][0-9]|[0-9]{2}|[0-9]{2}[,.]|[0-9]{2}[,.][0-9])",valueToValidate)) {
            try {
                float value = H2Utils.parseLocalizedFloat(valueToValidate);
                if (value >= 0.0F
                        && value <= 99.0F)
                    return ValidationResult.OK;
            } catch (Exception e) {
            }
        }

        return ValidationResult.BodyFatOutofRange;
    }
}
