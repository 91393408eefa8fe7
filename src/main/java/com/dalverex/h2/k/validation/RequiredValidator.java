/*
 * Reports any non-empty text as Complete and empty or null text as OK. The caller decides whether
 * OK is enough.
 */
package com.dalverex.h2.k.validation;

import android.text.TextUtils;

public class RequiredValidator extends Validator{

    @Override
    public ValidationResult validate(String valueToValidate) {
        if (!TextUtils.isEmpty(valueToValidate)) {
            return ValidationResult.Complete;
        } else {
            return ValidationResult.OK;
        }
    }
}
