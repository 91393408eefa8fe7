/*
 * Sends a debounced tap to the same onPreferenceSettingClick that the preference button listener
 * uses, passing the tapped view. Butterknife ignores taps until it re-enables clicking.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TodayStreamPreferenceClickListener extends DebouncingOnClickListener {
    final PeerTodayStreamFragment_ViewBinding binding;
    final PeerTodayStreamFragment fragment;

    TodayStreamPreferenceClickListener(PeerTodayStreamFragment_ViewBinding binding, PeerTodayStreamFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onPreferenceSettingClick(view);
    }
}
