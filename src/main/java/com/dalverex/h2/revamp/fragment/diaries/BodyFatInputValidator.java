/*
 * Adapts the fragment's requestManager validation to the boolean InputValidator contract used by
 * the body fat field.
 */
package com.dalverex.h2.revamp.fragment.diaries;

class BodyFatInputValidator implements com.dalverex.h2.customview.InputValidator {
    final WeightEntryFragment fragment;

    BodyFatInputValidator(WeightEntryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Accepts the body fat text only when the fragment's body fat validator returns OK.
     */
    @Override
    public boolean validate(String content) {
        // Every result other than OK becomes false.
        return com.dalverex.h2.k.validation.ValidationResult.OK == fragment.requestManager.validate(content);
    }
}
