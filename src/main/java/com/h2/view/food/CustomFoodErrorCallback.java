package com.h2.view.food;

import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Error listener for custom food API calls. It dismisses the adapter's progress dialog and shows
 * the server error message.
 */
class CustomFoodErrorCallback implements ApiErrorListener {
    final CustomFoodListAdapter adapter;

    CustomFoodErrorCallback(CustomFoodListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        adapter.progressDialog.dismissDialog();
        DialogHelper.showDialog(adapter.activity, 0, adapter.activity.getString(R.string.server_error_msg), R.string.close, null);
    }
}
