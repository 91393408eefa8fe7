/*
 * Sends each debounced click to the fragment's onClick; the DebouncingOnClickListener base ignores
 * a click coming right after one it has just handled.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class A1cTrackingClickListener3 extends DebouncingOnClickListener {
    final A1cTrackingFragment_ViewBinding binding;
    final A1cTrackingFragment fragment;

    A1cTrackingClickListener3(A1cTrackingFragment_ViewBinding binding, A1cTrackingFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onClick(v);
    }
}
