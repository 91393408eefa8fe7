/*
 * Success callback for custom food API calls. It dismisses the adapter's progress dialog when
 * there is one and never reads the response.
 */
package com.h2.view.food;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.SimpleResponse;

class CustomFoodSaveCallback implements ResultCallback<SimpleResponse> {
    final CustomFoodListAdapter adapter;

    CustomFoodSaveCallback(CustomFoodListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(SimpleResponse result) {
        if (adapter.progressDialog != null) {
            adapter.progressDialog.dismissDialog();
        }
    }
}
