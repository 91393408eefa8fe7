/*
 * Adapts the fragment's requestManager to the InputValidator interface: a string passes only when
 * requestManager.validate returns ValidationResult.OK, and every other result gives false.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import com.dalverex.h2.customview.InputValidator;
import com.dalverex.h2.k.validation.ValidationResult;

class WeightInputValidator2 implements InputValidator {

    final WeightEntryFragment fragment;

    WeightInputValidator2(final WeightEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean validate(final String value) {
        return ValidationResult.OK == this.fragment.requestManager.validate(value);
    }

}
