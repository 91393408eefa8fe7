/*
 * Debounced click handler that passes the clicked view unchanged to
 * CustomMedTypesFragment.onClick, so the fragment's own onClick picks the action from the view,
 * while rapid repeat taps are held back.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CustomMedTypesCancelClickListener extends DebouncingOnClickListener {

    final CustomMedTypesFragment_ViewBinding binding;
    final CustomMedTypesFragment             fragment;

    CustomMedTypesCancelClickListener(final CustomMedTypesFragment_ViewBinding binding, final CustomMedTypesFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(final View view) {
        this.fragment.onClick(view);
    }

}
