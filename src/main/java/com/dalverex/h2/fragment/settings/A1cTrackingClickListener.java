/*
 * Forwards clicks to the fragment's onClick through ButterKnife's DebouncingOnClickListener, which
 * ignores a click arriving right after one it has just handled.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class A1cTrackingClickListener extends DebouncingOnClickListener {
    final A1cTrackingFragment_ViewBinding binding;
    final A1cTrackingFragment fragment;

    A1cTrackingClickListener(A1cTrackingFragment_ViewBinding binding, A1cTrackingFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onClick(v);
    }
}
