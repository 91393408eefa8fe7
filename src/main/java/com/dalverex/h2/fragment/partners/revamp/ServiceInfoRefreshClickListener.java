/*
 * Click listener that leaves the service info screen through goBack, whichever view was clicked.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

class ServiceInfoRefreshClickListener implements View.OnClickListener {
    final ServiceInfoFragment fragment;

    ServiceInfoRefreshClickListener(ServiceInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View p0) {
        this.fragment.goBack();
    }
}
