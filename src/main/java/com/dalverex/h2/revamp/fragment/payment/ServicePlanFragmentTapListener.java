/*
 * Another Butter Knife debouncing listener for the service plan screen; accepted clicks are passed
 * with their view to the fragment's onClick, and taps within the debounce window are ignored.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ServicePlanFragmentTapListener extends DebouncingOnClickListener {
    final ServicePlanFragment_ViewBinding binding;
    final ServicePlanFragment fragment;

    ServicePlanFragmentTapListener(ServicePlanFragment_ViewBinding binding, ServicePlanFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
