/*
 * Handles the custom medication list response in the load-more flow. On status 0, it parses a
 * non-empty data array, passes both the stored list and the parsed list to
 * H2Utils.applyFloatValues, and saves the parsed list. It then chains into H2Api.fetchUserByCode
 * with the tag and listeners it was built with. Any other status only logs the server's error
 * message and ends the chain.
 */
package com.dalverex.h2.util;

import android.util.Log;

import com.android.volley.Response;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.revamp.model.Medicine;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class MedicationLoadMoreListener implements Response.Listener<JSONObject> {

    final String tag;

    final ApiErrorListener errorListener;

    final Response.Listener listener;

    MedicationLoadMoreListener(String tag, ApiErrorListener errorListener, Response.Listener listener) {
        this.tag = tag;
        this.errorListener = errorListener;
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getInt("status") == 0) {
                // getJSONArray throws when data is missing, and that exception also skips the user
                // fetch below.
                JSONArray customMedicationJSONArray = response.getJSONArray("data");
                // An empty array leaves the stored medicines unchanged, but the user fetch still
                // runs.
                if (customMedicationJSONArray.length() != 0) {
                    List<Medicine> customMedications = ApiResponseParser.parseMedicines(customMedicationJSONArray);
                    // The stored list is read here, before saveCustomMedicines replaces it.
                    H2Utils.applyFloatValues(AppPreferences.getCustomMedicines(false), customMedications);
                    AppPreferences.saveCustomMedicines(customMedications);
                }

                // Reached only on status 0. The caller's listeners receive the user fetch result,
                // not this medication response.
                H2Api.fetchUserByCode(H2Application.getInstance().getApplicationContext(), tag, errorListener,
                        listener);

            } else {
                final String errorTag = "ApiHelper ";
                Log.i(errorTag, "refresh custom medication and load more: "
                        + ApiResponseParser.getErrorMessage(response));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
