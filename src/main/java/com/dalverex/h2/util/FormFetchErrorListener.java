/*
 * Handles a failed form fetch request by showing the shared upgrade-failure dialog on the activity
 * this listener was built with.
 */
package com.dalverex.h2.util;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

final class FormFetchErrorListener implements ApiErrorListener {

    final Activity activity;

    FormFetchErrorListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(final VolleyError error) {
        InteractiveFormManager.showUpgradeFailure(activity);
    }
}
