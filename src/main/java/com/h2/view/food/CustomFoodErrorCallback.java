package com.h2.view.food;

import com.dalverex.h2.api.ApiErrorListener;

/**
 * Error listener for custom food API calls. It takes no action.
 */
class CustomFoodErrorCallback implements ApiErrorListener {
    final CustomFoodListAdapter adapter;

    CustomFoodErrorCallback(CustomFoodListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        // Errors are ignored
    }
}
