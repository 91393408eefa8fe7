/*
 * Routes clicks from the service info view binding to the fragment's onClick handler, passing the
 * clicked view along. The debouncing base class decides which clicks reach doClick.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ServiceInfoButtonClickListener extends DebouncingOnClickListener {
    final ServiceInfoFragment_ViewBinding binding;
    final ServiceInfoFragment fragment;

    ServiceInfoButtonClickListener(ServiceInfoFragment_ViewBinding binding, ServiceInfoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View p0) {
        this.fragment.onClick(p0);
    }
}
