/*
 * Success callback for a partners request: the returned response is not inspected, and the only
 * effect is a call to H2Api.fetchBrands with the context supplied at construction.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.content.Context;

import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.SimpleResponse;

class PartnerInviteSuccessListener implements ResultCallback<SimpleResponse> {
    final PartnersFragment fragment;
    final Context context;

    PartnerInviteSuccessListener(PartnersFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(SimpleResponse result) {
        H2Api.fetchBrands(context);
    }
}
