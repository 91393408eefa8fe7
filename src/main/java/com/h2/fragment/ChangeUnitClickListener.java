/*
 * Forwards debounced clicks to EditHeightFragment.onClick with the tapped view, so the fragment
 * decides by view what to do; the ButterKnife base class drops rapid repeat clicks.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeUnitClickListener extends DebouncingOnClickListener {
    final EditHeightFragment_ViewBinding binding;
    final EditHeightFragment fragment;

    ChangeUnitClickListener(EditHeightFragment_ViewBinding binding, EditHeightFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
