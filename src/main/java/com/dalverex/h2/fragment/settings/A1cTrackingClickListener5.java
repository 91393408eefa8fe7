/*
 * Routes clicks to the fragment's onClick; the DebouncingOnClickListener base discards a click
 * arriving immediately after one it has just handled.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class A1cTrackingClickListener5 extends DebouncingOnClickListener {
    final A1cTrackingFragment_ViewBinding binding;
    final A1cTrackingFragment fragment;

    A1cTrackingClickListener5(A1cTrackingFragment_ViewBinding binding, A1cTrackingFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onClick(v);
    }
}
