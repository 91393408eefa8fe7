/*
 * Handles the reply to saving a diet analysis. A successful response inverts the data's flag and
 * rebinds the views; an unsuccessful response or a request failure shows a "failure to save" toast
 * if the base context is still available.
 */
package com.h2.activity;

import android.widget.Toast;

import com.h2.model.api.H2Response;
import com.h2.network.error.ResponseError;
import com.h2.network.callback.ApiCallback;

class DietSaveCallback implements ApiCallback<H2Response> {

    final DietAnalysisActivity activity;

    DietSaveCallback(DietAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(H2Response H2Response) {
        // A null response is dropped silently, with no toast and no change to the flag.
        if (H2Response != null) {
            if (H2Response.isSuccess()) {
                this.activity.data.setFlag(!this.activity.data.isFlag());
                this.activity.bindViews();
            }
            else if (this.activity.getBaseContext() != null) {
                Toast.makeText(this.activity.getBaseContext(),
                    "failure to save",
                    Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(ResponseError error) {
        if (this.activity.getBaseContext() != null) {
            Toast.makeText(this.activity.getBaseContext(),
                "failure to save",
                Toast.LENGTH_SHORT).show();
        }
    }

}
