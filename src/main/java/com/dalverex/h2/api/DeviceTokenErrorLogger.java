/*
 * Error listener that writes a failed device-token update's message to the info log under the
 * ApiHelper tag.
 */
package com.dalverex.h2.api;

import android.util.Log;

import com.android.volley.VolleyError;

final class DeviceTokenErrorLogger implements ApiErrorListener {
    @Override
    public void onError(VolleyError error) {
        Log.i("ApiHelper", "updateDeviceToken error: " + error.getMessage());
    }
}
