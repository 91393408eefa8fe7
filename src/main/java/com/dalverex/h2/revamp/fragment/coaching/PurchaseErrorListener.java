package com.dalverex.h2.revamp.fragment.coaching;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

/**
 * A failed request reports through showNetworkErrorDialog(false), the same as a non-zero status.
 */
class PurchaseErrorListener implements ApiErrorListener {
    final PurchasePlanClick parent;

    PurchaseErrorListener(PurchasePlanClick parent) {
        this.parent = parent;
    }

    @Override
    public void onError(VolleyError volleyError) {
        parent.fragment.showNetworkErrorDialog(false);
    }
}
