/*
 * Handles a failed create-medicine request. It logs the error, shows a connection message while
 * the activity is still alive, and dismisses the progress dialog that the click listener opened.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

class NewMedicineErrorListener implements ApiErrorListener {

    final NewMedicineClickListener parent;

    NewMedicineErrorListener(NewMedicineClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onError(VolleyError error) {
        Log.i("ApiHelper postNewMed", "new app log error: " + error.getMessage());

        // The activity check stops a dialog from being shown on a missing or finishing activity.
        if (parent.fragment.getActivity() != null && !parent.fragment.getActivity().isFinishing())
            DialogHelper.showDialog(parent.fragment.getActivity(), 0, parent.fragment.getString(R.string.no_internet_connection), R.string.close, null);

        // The dismissal runs even when no message was shown, so the progress dialog does not stay
        // up after a failure.
        parent.fragment.dialog.dismissDialog();
    }

}
