/*
 * Volley handler for a custom medication upload. When the response status is 0, it removes that
 * medication from the stored unsynced list. Any other status leaves the medication in that list.
 */
package com.dalverex.h2.util;

import com.android.volley.Response;
import com.dalverex.h2.revamp.model.Medicine;

import org.json.JSONObject;

final class CustomMedicationSaveListener implements Response.Listener<JSONObject> {

    final Medicine medication;

    CustomMedicationSaveListener(Medicine medication) {
        this.medication = medication;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getInt("status") == 0) {
                AppPreferences.removeUnsyncCustomMedicine(medication);
            }
        } catch (Exception e) {
            // A missing or non-integer status ends up here and also leaves the medication in the
            // unsynced list.
            e.printStackTrace();
        }
    }
}
