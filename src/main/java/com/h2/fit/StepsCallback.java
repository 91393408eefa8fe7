/*
 * Final outcome of a ReadStepDataTask; onSuccess can receive null when no positive step counts
 * were found.
 */
package com.h2.fit;

import com.h2.model.api.Steps;

public interface StepsCallback {
    void onSuccess(Steps steps);

    void onFailure();
}
