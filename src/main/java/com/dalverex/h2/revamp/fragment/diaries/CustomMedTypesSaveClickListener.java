/*
 * Debounced click handler holding the view binding; each accepted click is passed with its view to
 * CustomMedTypesFragment.onClick, which tells the buttons apart by the view.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CustomMedTypesSaveClickListener extends DebouncingOnClickListener {

    final CustomMedTypesFragment_ViewBinding binding;
    final CustomMedTypesFragment             fragment;

    CustomMedTypesSaveClickListener(final CustomMedTypesFragment_ViewBinding binding, final CustomMedTypesFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(final View view) {
        this.fragment.onClick(view);
    }

}
