/*
 * Error callback registered for a partners-screen request; a failure here shows nothing and
 * changes no state.
 */
package com.dalverex.h2.fragment.partners.revamp;

import com.dalverex.h2.api.ApiErrorListener;

class PartnerInviteErrorListener implements ApiErrorListener {
    final PartnersFragment fragment;

    PartnerInviteErrorListener(PartnersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {

    }
}
