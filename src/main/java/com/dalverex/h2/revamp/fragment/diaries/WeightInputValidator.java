package com.dalverex.h2.revamp.fragment.diaries;

class WeightInputValidator implements com.dalverex.h2.customview.InputValidator {
    final WeightEntryFragment fragment;

    WeightInputValidator(WeightEntryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Accepts the text only when validate returns OK; every other result rejects it.
     */
    @Override
    public boolean validate(String content) {
        return com.dalverex.h2.k.validation.ValidationResult.OK == fragment.dataManager.validate(content);
    }
}
