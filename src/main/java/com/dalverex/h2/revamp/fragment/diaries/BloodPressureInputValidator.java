/*
 * Adapts the fragment's pressureHelper to the InputValidator interface: a string passes only when
 * pressureHelper.validate returns ValidationResult.OK, and any other result gives false.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import com.dalverex.h2.customview.InputValidator;
import com.dalverex.h2.k.validation.ValidationResult;

class BloodPressureInputValidator implements InputValidator {

    final BloodPressureFragment fragment;

    BloodPressureInputValidator(final BloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean validate(final String value) {
        return ValidationResult.OK == this.fragment.pressureHelper.validate(value);
    }

}
