/*
 * Debounced ButterKnife click handler bound for H2WebViewFragment that passes the clicked view to
 * the fragment's onClick; repeat clicks in quick succession are dropped.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WebViewClickListener extends DebouncingOnClickListener {
    final H2WebViewFragment_ViewBinding binding;
    final H2WebViewFragment fragment;

    WebViewClickListener(H2WebViewFragment_ViewBinding binding, H2WebViewFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        this.fragment.onClick(v);
    }
}
