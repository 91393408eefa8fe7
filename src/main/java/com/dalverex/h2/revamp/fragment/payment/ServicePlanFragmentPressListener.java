/*
 * One of several Butter Knife debouncing listeners for the service plan screen; it hands each
 * accepted click, with the clicked view, to the same fragment onClick.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ServicePlanFragmentPressListener extends DebouncingOnClickListener {
    final ServicePlanFragment_ViewBinding binding;
    final ServicePlanFragment fragment;

    ServicePlanFragmentPressListener(ServicePlanFragment_ViewBinding binding, ServicePlanFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }


}
