/*
 * On a reply with status 0, clears both the report-sync flag and the unsynced custom medicine
 * preferences flag; any other status leaves them as they were.
 */
package com.dalverex.h2.api;

import com.android.volley.Response;
import com.dalverex.h2.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

final class ClearSyncFlagListener implements Response.Listener<JSONObject> {
    @Override
    public void onResponse(JSONObject response) {
        try {
            final int INIT_CODE = 0;
            // getInt throws JSONException when status is missing or not a number; the exception is
            // only printed and both flags stay set.
            int status = response.getInt("status");
            if (status == INIT_CODE) {
                AppPreferences.needsReportSync = false;
                AppPreferences.setHasUnsyncCustomMedicinePreferences(false);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
