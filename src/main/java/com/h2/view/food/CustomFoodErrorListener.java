/*
 * Handles a failed custom-food save for EditCustomFoodFragment. It first dismisses the fragment's
 * progress dialog. If the fragment still has an activity, it shows a server-error dialog whose
 * close button gets an ErrorDialogClickListener bound to this instance; otherwise it records a
 * NullPointerException with the available crash reporter.
 */
package com.h2.view.food;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

class CustomFoodErrorListener implements ApiErrorListener {

    final EditCustomFoodFragment fragment;

    CustomFoodErrorListener(final EditCustomFoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(final VolleyError error) {
        // This runs before the activity check, so the spinner is dismissed even when the fragment
        // is detached.
        fragment.progressDialog.dismissDialog();
        final Activity activity = fragment.getActivity();
        if (activity != null) {
            DialogHelper.showDialog(activity, 0, activity.getString(R.string.server_error_msg), R.string.close,
                    new ErrorDialogClickListener(this));
        }
        else {
            // The exception is only created to be logged; it is never thrown.
            final NullPointerException e =
                    new NullPointerException("EditCustomFoodFragment" +
                    "] onErrorResponse) getActivity() is null");
            // When Fabric is not initialized, the exception goes to HockeyApp's exception handler
            // instead.
            if (io.fabric.sdk.android.Fabric.isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
            else {
                net.hockeyapp.android.ExceptionHandler.saveException(e, null);
            }
        }
    }
}
