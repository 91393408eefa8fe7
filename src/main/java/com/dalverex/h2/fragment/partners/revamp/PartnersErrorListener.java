/*
 * On any network error from the partners request, prints the error and restarts partner polling.
 * This matches what MessagesResponseListener does after a successful save.
 */
package com.dalverex.h2.fragment.partners.revamp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalverex.h2.H2Application;

class PartnersErrorListener implements Response.ErrorListener {

    final PartnersFragment fragment;

    PartnersErrorListener( PartnersFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println("error...." + error);
        // With no partner manager, the error is only printed.
        if (H2Application.getInstance().getPartnerManager() != null) {
            H2Application.getInstance().getPartnerManager().startPolling();
        }
    }

}
