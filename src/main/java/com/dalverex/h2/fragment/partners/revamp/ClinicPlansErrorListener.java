/*
 * Error callback for the clinic-plan request that only writes the Volley error's message to the
 * info log and changes no fragment state.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.util.Log;

import com.dalverex.h2.api.ApiErrorListener;

class ClinicPlansErrorListener implements ApiErrorListener {
    final ChatFragment fragment;

    ClinicPlansErrorListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        Log.i("ApiHelper ", "fetch clinic plans error: "
                + error.getMessage());
    }
}
