/*
 * Hands clicks to the fragment's onClick, with ButterKnife's DebouncingOnClickListener base
 * filtering out a click that closely follows one just handled.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class A1cTrackingClickListener4 extends DebouncingOnClickListener {
    final A1cTrackingFragment_ViewBinding binding;
    final A1cTrackingFragment fragment;

    A1cTrackingClickListener4(A1cTrackingFragment_ViewBinding binding, A1cTrackingFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onClick(v);
    }
}
