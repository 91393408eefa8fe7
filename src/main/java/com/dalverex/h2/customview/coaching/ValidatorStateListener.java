package com.dalverex.h2.customview.coaching;

import com.dalverex.h2.k.validation.ValidationResult;

/**
 * <b> ValidatorStateListener </b>
 *
 * </br> Listener for changes in validator state.
 */
public interface ValidatorStateListener {
    /**
     * On Validator state changed.
     *
     * @param currentState the current state
     */
    void onValidationStateChanged(ValidationResult currentState);
}
