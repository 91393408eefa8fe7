/*
 * Stores a fetched list of AndroidPattern objects through AppPreferences.saveAndroidPatterns and
 * does nothing else with the result.
 */
package com.dalverex.h2;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.AndroidPattern;
import com.dalverex.h2.util.AppPreferences;

import java.util.List;

class PatternListListener implements ResultCallback<List<AndroidPattern>> {
    final MainActivity activity;

    PatternListListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<AndroidPattern> patterns) {
        AppPreferences.saveAndroidPatterns(patterns);
    }
}
