/*
 * Ignores errors from NotificationHelper's user-setting fetch; nothing is logged, shown or
 * retried.
 */
package com.dalverex.h2.notification;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

final class SilentTargetRangeErrorListener implements ApiErrorListener {
    @Override
    public void onError(VolleyError error) {
        // silent
    }
}
