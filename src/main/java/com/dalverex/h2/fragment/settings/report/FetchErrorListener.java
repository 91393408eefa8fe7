/*
 * Handles a failed Volley request by closing the fragment's loading dialog, if any, and then
 * showing the fetch error message text.
 */
package com.dalverex.h2.fragment.settings.report;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalverex.h2.H2Application;
import com.evvezo.cn.android.h2syncapp.R;

class FetchErrorListener implements Response.ErrorListener {
    final ReportFragment fragment;

    FetchErrorListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog may never have been created, so it is null-checked before being dismissed.
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismissDialog();
        }
        fragment.showMessage(H2Application.getInstance().getString(R.string.fetch_partner_diary_error_msg));
    }
}
