/*
 * Each click, with no debouncing, calls goBack on the ServicePlanFragment passed in at
 * construction.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

class ServicePlanContinueClickListener implements View.OnClickListener {

    final ServicePlanFragment fragment;

    ServicePlanContinueClickListener(ServicePlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }

}
