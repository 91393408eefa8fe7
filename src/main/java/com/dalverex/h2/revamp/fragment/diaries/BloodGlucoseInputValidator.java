/*
 * Adapts the fragment's valueTracker to the InputValidator interface: a string passes only when
 * valueTracker.validate returns ValidationResult.OK, and any other result gives false.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import com.dalverex.h2.customview.InputValidator;
import com.dalverex.h2.k.validation.ValidationResult;

class BloodGlucoseInputValidator implements InputValidator {

    final BloodGlucoseFragment fragment;

    BloodGlucoseInputValidator(final BloodGlucoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean validate(final String value) {
        return ValidationResult.OK == this.fragment.valueTracker.validate(value);
    }

}
