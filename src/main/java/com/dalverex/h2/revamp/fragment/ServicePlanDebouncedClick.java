/*
 * Debounced click handler for the service plan details dialog: Butter Knife's base class filters
 * rapid repeat taps, and each accepted click's view goes to the dialog's onClick.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ServicePlanDebouncedClick extends DebouncingOnClickListener {

    final ServicePlanDetailsDialog_ViewBinding binding;
    final ServicePlanDetailsDialog dialog;

    ServicePlanDebouncedClick(final ServicePlanDetailsDialog_ViewBinding input, final ServicePlanDetailsDialog input2) {
        binding = input;
        dialog = input2;
    }

    @Override
    public void doClick(final View view) {
        dialog.onClick(view);
    }
}
