/*
 * Result handler for a Google Fit steps read. Both outcomes clear the activity's readingSteps
 * flag. A non-null result is uploaded through uploadStepData, and a failure disconnects the fit
 * manager when one was given.
 */
package com.dalverex.h2;

import com.h2.fit.GoogleFitManager;
import com.h2.fit.StepsCallback;
import com.h2.model.api.Steps;

class StepsReadCallback implements StepsCallback {
    final MainActivity mainActivity;
    final GoogleFitManager googleFitManager;

    StepsReadCallback(MainActivity mainActivity, GoogleFitManager googleFitManager) {
        this.mainActivity = mainActivity;
        this.googleFitManager = googleFitManager;
    }

    @Override
    public void onSuccess(Steps steps) {
        mainActivity.readingSteps = false;
        if (steps != null) {
            mainActivity.uploadStepData(steps);
        }
    }

    @Override
    public void onFailure() {
        mainActivity.readingSteps = false;
        if (googleFitManager != null) {
            googleFitManager.disconnect();
        }
    }
}
