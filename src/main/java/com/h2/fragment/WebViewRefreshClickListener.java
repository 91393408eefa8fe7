/*
 * Debounced handler for another bound view of H2WebViewFragment; like WebViewClickListener, it
 * forwards to the fragment's shared onClick, which receives the clicked view.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WebViewRefreshClickListener extends DebouncingOnClickListener {
    final H2WebViewFragment_ViewBinding binding;
    final H2WebViewFragment fragment;

    WebViewRefreshClickListener(H2WebViewFragment_ViewBinding binding, H2WebViewFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        this.fragment.onClick(v);
    }
}
