/*
 * Passes clicks on to the fragment's onClick; ButterKnife's DebouncingOnClickListener base drops a
 * click that follows closely on one it just handled.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class A1cTrackingClickListener2 extends DebouncingOnClickListener {
    final A1cTrackingFragment_ViewBinding binding;
    final A1cTrackingFragment fragment;

    A1cTrackingClickListener2(A1cTrackingFragment_ViewBinding binding, A1cTrackingFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onClick(v);
    }
}
