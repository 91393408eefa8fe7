/*
 * Butter Knife debouncing click listener for the service plan screen: each click that passes the
 * debounce is forwarded, with its view, to the fragment's onClick; rapid repeats are dropped.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ServicePlanFragmentClickListener extends DebouncingOnClickListener {
    final ServicePlanFragment_ViewBinding binding;
    final ServicePlanFragment fragment;

    ServicePlanFragmentClickListener(ServicePlanFragment_ViewBinding binding, ServicePlanFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
